package com.bd.android.connect.push;

import callbacks.MessageHandler;
import utils.SdkUtils;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends FirebaseMessagingService {

    /**
     * FirebaseMessagingService
     * Called by Firebase when an FCM message was received
     *
     * @param remoteMessage The message
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        JSONObject json;

        // A null or empty data map is ignored.
        if (data != null && data.size() > 0) {

            SdkUtils.logInfo(FcmRegistrar.TAG, "Message data payload: " + data);

            PushManager.getListener();
            try {
                // Only the content field is parsed. A message without it is dropped silently, and
                // malformed JSON is only logged.
                String content = data.get("content");
                if (content != null) {
                    json = new JSONObject(content);
                    MessageHandler.handle(this, json);
                    return;
                }
            } catch (JSONException e) {
                SdkUtils.logInfo(FcmRegistrar.TAG, "Error getting content payload");
            }
        }
    }

    /**
     * FirebaseMessagingService
     * Called when the FCM registration token is updated.
     *
     * @param token
     */
    @Override
    public void onNewToken(String token) {
        SdkUtils.logInfo(FcmRegistrar.TAG, "Refreshed FCM token");
        // The new token is not sent here. It only triggers the pending token and registration
        // retries.
        registerToken(token);
    }

    /**
     * Register to the FCM only if we have a token
     */
    private void registerToken(String token) {
        // Skipped when the token is empty or PushManager was never initialized in this process.
        if (!TextUtils.isEmpty(token) && PushManager.isInitialized()) {
            // send it to server
            PushManager.getInstance().refreshRegistrations();
        }
    }
}
