/*
 * Receives push broadcasts and hands them to listeners kept in static fields that every receiver
 * instance shares. Without connectivity, every registered listener gets onError(-1) and the intent
 * is not read. Otherwise the "app_fields" extra is parsed as JSON. It goes to the single
 * notification listener when its topic is "notification", or to each per-app listener whose key
 * equals connect_target.app_id.
 */
package com.lantavia.csdklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = PushReceiver.class.getSimpleName();
    /**
     * Gets only "notification" payloads and connectivity errors.
     */
    public static PushNotificationListener listener;
    /**
     * Keyed by app id; event JSON goes only to entries whose key matches the payload's
     * connect_target.app_id.
     */
    public static HashMap<String, PushEventListener> listeners = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!NetworkUtils.isConnected(context)) {
                if (listener != null) {
                    listener.onError(-1);
                }
                if (listeners != null && !listeners.isEmpty()) {
                    for (Map.Entry<String, PushEventListener> value : listeners.entrySet()) {
                        if (value.getValue() != null) {
                            value.getValue().onError(-1);
                        }
                    }
                }
                return;
            }
        } catch (NullPointerException e) {
            // A NullPointerException from the connectivity check is reported to listeners the same
            // way as being offline.
            if (listener != null) {
                listener.onError(-1);
            }
            if (listeners != null && !listeners.isEmpty()) {
                for (Map.Entry<String, PushEventListener> value : listeners.entrySet()) {
                    if (value.getValue() != null) {
                        value.getValue().onError(-1);
                    }
                }
            }
            return;
        }
        Bundle extras = intent.getExtras();
        JSONObject jsonObj = null;
        if (extras != null) {
            String eventJsonOBJ = extras.getString("app_fields");
            if (eventJsonOBJ != null) {
                try {
                    // Unparseable JSON is logged and then handled like a missing payload.
                    jsonObj = new JSONObject(eventJsonOBJ);
                } catch (JSONException e) {
                    Log.d(TAG, "cannot process broken event, reason=" + e.getMessage());
                }
            }
            if (jsonObj != null) {
                // optString yields an empty string for a missing topic, so such payloads take the
                // event branch.
                if (jsonObj.optString("topic").equals("notification")) {
                    if (listener != null) {
                        listener.onNotification(jsonObj);
                    }
                    Log.i(TAG, "its a notification ");
                } else {
                    JSONObject jsonConnectTarget = jsonObj.optJSONObject("connect_target");
                    // Events without connect_target reach no listener but are still logged as
                    // events.
                    if (jsonConnectTarget != null) {
                        String appId = jsonConnectTarget.optString("app_id");
                        for (Map.Entry<String, PushEventListener> value2 : listeners.entrySet()) {
                            // Empty keys never match, so a listener stored under an empty key gets
                            // no events even when app_id is empty or missing.
                            if (!TextUtils.isEmpty(value2.getKey()) && value2.getKey().equals(appId) && value2.getValue() != null) {
                                value2.getValue().onEvent(jsonObj);
                            }
                        }
                    }
                    Log.i(TAG, "its an event ");
                }
            } else {
                Log.i(TAG, "cannot process null event params (json object null).");
            }
        } else {
            Log.i(TAG, "cannot process null event params.");
        }
    }
}
