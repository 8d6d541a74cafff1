package notifications;

import org.json.JSONObject;

/**
 * Privacy threat found by the client app ("cl_privacy").
 */
class PrivacyNotification extends Notification {
    PrivacyNotification(JSONObject json) {
        super(json);
    }
}
