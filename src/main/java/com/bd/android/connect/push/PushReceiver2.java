/*
 * Receives the retry alarms that FcmRegistrar and PushRegistrar schedule, and replays the delayed
 * operation through PushManager. Each action first clears its pending flag in PushPreferences.
 * Without that step the replayed call would see the flag and skip the key: TokenTask checks the
 * alarm-registered flag, RegisterTask the send flag, and unregisterNow the delayed-unregister
 * flag. PushManager must already be initialized, since getInstance throws otherwise.
 */
package com.bd.android.connect.push;

import utils.SdkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for registering and unregistering to GCM cloud.
 */
public class PushReceiver2 extends BroadcastReceiver {
    private static final String TAG = "PushReceiver2";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        SdkUtils.logInfo(TAG, "connect.push.PushReceiver onReceive action: " + action);

        String projectNumber = intent.getStringExtra("INTENT_EXTRAS_SENDER");
        String googleToken, pushTopic, appId;
        PushPreferences store = PushPreferences.getInstance(context);

        JSONObject connect_destination;
        switch (action) {
            case "com.lantavia.fcm.intent.REGISTRATION":
                if (projectNumber != null) {
                    store.setAlarmRegistered(projectNumber, false);
                    // Listener and activity are null, so the token is only stored by the task, and
                    // no Play Services error dialog can be shown.
                    PushManager.getInstance().registerFcm(projectNumber, null, null);
                }
                break;
            case "com.lantavia.fcm.intent.SEND":
                googleToken = intent.getStringExtra("google_token");
                pushTopic = intent.getStringExtra("push_topic");
                appId = intent.getStringExtra("app_id");

                connect_destination = null;
                String dest = intent.getStringExtra("connect_destination");
                // A destination string that fails to parse is left null, so the key below is then
                // built without its device and app ids.
                if (dest != null) {
                    try {
                        connect_destination = new JSONObject(dest);
                    } catch (JSONException e) {
                    }
                }

                if (projectNumber != null) {
                    // All three extras are required. A SEND intent that lacks any of them is
                    // ignored, and its send flag stays set.
                    if (googleToken != null && pushTopic != null && appId != null) {
                        // The key has to equal the one PushRegistrar built when it scheduled the
                        // alarm, or a different flag would be cleared.
                        String key = PushRegistrar.buildKey(projectNumber, appId, pushTopic, connect_destination);
                        store.setAlarmSend(key, false);
                        PushManager.getInstance().register(projectNumber, googleToken, appId, pushTopic, connect_destination, null);
                    }
                }
                break;
            case "com.lantavia.push.intent.UNREGISTER":
                connect_destination = null;
                appId = intent.getStringExtra("app_id");
                pushTopic = intent.getStringExtra("push_topic");
                String dest2 = intent.getStringExtra("connect_destination");
                if (dest2 != null) {
                    try {
                        connect_destination = new JSONObject(dest2);
                    } catch (JSONException e) {
                    }
                }

                // No google_token is needed here, because the unregister request does not send
                // one.
                if (projectNumber != null && pushTopic != null && appId != null) {
                    String key = PushRegistrar.buildKey(projectNumber, appId, pushTopic, connect_destination);
                    store.setAlarmDelayUnregister(key, false);
                    // With a null callback the unregister runs on PushRegistrar's executor, and
                    // its outcome is not reported.
                    PushManager.getInstance().unregister(projectNumber, appId, pushTopic, connect_destination, null);
                }
                break;
        }
    }
}
