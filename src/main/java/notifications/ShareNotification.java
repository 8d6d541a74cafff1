package notifications;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local "share the app" reminder ("share"), built on the device without a server notification.
 */
class ShareNotification extends Notification {
    ShareNotification() {
        super(shareJson());
    }

    private static JSONObject shareJson() {
        JSONObject json = new JSONObject();
        try {
            NotificationFactory.getOrCreateParamsJson(json).put("notification_type", "share");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
