/*
 * Notification for the "boxse_port_fwd_error" type. The constructor keeps the port and protocol
 * from the payload's data object, toJson writes them back to the same place, and the detail and
 * list texts show them. The summary texts name the affected box through the profile of the device
 * from resolveAltIcon, falling back to a default name. The note names the device found by its id,
 * and the single modify action opens device management.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AdobeAnalytics;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

public class PortForwardErrorNotification extends Notification {

    final private String port;
    final private String protocol;

    PortForwardErrorNotification(JSONObject json) {
        super(json);

        JSONObject data = NotificationFactory.extractDataJson(json);

        // optString yields "" for missing keys, so neither field is ever null; an empty one hides
        // the matching detail or list text.
        port = data.optString("port");
        protocol = data.optString("protocol");
    }

    @Override
    public String getStateKey() {
        Context context = GlobalApp.getAppContext();
        // Without a context the state key is "" rather than null.
        return (context == null) ? "" : context.getString(R.string.device_details_channel_info_title);
    }

    @Override
    public String getDescription() {
        Context context = GlobalApp.getAppContext();
        DeviceItem device = resolveAltIcon();

        if (context == null) {
            return null;
        }

        // Falls back to the default name when no device resolves or when its profile's box name is
        // empty. Once a device is found, its profile must be non-null.
        String deviceName = (device == null) ? context.getString(R.string.new_device_default_name) :
                TextUtils.isEmpty(device.getProfile().getBoxName()) ? context.getString(R.string.new_device_default_name) :
                        device.getProfile().getBoxName();

        return context.getString(R.string.device_details_port_forward_summary_notification, deviceName);
    }

    @Override
    public String getUserText() {
        Context context = GlobalApp.getAppContext();
        DeviceItem device = resolveAltIcon();

        if (context == null) {
            return null;
        }

        String deviceName = (device == null) ? context.getString(R.string.new_device_default_name) :
                TextUtils.isEmpty(device.getProfile().getBoxName()) ? context.getString(R.string.new_device_default_name) :
                        device.getProfile().getBoxName();

        // Same text as getDescription, so the description and the user text always match.
        return context.getString(R.string.device_details_port_forward_summary_notification, deviceName);
    }

    @Override
    public String getDescriptionText() {
        Context context = GlobalApp.getAppContext();

        if (context == null) {
            return null;
        }

        DeviceItem device = resolveAltIcon();
        String deviceName = (device == null) ? context.getString(R.string.new_device_default_name) :
                TextUtils.isEmpty(device.getProfile().getBoxName()) ? context.getString(R.string.new_device_default_name) :
                        device.getProfile().getBoxName();

        // Uses a different message template from the user text, with the same device-name
        // fallback.
        return context.getString(R.string.device_details_device_issue_message_port_forward, deviceName);
    }

    @Override
    public void onActionClicked(boolean clickOnDismiss, View view) {
        super.onActionClicked(clickOnDismiss, view);

        // Only the dismiss-side click does more than the base handling: it opens management for
        // the device found by id.
        if (clickOnDismiss) {
            AdobeAnalytics.trackAction("NotificationDetailsManageDevice", "app:central:notifications");
            openDeviceManagement(DeviceManagerV2.findDeviceById(this.getDeviceId()));
        }
    }

    @Override
    public SpannableString getSpannableDetail(boolean processing) {
        Context context = GlobalApp.getAppContext();
        if (context == null) {
            return null;
        }

        // Shows the raw port, or null when none was sent; a missing context also gives null.
        return !TextUtils.isEmpty(port) ? new SpannableString(port) : null;
    }

    @Override
    public SpannableString getSpannableSummary() {
        Context context = GlobalApp.getAppContext();

        return (context == null) ? null : new SpannableString(context.getString(R.string.device_details_port_forward_settings));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // Writes into app_fields.notification_params.data of the base JSON, creating levels as
        // needed, so passing the result back to the constructor restores port and protocol.
        JSONObject fields = NotificationFactory.getOrCreateDataJson(json);
        if (fields != null) {
            try {
                fields.put("protocol", protocol);
                fields.put("port", port);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public SpannableString getSpannableList(boolean processing) {
        Context context = GlobalApp.getAppContext();
        if (context == null) {
            return null;
        }

        return !TextUtils.isEmpty(protocol) ? new SpannableString(protocol) : null;
    }

    @Override
    public SpannableString getSpannableFooter() {
        Context context = GlobalApp.getAppContext();

        return (context == null) ? null : new SpannableString(context.getString(R.string.device_details_port_forward_protocol));
    }

    @Override
    public int getSecondaryColor() {
        // Fixed value returned as the secondary color.
        return 2132018865;
    }

    @StringRes
    @Override
    public int getActionCode(boolean clickOnDismiss) {
        // Only the dismiss-side button gets a label; -1 for the other click means no label.
        int code = -1;
        if (clickOnDismiss) {
            code = R.string.device_management_modify_button;
        }

        return code;
    }

    @Override
    public SpannableString getSpannableNote() {
        String message;

        Context context = GlobalApp.getAppContext();

        // There is no note without a device id, a context, a known device and a non-empty device
        // name.
        if (!TextUtils.isEmpty(getDeviceId()) && context != null) {
            DeviceItem deviceItem = DeviceManagerV2.findDeviceById(this.getDeviceId());
            if (deviceItem == null) {
                return null;
            }

            String name = deviceItem.getName();
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            // String.format fills the device name into the note template.
            message = String.format(context.getString(R.string.notification_port_channel_action_note), name);
        } else {
            return null;
        }

        return new SpannableString(message);
    }

    @Override
    public int getPriority() {
        // Same fixed priority as ChannelInfoNotification.
        return 2131231316;
    }
}
