package notifications;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A device got protection ("subscriptions"); opens the announcement page.
 */
public class DeviceProtectedNotification extends Notification {
    DeviceProtectedNotification(JSONObject json) {
        super(json);
        setDeviceName(NotificationFactory.extractDataJson(json).optString("display_name"));
    }

    public boolean isNewDeviceProtected() {
        return "new_device_protected".equals(getSubtype());
    }

    /** Null when the notification names no device. */
    @Override
    public String getDeviceName() {
        String name = super.getDeviceName();
        return TextUtils.isEmpty(name) ? null : name;
    }
}
