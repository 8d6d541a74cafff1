/*
 * Hands the notification json to Notification and adds nothing of its own.
 */
package notifications;

import org.json.JSONObject;

/**
 * Vulnerable IoT device ("vulnerable_iot").
 */
class DeviceNameNotification extends Notification {
    DeviceNameNotification(JSONObject json) {
        super(json);
    }
}
