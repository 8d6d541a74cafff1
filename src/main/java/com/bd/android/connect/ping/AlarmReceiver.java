/*
 * Handles the daily ping alarm broadcast and sends a ping with the stored app id, setting up the
 * preferences store first if needed. A null context or any other action is only logged.
 */
package com.bd.android.connect.ping;

import ping.ConnectPing;
import app.storage.ConnectPrefs;
import utils.SdkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which falls to the unknown-action branch.
        String action = intent == null ? null : intent.getAction();
        SdkUtils.logDebug("ConnectPingReceiver", "received action=" + action);
        if (context == null) {
            SdkUtils.logError("ConnectPingReceiver", "context is null");
        } else if ("com.lantavia.connect.daily.ping".equals(action)) {
            ConnectPrefs.Companion companion = ConnectPrefs.INSTANCE;
            if (!companion.isInitialized()) {
                companion.init(context);
            }
            String appId = companion.getInstance().getAppId();
            // A missing app id is sent as an empty string rather than null.
            ConnectPing.sendPing(context, appId == null ? "" : appId, null);
        } else {
            SdkUtils.logError("ConnectPingReceiver", "unknown action received, check the code");
        }
    }
}
