package notifications;

import org.json.JSONObject;

/**
 * Trojan found by the client app ("cl_trojan").
 */
class GenericThreatNotification extends Notification {
    GenericThreatNotification(JSONObject json) {
        super(json);
    }
}
