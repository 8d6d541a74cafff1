/*
 * Turns push delivery on or off by sending five registration requests, each aimed at a small JSON
 * destination naming an app id and a device id. Four requests are events and one is a
 * notification. Turning on sends them and only logs failures. Turning off clears five static
 * completion flags and sends the same requests with completion handlers; each handler sets its
 * flag and calls notifyIfAllDone, which calls the caller's callback once every flag is set.
 * registerPushReceiver separately subscribes a PushReceiver to local push broadcasts.
 */
package app.push;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.common2.ItemCallback;
import app.common2.Logger;
import app.connect.ConnectPrefs;
import events.EventsManager;
import app.push2.PushHelper;

import com.bd.android.connect.push.PushManager;
import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.push.PushReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class PushToggle {

    private static final String TAG = "PushToggle";

    static String getTag() {
        return TAG;
    }

    /**
     * Completion flags for the turn-off path, one per request. They are static, so every
     * applyPushSetting call shares them, and each turn-off clears them at its start.
     */
    private static boolean parentalDone = false;
    private static boolean inventoryDone = false;
    private static boolean connectDone = false;
    private static boolean latencyDone = false;
    private static boolean notificationsDone = false;

    /**
     * Passes no callback, so a caller that turns push off through this method is never told when
     * the requests complete.
     */
    public static void setPushEnabled(boolean on) {
        applyPushSetting(on, null);
    }


    /**
     * Does nothing for a null callback or while any flag is still false. Every completion handler
     * calls it, so whichever of the five requests finishes last triggers callback.onItem(true).
     */
    public static void notifyIfAllDone(ItemCallback callback) {
        if (callback != null && parentalDone && inventoryDone
                && connectDone && latencyDone && notificationsDone) {
            callback.onItem(true);
        }
    }

    public static void applyPushSetting(final boolean on, final ItemCallback callback) {
        Logger.logInfo(TAG, "setGooglePushOnOff =" + on);
        Context context = GlobalApp.getAppContext();
        PushHelper pushHelper = new PushHelper(context);
        EventsManager eventsManager = new EventsManager(context);
        // Destinations: every app and device for notifications; the inventory app on every device;
        // the connection-management app on the management device; the same app on this device's
        // own id for latency; the parental app on every device.
        JSONObject destNotif, destEventParental, destEventConn, destLatencyConn, destEventInventory;
        destNotif = new JSONObject();
        destEventInventory = new JSONObject();
        destEventConn = new JSONObject();
        destLatencyConn = new JSONObject();
        destEventParental = new JSONObject();

        // A JSONException is only logged, so the requests below still go out with whatever fields
        // were already filled in.
        try {
            destNotif.put("app_id", "all");
            destNotif.put("device_id", "all");

            String deviceInventory = "com.lantavia.device_inventory";
            destEventInventory.put("app_id", deviceInventory);
            destEventInventory.put("device_id", "all");

            String connApp = "com.lantavia.connect_mgmt";
            String parentalApp = "com.lantavia.parentaladvisor";
            destEventConn.put("app_id", connApp);
            destEventConn.put("device_id", "mgmt");


            destLatencyConn.put("app_id", connApp);
            destLatencyConn.put("device_id", ConnectPrefs.getDeviceId(context));

            destEventParental.put("app_id", parentalApp);
            destEventParental.put("device_id", "all");
        } catch (JSONException e) {
            Logger.logInfo(TAG, "cannot insert in json, reason=" + e.getMessage());
        }

        // Every request uses the push sender id from resources and the connection-management app
        // id as the sending app.
        final String sender_id = context.getString(R.string.push_app_id);
        // On this branch callback is never called, and each failure handler only logs.
        if (on) {
            final String app_id = "com.lantavia.connect_mgmt";
            eventsManager.sendEvent(sender_id, app_id, destEventParental, new EventsManager.FailureCallback() {
                @Override
                public void onFailure(String what) {
                    Logger.logInfo(TAG, "onRegister destEventConn with parental id s=" + what);
                }
            });
            eventsManager.sendEvent(sender_id, app_id, destEventInventory, new EventsManager.FailureCallback() {
                @Override
                public void onFailure(String what) {
                    Logger.logInfo(TAG, "onRegister destEventInventory s=" + what);
                }
            });
            eventsManager.sendEvent(sender_id, app_id, destEventConn, new EventsManager.FailureCallback() {
                @Override
                public void onFailure(String what) {
                    Logger.logInfo(TAG, "onRegister destEventConn s=" + what);
                }
            });
            eventsManager.sendEvent(sender_id, app_id, destLatencyConn, new EventsManager.FailureCallback() {
                @Override
                public void onFailure(String what) {
                    Logger.logInfo(TAG, "onRegister destEventLatencyConn s=" + what);
                }
            });
            pushHelper.sendNotification(sender_id, app_id, destNotif, new PushHelper.ErrorCallback() {
                @Override
                public void onError(String error) {
                    Logger.logInfo(TAG, "onRegister destNotif s=" + error);
                }
            });
        } else {

            // PushManager is initialised and the flags are cleared before any request is sent, so
            // an early handler cannot combine with flags left set by an earlier turn-off.
            PushManager.init(context);
            parentalDone = false;
            inventoryDone = false;
            connectDone = false;
            latencyDone = false;
            notificationsDone = false;

            eventsManager.sendEventWithCallback(sender_id, "com.lantavia.connect_mgmt", destEventParental, result -> {
                Logger.logInfo(TAG, "Unregistered from parental events with id:" + result);
                parentalDone = true;
                notifyIfAllDone(callback);
            });

            eventsManager.sendEventWithCallback(sender_id, "com.lantavia.connect_mgmt", destEventInventory, result -> {
                Logger.logInfo(TAG, "Unregistered from inventory with id:" + result);
                inventoryDone = true;
                notifyIfAllDone(callback);
            });

            eventsManager.sendEventWithCallback(sender_id, "com.lantavia.connect_mgmt", destEventConn, result -> {
                Logger.logInfo(TAG, "Unregistered from connect events with id:" + result);
                connectDone = true;
                notifyIfAllDone(callback);
            });

            eventsManager.sendEventWithCallback(sender_id, "com.lantavia.connect_mgmt", destLatencyConn, result -> {
                Logger.logInfo(TAG, "Unregistered from latency events with id:" + result);
                latencyDone = true;
                notifyIfAllDone(callback);
            });

            // The notification goes through PushHelper's async variant but reports back with the
            // same set-flag-then-check pattern as the four events.
            pushHelper.sendNotificationAsync(sender_id, "com.lantavia.connect_mgmt", destNotif, result -> {
                Logger.logInfo(TAG, "Unregistered notifications with id:" + result);
                notificationsDone = true;
                notifyIfAllDone(callback);
            });

        }
    }

    /**
     * Registers a new PushReceiver with LocalBroadcastManager, so only broadcasts sent inside this
     * app's process arrive. The filter matches the push receive action with the bdpush scheme and
     * a host equal to the package name or one of the two channel ids from resources.
     */
    public static void registerPushReceiver(Context context, String applicationPackageName) {
        IntentFilter filter = new IntentFilter("com.lantavia.fcm.intent.RECEIVE");
        filter.addDataScheme("bdpush");
        filter.addDataAuthority(applicationPackageName, null);
        filter.addDataAuthority(context.getString(R.string.push_channel_id), null);
        filter.addDataAuthority(context.getString(R.string.pcconn_notification_channel_id), null);
        LocalBroadcastManager.getInstance(context).registerReceiver(new PushReceiver(), filter);
    }
}
