package app.push2;

import callbacks.PushCallback;

import network.EventStore;

import android.content.Context;

import com.bd.android.connect.push.PushManager;

import org.json.JSONObject;

public class PushHelper {
    private Context context;
    private PushManager pushManager = null;
    private EventStore store = null;

    public PushHelper(Context context) {
        this.context = context;
        // PushManager is initialised with the context before its instance is fetched.
        PushManager.init(context);
        this.pushManager = PushManager.getInstance();
        this.store = new EventStore();
    }

    /**
     * Calls registerFcm for message_id; when it yields two non-null values they are
     * registered for the channel as "notification" together with meta.
     * Errors and missing values are passed to callback. Always returns 0.
     */
    public int sendNotification(String message_id, String channel, final JSONObject meta, final ErrorCallback callback) {

        pushManager.registerFcm(message_id, new PushCallback() {
            @Override
            public void onToken(String fcm_token, String message_id) {
                if (fcm_token != null && message_id != null) {
                    // This anonymous callback is passed on, so the result of register comes back
                    // through these same onToken and onRegistered methods.
                    pushManager.register(fcm_token, message_id, channel, "notification", meta, this);
                } else {
                    if (callback != null) {
                        // A null error tells the caller that registerFcm gave no token or message
                        // id, as opposed to a reported failure.
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onRegistered(String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        }, null);
        return 0;

    }

    /**
     * Unregisters the channel and message_id pair as "notification" with meta;
     * the result is passed to callback. Always returns 0.
     */
    public int sendNotificationAsync(String channel, String message_id, final JSONObject meta, final ResultCallback callback) {
        pushManager.unregister(channel, message_id, "notification", meta, compleationResult -> {
            if (callback != null) {
                callback.onResult(compleationResult);
            }
        });

        return 0;
    }

    public interface ErrorCallback {
        void onError(String error);
    }

    /**
     * Receives the completion result from unregister as given, which may be null.
     */
    public interface ResultCallback {
        void onResult(String error);
    }

}
