/*
 * Posts app notifications to the Android status bar and cancels them. Each notification type maps
 * through Notification.getTypeCode to a system id. The uid of the notification currently posted
 * under that id is stored in PrefsStore under a key such as "notif3". showNotification cancels the
 * stored entry for a feed notification's type before posting and recording the new uid.
 * cancelNotification and clearAllNotifications blank the stored uid whenever they remove an entry.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.notifications.NotificationDismissBroadcastReceiver;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;
import app.animation2.RotateTranslateAnimationsKt;
import app.device2.DeviceManagerV2;
import app.common2.BitmapUtils;
import app.common2.DialogHelper;
import app.common2.Logger;
import app.common2.NotificationUtils;
import app.common2.PrefsStore;

public class NotificationBar {
    private static final String TAG = "NotificationBar";

    /**
     * Cancels every notification this app posted, then blanks the stored uid of each known id so
     * that later cancels find nothing left over.
     */
    public static void clearAllNotifications() {
        Context context = GlobalApp.getAppContext();
        if (context == null) {
            Logger.logError(TAG, "cannot clearAllNotificationsInBar in null context, check the code.");
            return;
        }
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (SecurityException e) {
            // A SecurityException from cancelAll is only printed; the stored uids are still
            // cleared.
            e.printStackTrace();
        }

        for (int id : NotificationBase.notificationIds) {
            resetNotificationState(id, "");
        }
    }

    /**
     * Channels exist only from API 26 (Android O); on older versions this does nothing.
     */
    public static void createChannel(String channelId, String channelName, String channelDescription, int channelImportance, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.createChannel(channelId, channelName, channelImportance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Preference key for an id; for example, 3 becomes "notif3".
     */
    private static String buildNotificationTag(int notificationId) {
        return "notif" + notificationId;
    }

    // Remembers which notification uid is currently shown for the given id
    private static void resetNotificationState(int notificationId, String tag) {
        // An empty tag marks the id as having nothing shown.
        PrefsStore.getInstance().putString(buildNotificationTag(notificationId), tag);
    }

    /**
     * Does nothing when notifications are disabled, the notification is null, or its type or JSON
     * is empty.
     */
    public static void showNotification(final Notification notif) {
        Logger.logInfo(TAG, "showNotificationInBar notif=" + notif);
        if (!PrefsStore.getInstance().areNotificationsEnabled()) {
            return;
        }
        final Context context = GlobalApp.getAppContext();


        if (notif == null) {
            return;
        }

        // The whole notification is serialised and carried in the "open_notification" extra of the
        // MainActivity intent.
        final String jsonNotification = notif.toJson().toString();
        if (TextUtils.isEmpty(notif.getNotificationType()) ||
                TextUtils.isEmpty(jsonNotification)) {
            return;
        }

        final int notificationId = Notification.getTypeCode(notif.getNotificationType());
        // Building the intents and the status-bar entry waits until the device list is loaded from
        // cache. The title and text getters called later look devices up.
        DeviceManagerV2.loadDevicesFromCacheIfNeeded(() -> {
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra("open_notification", jsonNotification);
            Intent broadcastIntent = new Intent(context, NotificationDismissBroadcastReceiver.class);
            broadcastIntent.putExtra("extra.key.dismiss.notification.type", notif.getNotificationType());
            broadcastIntent.putExtra("extra.key.dismiss.notification.subtype", notif.getSubtype());
            // The notification's hash code is the request code, so different notifications
            // normally get separate pending intents instead of sharing one intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, notif.hashCode(), resultIntent, NotificationUtils.getIMMUTABLE_PENDING_FLAGS());
            // The delete intent passes the type and subtype to
            // NotificationDismissBroadcastReceiver when the user clears the entry.
            PendingIntent dismissIntent = PendingIntent.getBroadcast(
                    context, notif.hashCode(), broadcastIntent, NotificationUtils.getMUTABLE_PENDING_FLAGS());

            // The large icon is built only when loadIcon reports a positive resource id. That icon
            // is tinted white, layered over the shield logo at the notification image size with 8
            // dp converted to pixels, then drawn to a bitmap.
            notif.loadIcon(iconRes -> {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notif.getChannelId())
                        .setContentTitle(notif.getDescriptionText())
                        .setContentText(notif.getUserText())
                        .setSmallIcon(R.drawable.ic_lantavia)
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(dismissIntent)
                        .setAutoCancel(true);
                int notificationBackgroundColor = ContextCompat.getColor(context, R.color.bm_blue);
                builder.setColor(notificationBackgroundColor);

                Drawable logo = ContextCompat.getDrawable(context, R.drawable.bmax_shield_icon);
                int logo_size = (int) context.getResources().getDimension(R.dimen.notification_image_size);
                Drawable overlayDrawable = null;
                if (iconRes > 0) {
                    overlayDrawable = ContextCompat.getDrawable(context, iconRes);
                }
                if (overlayDrawable != null) {
                    DrawableCompat.setTint(overlayDrawable, context.getResources().getColor(R.color.white));
                }
                LayerDrawable finalBitmap = null;

                if (iconRes > 0) {
                    finalBitmap = DialogHelper.createLayerDrawable(logo, overlayDrawable, (int) RotateTranslateAnimationsKt.getDpToPx(8), logo_size);
                }
                if (finalBitmap != null) {
                    Bitmap notificationIcon = BitmapUtils.drawableToBitmap(finalBitmap, logo_size);
                    if (notificationIcon != null) {
                        builder.setLargeIcon(notificationIcon);
                    }
                }
                // The stored entry is cancelled before the new uid is recorded. Reversing the
                // order would make the cancel read the new uid and leave the old entry shown.
                cancelNotification(notif.getNotifId(), context);

                resetNotificationState(notificationId, notif.getNotifId());
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    // The system keys an entry by tag and id, here the notification uid and the
                    // type code.
                    mNotificationManager.notify(notif.getNotifId(), notificationId, builder.build());
                }
                Logger.logInfo(TAG, "notificationShouldBeVisible notif=" + notif);
                // Only subscriptions notifications report an analytics event, which carries the
                // subtype.
                if ("subscriptions".equals(notif.getNotificationType())) {
                    AdobeAnalytics.trackActionWithValue("PushNotificationTriggered",
                            "central.notificationtype", notif.getSubtype(),
                            "app:central:notifications:announcement");
                }
            });
            // The cache-load callback must return a value, so null is returned.
            return null;
        });
    }

    /**
     * Removes the status-bar entry for a uid, and does nothing with a null context or empty uid.
     * If the uid belongs to a notification in the feed, the uid stored for that notification's
     * type is cancelled, which may be an older notification of the same type. Otherwise every id
     * is searched for a stored uid equal to this one.
     */
    static void cancelNotification(String notifyUid, Context context) {
        if (null != context && !TextUtils.isEmpty(notifyUid)) {
            final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Notification notification = NotificationFeed.findNotification(notifyUid);
            if (notification != null) {
                final int notificationId = Notification.getTypeCode(notification.getNotificationType());
                final String storageKey = buildNotificationTag(notificationId);
                final String existingNotifUid = PrefsStore.getInstance().getString(storageKey);

                // An empty stored uid means nothing is shown for this type, so only a warning is
                // logged.
                if (!TextUtils.isEmpty(existingNotifUid)){
                    mNotificationManager.cancel(existingNotifUid, notificationId);
                    resetNotificationState(notificationId, "");
                } else {
                    Logger.logWarning(TAG, "no previous notification to cancel");
                }
            } else {
                // Unknown notification: look for it among the stored uids of every id
                for (int id : NotificationBase.notificationIds) {
                    String uid = PrefsStore.getInstance().getString(buildNotificationTag(id));
                    if (!TextUtils.isEmpty(uid) && uid.equals(notifyUid)) {
                        mNotificationManager.cancel(notifyUid, id);
                        resetNotificationState(id, "");
                        Logger.logError(TAG, "removing shown notification...");
                    }
                }
            }
        }
    }

    interface IdCallback {
        void onNotificationId(int notificationId);
    }
}
