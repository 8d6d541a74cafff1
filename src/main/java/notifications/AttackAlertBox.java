/*
 * Represents the brute-force ("cl_bruteforce_attack") and file-scan ("cl_lfi_attack") attack
 * subtypes, built from fields of the notification's data object. Description, user text and note
 * each depend on the subtype. Only the file-scan subtype is labelled as quarantined, and every
 * other subtype is labelled as blocked. The list line and footer appear only for the two attack
 * subtypes when an attack source is present. toJson writes back only non-empty fields. The box
 * cannot be dismissed and reports "is_safe" as its state key.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Box for brute force and file scan attack notifications.
 */
public class AttackAlertBox extends Notification {

    private final String displayName;
    private final String threatName;
    private final String attackSource;
    private final String threatId;
    private final String deviceId2;
    private final String protocol;

    AttackAlertBox(JSONObject json) {
        super(json);

        JSONObject dataJson = NotificationFactory.extractDataJson(json);
        // Every field defaults to "", so the later isEmpty checks also cover missing keys.
        displayName = dataJson.optString("display_name", "");
        threatName = dataJson.optString("threat_name", "");
        attackSource = dataJson.optString("attack_source", "");
        threatId = dataJson.optString("threat_id", "");
        // Kept apart from the base device id; it is only echoed back in toJson.
        deviceId2  = dataJson.optString("device_id", "");
        protocol = dataJson.optString("protocol", "");
    }

    @Override
    public String getStateKey() {
        return "is_safe";
    }

    @Override
    public String getDescription() {
        final Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        // getDescription and getUserText build the same text for the two attack subtypes.
        if ("cl_bruteforce_attack".equals(subtype)) {
            return context.getString(R.string.notification_desc_bruteforce, displayName);
        } else if ("cl_lfi_attack".equals(subtype)) {
            return context.getString(R.string.notification_desc_file_scan, displayName);
        } else {
            // Calls the parent's getUserText, not this class's override, so the fallback does not
            // land back in the attack-specific text.
            return super.getUserText();
        }
    }

    @Override
    public String getUserText() {
        final Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        if ("cl_bruteforce_attack".equals(subtype)) {
            return context.getString(R.string.notification_desc_bruteforce, displayName);
        } else if ("cl_lfi_attack".equals(subtype)) {
            return context.getString(R.string.notification_desc_file_scan, displayName);
        } else {
            return super.getUserText();
        }
    }

    @Override
    public String getDescriptionText() {
        final Context context = GlobalApp.getAppContext();
        // Short form with the display name; without a context it defers to the parent's version.
        return (null != context) ? context.getString(R.string.notification_desc_short, displayName) : super.getDescriptionText();
    }

    @Override
    public int getIconRes() {
        return R.drawable.img_notify_icon;
    }

    @Override
    public String getExtra() {
        Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }


        String extra;
        // Only "cl_lfi_attack" counts as quarantined; any other subtype, including an empty one,
        // gets the blocked label.
        if (!TextUtils.isEmpty(getSubtype()) && getSubtype().equals("cl_lfi_attack")) {
            extra = context.getString(R.string.item_quarantine);
        } else {
            extra = context.getString(R.string.item_blocked);
        }
        return extra;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }


    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
        if (null == dataJson) {
            return json;
        }

        try {
            // Empty values are skipped, so a missing key stays missing after a save and reload,
            // and the constructor defaults it back to "".
            if (!TextUtils.isEmpty(displayName)) {
                dataJson.put("display_name", displayName);
            }
            if (!TextUtils.isEmpty(threatName)) {
                dataJson.put("threat_name", threatName);
            }
            if (!TextUtils.isEmpty(attackSource)) {
                dataJson.put("attack_source", attackSource);
            }
            if (!TextUtils.isEmpty(threatId)) {
                dataJson.put("threat_id", threatId);
            }
            if (!TextUtils.isEmpty(deviceId2)) {
                dataJson.put("device_id", deviceId2);
            }

            if (!TextUtils.isEmpty(protocol)) {
                dataJson.put("protocol", protocol);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public SpannableString getSpannableList(boolean collapsed) {

        if ("cl_bruteforce_attack".equals(subtype) ||
        "cl_lfi_attack".equals(subtype)) {

            // Returns the raw attack source for the two attack subtypes; an empty source or any
            // other subtype gives null.
            if (TextUtils.isEmpty(attackSource)) {
                return null;
            } else {
                return new SpannableString(attackSource);
            }
        }

        return null;
    }

    @Override
    public SpannableString getSpannableFooter() {
        final Context context = GlobalApp.getAppContext();
        if (context == null) {
            return null;
        }

        if ("cl_bruteforce_attack".equals(subtype) ||
                "cl_lfi_attack".equals(subtype)) {

            // The footer label appears under the same conditions as the list value, so the label
            // never shows without a source.
            if (TextUtils.isEmpty(attackSource)) {
                return null;
            } else {
                return new SpannableString(context.getString(R.string.attack_source));
            }
        }

        return null;

    }


    @Override
    public SpannableString getSpannableNote() {
        final Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        // Brute force yields the protocol sentence (only when a protocol is known) followed by a
        // fixed sentence. File scan yields one sentence. Other subtypes get an empty
        // SpannableString rather than null.
        StringBuilder description = new StringBuilder();


        if ("cl_bruteforce_attack".equals(subtype)) {

            if (!TextUtils.isEmpty(protocol)) {
                description.append(context.getString(R.string.notification_detail_brute_force, protocol));
            }

            description.append(context.getString(R.string.notification_detail_brute_force_btr));
        } else if ("cl_lfi_attack".equals(subtype)) {

            description.append(context.getString(R.string.notification_detail_file_scan));
        }

        return new SpannableString(description);
    }


}
