/*
 * Models a notification about a device on the network. The constructor keeps its display name and
 * IP from the data object. The text getters look the notification's device up in DeviceManagerV2
 * to build the title and description, and toJson writes the two fields back. Getters that need
 * string resources return null, an empty string or the superclass text when the application
 * context or a device is missing.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

class DeviceNotification extends NotificationBaseAnomaly {
    private final String displayName;
    private final String ip;

    DeviceNotification(JSONObject json) {
        super(json);
        JSONObject data = NotificationFactory.extractDataJson(json);

        // optString yields an empty string for missing keys, so both fields are non-null.
        displayName = data.optString("display_name");
        ip = data.optString("ip");
    }

    private boolean isNameEmpty() {
        return TextUtils.isEmpty(displayName);
    }

    @Override
    public String getStateKey() {
        final Context appContext = GlobalApp.getAppContext();
        if (null != appContext) {
            return appContext.getString(R.string.notif_device_state_key);
        }
        return null;
    }

    /**
     * Needs a non-empty device id that resolves to a known device, plus an application context.
     * Otherwise, or when either name is empty, it returns an empty string. The user's own device
     * name falls back to notif_you_object when getDevice returns null. The result is
     * notif_device_title formatted with (own name, other device name).
     */
    @Override
    public String getUserText() {
        String deviceId = getDeviceId();
        final Context appContext = GlobalApp.getAppContext();
        if (!TextUtils.isEmpty(deviceId) && DeviceManagerV2.findDeviceById(deviceId) != null && null != appContext) {
            DeviceItem notificationDevice = DeviceManagerV2.findDeviceById(deviceId);
            DeviceItem myDevice = getDevice();

            if (null == notificationDevice) {
                return "";
            }
            String notificationDevName = notificationDevice.getName();
            String myDeviceName = myDevice == null ? appContext.getString(R.string.notif_you_object) : myDevice.getName();
            if (TextUtils.isEmpty(notificationDevName) || TextUtils.isEmpty(myDeviceName)) {
                return "";
            }
            return appContext.getString(R.string.notif_device_title, myDeviceName, notificationDevName);
        }
        return "";
    }

    /**
     * Falls back to the superclass user text at each missing step: no device id, unknown device,
     * no context or empty device name.
     */
    @Override
    public String getDescriptionText() {
        String deviceId = getDeviceId();
        if (TextUtils.isEmpty(deviceId) || DeviceManagerV2.findDeviceById(deviceId) == null) {
            return super.getUserText();
        }

        DeviceItem notificationDevice = DeviceManagerV2.findDeviceById(deviceId);
        if (null == notificationDevice) {
            return super.getUserText();
        }
        String deviceName = notificationDevice.getName();

        final Context appContext = GlobalApp.getAppContext();
        if (appContext == null || TextUtils.isEmpty(deviceName)) {
            return super.getUserText();
        }
        return appContext.getString(R.string.notif_device_description, deviceName);
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    /**
     * Returns the display name, or null when it is empty; getSpannableBody uses the same test.
     */
    @Override
    public SpannableString getSpannableHint(boolean isConductorialPass) {
        if (isNameEmpty()) {
            return null;
        }
        return new SpannableString(displayName);
    }

    @Override
    public SpannableString getSpannableBody() {
        final Context appContext = GlobalApp.getAppContext();
        if (null == appContext || isNameEmpty()) {
            return null;
        }
        return new SpannableString(appContext.getString(R.string.not_joined));
    }

    /**
     * Adds display_name and ip to the data object. A failed put is only printed, and the JSON is
     * returned as built.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
        if (dataJson == null) {
            return json;
        }
        try {
            dataJson.put("display_name", displayName);
            dataJson.put("ip", ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Shows the IP, or null when it is empty or there is no context; getSpannableFooter supplies
     * its label.
     */
    @Override
    public SpannableString getSpannableList(boolean isConductorialPass) {
        final Context appContext = GlobalApp.getAppContext();
        if (TextUtils.isEmpty(ip) || appContext == null) {
            return null;
        }
        return new SpannableString(ip);
    }

    @Override
    public SpannableString getSpannableFooter() {
        Context appContext = GlobalApp.getAppContext();
        if (null != appContext) {
            return new SpannableString(appContext.getString(R.string.footer_device_joined));
        }
        return null;
    }

    @Override
    public int getPrimaryColor() {
        return R.string.primary_text_04_joined;
    }

    @Override
    public int getSecondaryColor() {
        return R.string.secondary_text_04_joined;
    }

    @Override
    public SpannableString getSpannableNote() {
        final Context appContext = GlobalApp.getAppContext();
        return null == appContext ? null : new SpannableString(appContext.getString(R.string.notif_note));
    }
}
