package notifications;

import org.json.JSONObject;

/**
 * Antitheft notification ("antitheft"): the base texts and the device icon.
 */
class LocationNotification extends Notification {
    LocationNotification(JSONObject json) {
        super(json);
    }
}
