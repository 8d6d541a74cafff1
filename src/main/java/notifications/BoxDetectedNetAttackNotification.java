package notifications;

import org.json.JSONObject;

/**
 * Network attack detected by the box ("box_detected_netattack").
 */
class BoxDetectedNetAttackNotification extends Notification {
    BoxDetectedNetAttackNotification(JSONObject json) {
        super(json);
    }
}
