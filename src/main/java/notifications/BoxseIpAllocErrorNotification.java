package notifications;

import org.json.JSONObject;

/**
 * Box IP allocation error ("boxse_ip_alloc_error").
 */
class BoxseIpAllocErrorNotification extends Notification {
    BoxseIpAllocErrorNotification(JSONObject json) {
        super(json);
    }
}
