package notifications;

import org.json.JSONObject;

/**
 * Parent of the threat notifications that add their own fields (ThreatDetail).
 */
abstract class BaseThreatNotification extends Notification {
    BaseThreatNotification(JSONObject json) {
        super(json);
    }
}
