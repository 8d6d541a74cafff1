/*
 * Keeps only the shared Notification fields and adds no data fields of its own.
 */
package notifications;

import org.json.JSONObject;

/**
 * Box DHCP notification ("boxse_dhcp_notifcation").
 */
class BoxseDhcpNotification extends Notification {
    BoxseDhcpNotification(JSONObject json) {
        super(json);
    }
}
