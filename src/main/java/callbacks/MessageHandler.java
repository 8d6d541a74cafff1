package callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

/**
 * Hands the content of a received push to the app's receivers: a local broadcast
 * "com.lantavia.fcm.intent.RECEIVE" with data bdpush://&lt;target app id&gt; and the content
 * in the "app_fields" extra.
 */
public final class MessageHandler {
    private MessageHandler() {
    }

    public static void handle(Context context, JSONObject content) {
        JSONObject target = content.optJSONObject("connect_target");
        String appId = target != null ? target.optString("app_id") : content.optString("app_id");
        Intent intent = new Intent("com.lantavia.fcm.intent.RECEIVE", Uri.parse("bdpush://" + appId));
        intent.putExtra("app_fields", content.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
