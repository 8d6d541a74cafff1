/*
 * Hands the notification json to Notification and overrides nothing itself.
 */
package notifications;

import org.json.JSONObject;

/**
 * Threat alert ("threat_alert").
 */
class ThreatNotification3 extends Notification {
    ThreatNotification3(JSONObject json) {
        super(json);
    }
}
