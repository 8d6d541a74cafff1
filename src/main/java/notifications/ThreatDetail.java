/*
 * Builds the text, spans and JSON for a threat notification whose subtype, "trojan" or
 * "metasploit", decides which network fields are read and which string resources are shown. The
 * constructor reads the fields once from the notification's data object, and toJson writes them
 * back into the data object of the parent's JSON. The description methods look up the device by
 * its id through DeviceManagerV2 and fall back to the parent's user text when the device or its
 * name is missing. For any other subtype, most spannable parts return null.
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

public class ThreatDetail extends BaseThreatNotification {
    /**
     * Read for every subtype, but shown only through the hint and body, which hasNoName gates.
     */
    private final String displayName;
    /**
     * Set only for "metasploit", so it stays null for any other subtype.
     */
    private String localPort;
    /**
     * Set only for "trojan", so it stays null for any other subtype.
     */
    private String externalIp;
    private String externalPort;

    ThreatDetail(JSONObject jsonObject) {
        super(jsonObject);

        JSONObject jsonData = NotificationFactory.extractDataJson(jsonObject);

        displayName = jsonData.optString("display_name");

        // subtype comes from the parent constructor and must be non-null here, because a switch on
        // a null String throws NullPointerException.
        switch (subtype) {
            case "metasploit":
                externalPort = jsonData.optString("external_port");
                localPort = jsonData.optString("local_port");
                break;
            case "trojan":
                externalIp = jsonData.optString("external_ip");
                externalPort = jsonData.optString("external_port");
                break;
        }
    }

    /**
     * This method checks if the display name was provided for this
     * notification
     *
     * @return returns true if this is neither a trojan nor a metasploit
     * notification and no Display Name was provided, false - otherwise
     */
    private boolean hasNoName() {
        // For example, a "trojan" notification with an empty display name gives false, so
        // getSpannableHint still wraps the empty name instead of returning null.
        return !"trojan".equals(subtype)
                && !"metasploit".equals(subtype)
                && TextUtils.isEmpty(displayName);
    }

    @Override
    public String getStateKey() {
        return "is_safe";
    }

    @Override
    public String getDescription() {
        String deviceId = getDeviceId();
        // An unknown or empty device id yields the parent's user text, not an empty string.
        if (TextUtils.isEmpty(deviceId) || DeviceManagerV2.findDeviceById(deviceId) == null) {
            return super.getUserText();
        }
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(deviceId);
        if (deviceItem == null){
            return "";
        }
        String deviceName = deviceItem.getName();
        Context mC = GlobalApp.getAppContext();
        // For example, a device named "Laptop" with subtype "trojan" gives the trojan description
        // resource formatted with "Laptop". An empty name falls through to the parent's text.
        if (!TextUtils.isEmpty(deviceName)) {
            switch (subtype) {
                case "trojan":
                    return mC.getString(R.string.notifications_detail_description_trojan, deviceName);
                case "metasploit":
                    return mC.getString(R.string.notifications_detail_description_metasploit, deviceName);
                default:
                    return super.getUserText();
            }
        }
        return super.getUserText();
    }

    @Override
    public String getUserText() {
        String deviceId = getDeviceId();
        // Uses the same lookup and the same resources as getDescription, so both methods return
        // the same text for the same notification.
        if (TextUtils.isEmpty(deviceId) || DeviceManagerV2.findDeviceById(deviceId) == null) {
            return super.getUserText();
        }
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(deviceId);
        if (deviceItem == null){
            return "";
        }
        String deviceName = deviceItem.getName();
        Context mC = GlobalApp.getAppContext();
        if (!TextUtils.isEmpty(deviceName)) {
            switch (subtype) {
                case "trojan":
                    return mC.getString(R.string.notifications_detail_description_trojan, deviceName);
                case "metasploit":
                    return mC.getString(R.string.notifications_detail_description_metasploit, deviceName);
                default:
                    return super.getUserText();
            }
        }
        return super.getUserText();
    }

    @Override
    public String getDescriptionText() {
        String deviceId = getDeviceId();
        Context mC = GlobalApp.getAppContext();
        // Unlike getDescription and getUserText, an unknown device gives an empty string here
        // rather than the parent's text.
        if (TextUtils.isEmpty(deviceId) || DeviceManagerV2.findDeviceById(deviceId) == null) {
            return "";
        }
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(deviceId);
        DeviceItem ownerDeviceItem = getDevice();

        if (deviceItem == null){
            return "";
        }

        String deviceName = deviceItem.getName();
        // The owner comes from getDevice() rather than the id lookup. When it is null, the
        // localized unknown-device label stands in, so only an owner with an empty name skips the
        // formatted text.
        String deviceOwnerName = ownerDeviceItem != null? ownerDeviceItem.getName():mC.getString(R.string.notifications_unknown_device);

        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceOwnerName)) {
            switch (subtype) {
                case "trojan":
                case "metasploit":
                    // The resource receives the owner name first and the device name second.
                    return mC.getString(R.string.notifications_detail_threat_description,
                                        deviceOwnerName,
                                        deviceName);
                default:
                    return super.getUserText();
            }
        }
        return super.getUserText();
    }

    @Override
    public SpannableString getSpannableDetail(boolean quarantined) {
        // Trojans show the external IP and metasploit shows the external port. An empty value or
        // any other subtype gives null.
        switch (subtype) {
            case "trojan":
                if (!TextUtils.isEmpty(externalIp)) {
                    return new SpannableString(externalIp);
                }
                break;
            case "metasploit":
                if (!TextUtils.isEmpty(externalPort)) {
                    return new SpannableString(externalPort);
                }
                break;
        }
        return null;
    }

    @Override
    public SpannableString getSpannableSummary() {
        Context mC = GlobalApp.getAppContext();
        switch (subtype) {
            case "trojan":
                return new SpannableString(mC.getString(R.string.summary_trojan_title));
            case "metasploit":
                return new SpannableString(mC.getString(R.string.summary_metasploit_title));
        }
        return null;
    }

    @Override
    public SpannableString getSpannableHint(boolean quarantined) {
        // Only for named subtypes does the hint carry the display name. Trojan and metasploit
        // always pass this check.
        if (hasNoName()) {
            return null;
        }
        return new SpannableString(displayName);
    }

    @Override
    public SpannableString getSpannableBody() {
        Context mC = GlobalApp.getAppContext();
        // Shown under the same condition as the hint, so the hint and body appear or disappear
        // together.
        if (hasNoName()) {
            return null;
        }
        return new SpannableString(mC.getString(R.string.view_threats_hint));
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        // When no data object is available, the parent's JSON is returned without the subtype
        // fields.
        JSONObject jsonData = NotificationFactory.getOrCreateDataJson(result);
        if (jsonData == null){
            return result;
        }
        try {
            switch (subtype) {
                case "metasploit":
                    // Writes the same keys the constructor reads for this subtype, so a
                    // notification rebuilt from this JSON keeps its ports.
                    jsonData.put("external_port", externalPort);
                    jsonData.put("local_port", localPort);
                    break;
                case "trojan":
                    jsonData.put("external_ip", externalIp);
                    jsonData.put("external_port", externalPort);
                    break;
                default:
                    break;
            }
            jsonData.put("external_ip", externalIp);
        } catch (JSONException e) {
            // this will never be thrown, the key is a constant string
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public SpannableString getSpannableList(boolean quarantined) {
        // Both fields were filled by optString in the constructor for these subtypes, so the
        // SpannableString receives a value even when the key was absent.
        switch (subtype) {
            case "metasploit":
                return new SpannableString(localPort);
            case "trojan":
                return new SpannableString(externalPort);
        }
        return null;
    }

    @Override
    public SpannableString getSpannableFooter() {
        Context mC = GlobalApp.getAppContext();
        switch (subtype) {
            case "metasploit":
                return new SpannableString(mC.getString(R.string.summary_metasploit));
            case "trojan":
                return new SpannableString(mC.getString(R.string.summary_trojan_title));
        }
        return null;
    }

    @Override
    public int getPrimaryColor() {
        // Fixed value returned whatever the subtype.
        return 2132019031;
    }

    @Override
    public int getSecondaryColor() {
        return 2132019032;
    }

    @Override
    public SpannableString getSpannableNote() {
        Context mC = GlobalApp.getAppContext();
        // Returns a different message resource for each of the two subtypes, and null for any
        // other.
        switch (subtype) {
            case "trojan":
                return new SpannableString(mC.getString(R.string.message_trojan_detail));
            case "metasploit":
                return new SpannableString(mC.getString(R.string.message_metasploit));
        }
        return null;
    }
}
