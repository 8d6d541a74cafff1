/*
 * A notification about a device found on the network. It reads a display name, vendor and ip from
 * the data object of its JSON and writes them back on serialization. Its texts use the profile of
 * the device returned by resolveIcon, or an "unknown" label when there is none. It is not
 * dismissable and posts to the attention channel.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.device3.DeviceItem;

class NetworkDeviceNotification extends Notification {
    private final String displayName;
    private final String vendor;
    private final String ip;

    NetworkDeviceNotification(JSONObject json) {
        super(json);
        // optString yields empty strings for missing keys, so the three fields are never null.
        JSONObject jsonData = NotificationFactory.extractDataJson(json);
        this.displayName = jsonData.optString("display_name");
        this.vendor = jsonData.optString("vendor");
        this.ip = jsonData.optString("ip");
    }

    /**
     * Returns a drawable resource id as the priority value, the same one UnsafeConnectionNotification
     * uses.
     */
    @Override
    public int getPriority() {
        return R.drawable.ic_priority_high;
    }

    @Override
    String getChannelId() {
        return "bit_channel_attention";
    }

    /**
     * Returns an empty string rather than null when no context is available.
     */
    @Override
    public String getStateKey() {
        Context context = GlobalApp.getAppContext();
        if (context != null) {
            return context.getString(R.string.console_state_needs_attention);        } else return "";
    }

    /**
     * Uses the profile's name, falling back to the unknown label when there is no device, no
     * profile, or an empty name.
     */
    @Override
    public String getDescription() {
        Context context = GlobalApp.getAppContext();
        DeviceItem alt = resolveIcon();
        return context.getString(R.string.near_net_device_body,
                alt != null && alt.getProfile() != null ? TextUtils.isEmpty(alt.getProfile().getName()) ? context.getString(R.string.unknown_display_name) : alt.getProfile().getName() : context.getString(R.string.unknown_display_name));
    }

    /**
     * Unlike getDescription, this uses the device's box device name. A profile is still required,
     * so a device without a profile shows the unknown label even if it has a box name.
     */
    @Override
    public String getNotificationText() {
        Context context = GlobalApp.getAppContext();
        DeviceItem alt = resolveIcon();
        return context.getString(R.string.near_net_device_body, alt != null && alt.getProfile() != null ? TextUtils.isEmpty(alt.getBoxDeviceName()) ? context.getString(R.string.unknown_display_name) : alt.getBoxDeviceName() : context.getString(R.string.unknown_display_name));
    }

    /**
     * Same name choice as getDescription, placed in the unsecured-network sentence.
     */
    @Override
    public String getDescriptionText() {
        Context context = GlobalApp.getAppContext();
        DeviceItem alt = resolveIcon();
        if (alt != null && alt.getProfile() != null) {
            return context.getString(R.string.on_unsecured_network, TextUtils.isEmpty(alt.getProfile().getName()) ? context.getString(R.string.unknown_display_name) : alt.getProfile().getName());
        } else
            return context.getString(R.string.on_unsecured_network, context.getString(R.string.unknown_display_name));
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    /**
     * The IP address is the detail, and it is omitted when empty.
     */
    @Override
    public SpannableString getSpannableDetail(boolean isExpanded) {
        if (TextUtils.isEmpty(ip))
            return null;
        return new SpannableString(ip);
    }

    @Override
    public SpannableString getSpannableSummary() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        return new SpannableString(context.getString(R.string.near_ip_address));
    }

    /**
     * Writes back the three fields the constructor reads. A JSONException is only printed and the
     * JSON is still returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JSONObject jsonData = NotificationFactory.getOrCreateDataJson(json);
        if (jsonData != null) {
            try {
                jsonData.put("display_name", this.displayName);
                jsonData.put("vendor", this.vendor);
                jsonData.put("ip", this.ip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * The vendor is the list entry, and it is omitted when empty.
     */
    @Override
    public SpannableString getSpannableList(boolean isExpanded) {
        if (TextUtils.isEmpty(vendor)) return null;
        return new SpannableString(vendor);
    }

    @Override
    public SpannableString getSpannableFooter() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        return new SpannableString(context.getString(R.string.secure_subscription));
    }

    @Override
    public int getSecondaryColor() {
        return 2132018865;
    }

    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        String str = TextUtils.isEmpty(displayName) ? String.format(context.getString(R.string.notification_net_device_item_message), ip) : String.format(context.getString(R.string.notification_net_device_secure), displayName);
        return new SpannableString(str);
    }
}
