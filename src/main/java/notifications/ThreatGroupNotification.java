package notifications;

import org.json.JSONObject;

/**
 * Certificate notification sent by the client app ("certificate" from com.lantavia.cl).
 */
class ThreatGroupNotification extends Notification {
    ThreatGroupNotification(JSONObject json) {
        super(json);
    }
}
