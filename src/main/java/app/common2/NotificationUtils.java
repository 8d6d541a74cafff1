/*
 * Supplies PendingIntent flag sets chosen once for the running Android release, and checks whether
 * the app can show notifications, counting blocked channels.
 */
package app.common2;

import android.app.PendingIntent;
import android.app.NotificationChannel;
import android.os.Build;

import java.util.Iterator;

public final class NotificationUtils {
	public static final NotificationUtils INSTANCE;
	private static final int MUTABLE_PENDING_FLAGS;
	private static final int IMMUTABLE_PENDING_FLAGS;

	static {
		NotificationUtils notificationUtils = new NotificationUtils();
		INSTANCE = notificationUtils;
		// Runs at class load, so the flags match the device's SDK level and never change
		// afterwards. FLAG_MUTABLE is added from API 31 and FLAG_IMMUTABLE from API 23; older
		// releases get only the update or cancel flag.
		int sdkInt = Build.VERSION.SDK_INT;
		MUTABLE_PENDING_FLAGS = sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
		IMMUTABLE_PENDING_FLAGS = sdkInt >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
	}

	private NotificationUtils() {
	}

	public static final int getIMMUTABLE_PENDING_FLAGS() {
		return IMMUTABLE_PENDING_FLAGS;
	}

	public static final int getMUTABLE_PENDING_FLAGS() {
		return MUTABLE_PENDING_FLAGS;
	}

	// True when notifications are enabled and no channel has been turned off.
	public final boolean areNotificationsEnabled(androidx.core.app.NotificationManagerCompat notificationManager) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
		if (!notificationManager.areNotificationsEnabled()) {
			return false;
		}

		// Channels exist only from API 26, so below it the app-wide switch alone decides.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return true;
		}

		Iterable<NotificationChannel> channels = notificationManager.getNotificationChannels();
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(channels, "getNotificationChannels(...)");
		Iterator<NotificationChannel> it = channels.iterator();

		while (it.hasNext()) {
			// Importance 0 is IMPORTANCE_NONE, a channel the user has blocked.
			if (((NotificationChannel) it.next()).getImportance() == 0) {
				return false;
			}
		}

		return true;
	}
}
