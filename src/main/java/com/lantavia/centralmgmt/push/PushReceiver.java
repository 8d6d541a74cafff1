/*
 * Receives push broadcasts, wraps their extras in a PushEvent and routes them: notification events
 * go to the notification feed and all others to PushEvent.handle(). Nothing is processed while the
 * SDK reports the user as logged out. When handle() returns 0, the receiver logs the event along
 * with every extras key.
 */
package com.lantavia.centralmgmt.push;

import app.common2.Logger;

import app.common2.NetUtils;

import app.connect.CentralSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lantavia.centralmgmt.main.MainActivity;

import notifications.NotificationFeed;

import java.util.Set;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Built before the login check so the log line below can include it; it is null when the
        // intent carries no extras.
        PushEvent event = extras != null ? new PushEvent(extras) : null;
        if (!CentralSdk.isLoggedIn(context)) {
            Logger.logError(TAG, "cannot process event=" + event + " while logged out.");
            return;
        }
        if (extras != null) {
            if (event.isNotification()) {
                // When no MainActivity instance exists, the SDK debug flag is turned off before
                // the feed receives the notification.
                if (MainActivity.getActivity() == null) {
                    NetUtils.disableSdkDebugFlag();
                }
                NotificationFeed.onPushEvent(event);
                Logger.logDebug(TAG, "notif " + event.getEventName() + " probably processed.");
            } else if (event.handle() != 0) {
                Logger.logDebug(TAG, "event " + event.getEventName() + " processed.");
            } else {
                Logger.logDebug(TAG, "no one processed eventId=" + event.getEventName() + " event=" + event);
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    Logger.logInfo(TAG, "" + key);
                }
            }
        } else {
            Logger.logDebug(TAG, "cannot process null event params.");
        }
    }
}
