/*
 * Describes a newly discovered network device. The constructor reads a display name and an IP from
 * the data object. Most texts look up the device by this notification's device id through
 * DeviceManagerV2 and use its name, and fall back to the parent's user text when the id, device,
 * name or context is missing. getDescriptionText combines the name of the device from
 * resolveAltIcon, or a default host name, with the discovered device's name. The hint and body
 * appear only with a non-empty display name, and the list line is the IP. The box cannot be
 * dismissed.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkDeviceBox extends NotificationBaseAnomaly {

    private final String displayName;
    private final String ip;

    NetworkDeviceBox(JSONObject json) {
        super(json);

        JSONObject dataJson = NotificationFactory.extractDataJson(json);
        displayName = dataJson.optString("display_name");
        ip = dataJson.optString("ip");
    }

    private boolean hasEmptyDisplayName() {
        return TextUtils.isEmpty(displayName);
    }

    @Override
    public String getStateKey() {
        // The state key is a localised string, so it is null when no application context exists.
        String value;
        Context context = GlobalApp.getAppContext();
        if (null != context) {
            value = context.getString(R.string.recommendation_new_device_discovered_state);
        } else {
            value = null;
        }
        return value;
    }

    @Override
    public String getDescription() {

        final String devId = getDeviceId();
        // The device is looked up again inside the branch; if that second lookup finds nothing, an
        // empty string is returned instead of the parent's text.
        if (!TextUtils.isEmpty(devId) && (null != DeviceManagerV2.findDeviceById(devId))) {

            DeviceItem device = DeviceManagerV2.findDeviceById(devId);
            if (null == device) {
                return "";
            }
            String deviceName = device.getName();
            final Context context = GlobalApp.getAppContext();
            if (null != context && (!TextUtils.isEmpty(deviceName))) {
                return context.getString(R.string.network_device_discovered, deviceName);
            } else {
                return super.getUserText();
            }
        } else {
            // No device id, or an id DeviceManagerV2 does not know, falls back to the parent's
            // user text.
            return super.getUserText();
        }
    }

    @Override
    public String getUserText() {

        final String devId = getDeviceId();
        if (!TextUtils.isEmpty(devId) && (null != DeviceManagerV2.findDeviceById(devId))) {

            DeviceItem device = DeviceManagerV2.findDeviceById(devId);
            if (null == device) {
                return "";
            }
            String deviceName = device.getName();
            final Context context = GlobalApp.getAppContext();
            if (null != context && (!TextUtils.isEmpty(deviceName))) {

                return context.getString(R.string.network_device_discovered, deviceName);
            } else {
                return super.getUserText();
            }
        } else {
            return super.getUserText();
        }
    }

    @Override
    public String getDescriptionText() {
        final String devId = getDeviceId();

        Context context = GlobalApp.getAppContext();
        // Unlike the other texts, this one returns "" rather than the parent's text when the id is
        // empty, the device is unknown or no context exists.
        if (TextUtils.isEmpty(devId) || (null == DeviceManagerV2.findDeviceById(devId)) || null == context) {
            return "";
        } else {

            DeviceItem device = DeviceManagerV2.findDeviceById(devId);
            // Supplies the first name in the sentence; when it is null the default host name is
            // used.
            DeviceItem defaultDevice = resolveAltIcon();
            if (null == device) {

                return "";
            }
            String defaultDeviceName;
            if (null == defaultDevice) {
                defaultDeviceName = context.getString(R.string.default_host_name);
            } else {
                defaultDeviceName = defaultDevice.getName();
            }
            String deviceName = device.getName();

            if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(defaultDeviceName)) {

                return super.getUserText();
            } else {

                // Example: an alternate device named "Office router" and a found device "Printer"
                // give recommendation_notification_short_desc formatted as ("Office router",
                // "Printer").
                return context.getString(R.string.recommendation_notification_short_desc, defaultDeviceName, deviceName);
            }
        }
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public SpannableString getSpannableHint(boolean breach) {
        // The breach flag is ignored; the hint is the display name whenever it is non-empty.
        if (hasEmptyDisplayName()) {
            return null;
        }
        return new SpannableString(displayName);
    }

    @Override
    public SpannableString getSpannableBody() {
        Context context = GlobalApp.getAppContext();
        // The body action text is tied to the same display-name check as the hint, so the two
        // appear together.
        if (null == context || hasEmptyDisplayName()) {
            return null;
        }
        return new SpannableString(context.getString(R.string.action_view_device));
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
        if (null == dataJson) {
            return json;
        }

        try {
            // Both values are written even when empty, unlike the attack boxes, which skip empty
            // fields.
            dataJson.put("display_name", displayName);
            dataJson.put("ip", ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public int getPrimaryColor() {
        // Both colours are returned as string resource ids, not colour resources.
        return R.string.reports_green_line;
    }

    @Override
    public int getSecondaryColor() {
        return R.string.reports_green_bar;
    }

    @Override
    public SpannableString getSpannableList(boolean collapsed) {

        Context context = GlobalApp.getAppContext();
        // A missing IP or context gives no list line.
        if (TextUtils.isEmpty(ip) || context == null) {
            return null;
        } else {
            return new SpannableString(ip);
        }

    }

    @Override
    public SpannableString getSpannableFooter() {
        Context context = GlobalApp.getAppContext();
        // The footer label only needs a context; it does not depend on the IP.
        return (context == null) ? null : new SpannableString(context.getString(R.string.new_local_device));
    }

    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        if (null != context) {

            return new SpannableString ( context.getString(R.string.import_network_devices_desc));
        } else {

            return null;
        }
    }
}
