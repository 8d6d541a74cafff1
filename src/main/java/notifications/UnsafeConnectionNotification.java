/*
 * A notification about a device on an unsecured connection. It reads an ip and a display name from
 * the data object of its JSON and builds its texts from the box name of the device found by
 * resolveAltIcon, or an "unknown" label. Its main action records an analytics event and opens
 * management for the notification's device.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AdobeAnalytics;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

public class UnsafeConnectionNotification extends Notification {
    private final String text;
    private final String ip;
    private final String  displayName;

    UnsafeConnectionNotification(JSONObject json) {
        super(json);
        JSONObject jsonData = NotificationFactory.extractDataJson(json);

        // This calls the override below during construction, before ip and displayName are
        // assigned; it works only because that override reads neither. If no context exists at
        // that moment, text stays null.
        text = getNotificationText();
        this.ip = jsonData.optString("ip");
        this.displayName = jsonData.optString("display_name");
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
     * Inserts the box name of the resolved device into the body string, using the unknown label
     * when no device is resolved or its box name is empty.
     */
    @Override
    public String getDescription() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        DeviceItem alt = resolveAltIcon();
        return context.getString(R.string.near_ip_device_body, alt == null ? context.getString(R.string.unknown_display_name) : TextUtils.isEmpty(alt.getProfile().getBoxName()) ? context.getString(R.string.unknown_display_name) : alt.getProfile().getBoxName());
    }

    /**
     * Gives the same result as getDescription, so the stored text and the description match.
     */
    @Override
    public String getNotificationText() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        DeviceItem alt = resolveAltIcon();
        return context.getString(R.string.near_ip_device_body, alt == null ? context.getString(R.string.unknown_display_name) : TextUtils.isEmpty(alt.getProfile().getBoxName()) ? context.getString(R.string.unknown_display_name) : alt.getProfile().getBoxName());
    }

    /**
     * Uses the same name choice as above in a different sentence. Without a context it uses the
     * parent's text.
     */
    @Override
    public String getDescriptionText() {
        Context context = GlobalApp.getAppContext();
        DeviceItem alt = resolveAltIcon();
        if (context != null) {
            return context.getString(R.string.on_unsecured_network, alt == null ? context.getString(R.string.unknown_display_name) : TextUtils.isEmpty(alt.getProfile().getBoxName()) ? context.getString(R.string.unknown_display_name) : alt.getProfile().getBoxName());
        } else
            return super.getNotificationText();
    }

    /**
     * Returns a drawable resource id as the priority value.
     */
    @Override
    public int getPriority() {
        return R.drawable.ic_priority_high;
    }

    /**
     * Tracking and opening device management happen only for the main action. The device lookup
     * result goes to openDeviceManagement as is, even when it is null.
     */
    @Override
    public void onActionClicked(boolean isMain, View view) {
        super.onActionClicked(isMain, view);
        if (isMain) {
            AdobeAnalytics.trackAction("NotificationDetailsManageDevice", "app:central:notifications");
            openDeviceManagement(DeviceManagerV2.findDeviceById(getDeviceId()));
        }
    }

    @Override
    public int getActionCode(boolean isMain) {
        // The non-main action returns -1 instead of a string resource id.
        return isMain ? R.string.manage_device : -1;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JSONObject jsonData = NotificationFactory.getOrCreateDataJson(json);
        if (jsonData != null){
            try {
                // All three fields depend on text. When text was empty at construction, ip and
                // display_name are not written either, and a later reload sees them as empty
                // strings.
                if (!TextUtils.isEmpty(text)) {
                    jsonData.put("text", this.text);
                    jsonData.put("ip", this.ip);
                    jsonData.put("display_name",  this.displayName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * The IP address is the list entry, and it is omitted when empty.
     */
    @Override
    public SpannableString getSpannableList(boolean isExpanded) {
        if (TextUtils.isEmpty(ip)) return null;
        return new SpannableString(ip);
    }

    @Override
    public SpannableString getSpannableFooter() {
        Context context = GlobalApp.getAppContext();
        if (context != null) {
            return new SpannableString(context.getString(R.string.near_ip_address));
        } else
            return null;
    }

    @Override
    public int getSecondaryColor() {
        return 2132018865;
    }

    /**
     * Needs a known device with a non-empty name. With displayName "Camera" and device name
     * "Hall", the named template receives ("Camera", "Hall"). Otherwise the unnamed template
     * receives only "Hall".
     */
    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        if (TextUtils.isEmpty(getDeviceId()) || context == null) return null;
        DeviceItem item = DeviceManagerV2.findDeviceById(getDeviceId());
        if (item == null) return null;
        String name = item.getName();
        if (TextUtils.isEmpty(name)) return null;
        String body = TextUtils.isEmpty(displayName) ?  String.format(context.getString(R.string.near_unknown_item_body), name)
                : String.format(context.getString(R.string.near_unknown_item_body_named), displayName, name);
        return new SpannableString(body);
    }
}
