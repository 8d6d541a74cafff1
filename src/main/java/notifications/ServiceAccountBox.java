/*
 * Reads a device name, username and service name from the notification's data object and takes the
 * device id from there too. toJson writes the same four values back into the data object. The note
 * shows the notification label.
 */
package notifications;

import android.text.SpannableString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Box for a service account on a device.
 */
class ServiceAccountBox extends Notification {

    private final String deviceName;
    private final String username;
    private final String serviceName;

    ServiceAccountBox(JSONObject json) {
        super(json);
        JSONObject data = NotificationFactory.extractDataJson(json);
        deviceName = data.optString("deviceName");
        username = data.optString("username");
        serviceName = data.optString("serviceName");
        // Set unconditionally, so a missing device_id key replaces any id set by the parent
        // constructor with "".
        setDeviceId(data.optString("device_id"));
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
        if (null == dataJson) {
            return json;
        }

        try {
            dataJson.put("deviceName", deviceName);
            dataJson.put("username", username);
            dataJson.put("serviceName", serviceName);
            dataJson.put("device_id", getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public SpannableString getSpannableNote() {
        SpannableString creation = null;
        // A null label gives a null note instead of an empty one.
        CharSequence cs = getLabel();
        if (null != cs) {
            creation = new SpannableString(cs);
        }
        return creation;
    }
}
