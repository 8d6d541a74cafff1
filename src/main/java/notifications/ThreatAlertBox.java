/*
 * Builds an infection threat notification from the same data fields as the attack box, but its
 * texts do not depend on subtype. The description and user text both use the infected-device
 * sentence with the display name. The extra label and the note are fixed resources. The list line
 * is the attack source when present, while the footer label appears whenever a context exists.
 * toJson writes back only non-empty fields. The box cannot be dismissed and reports "is_safe" as
 * its state key.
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
 * Box for threat notifications on a device.
 */
public class ThreatAlertBox extends Notification {

    private final String displayName;
    private final String threatName;
    private final String attackSource;
    private final String threatId;
    private final String deviceId3;
    private final String protocol;

    ThreatAlertBox(JSONObject json) {
        super(json);

        JSONObject dataJson = NotificationFactory.extractDataJson(json);
        // Every field defaults to "", so missing keys behave like empty values in the checks
        // below.
        displayName = dataJson.optString("display_name", "");
        threatName = dataJson.optString("threat_name", "");
        attackSource = dataJson.optString("attack_source", "");
        threatId = dataJson.optString("threat_id", "");
        // Kept apart from the base device id and only echoed back in toJson.
        deviceId3  = dataJson.optString("device_id", "");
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
        return context.getString(R.string.notification_desc_infected, displayName);
    }

    @Override
    public String getUserText() {
        final Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }
        // Same text as getDescription; the parent's user text is never used here.
        return context.getString(R.string.notification_desc_infected, displayName);
    }


    @Override
    public String getDescriptionText() {
        final Context context = GlobalApp.getAppContext();
        // Without a context it defers to the parent's short description.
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
        return context.getString(R.string.item_attack_blocked);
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
            // Empty values are skipped so absent keys stay absent, and the constructor restores
            // them as "" on reload.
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
            if (!TextUtils.isEmpty(deviceId3)) {
                dataJson.put("device_id", deviceId3);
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

        // Unlike the attack box, this is shown for any subtype as long as the source is non-empty.
        if (TextUtils.isEmpty(attackSource)) {
            return null;
        } else {
            return new SpannableString(attackSource);
        }


    }

    @Override
    public SpannableString getSpannableFooter() {
        final Context context = GlobalApp.getAppContext();

        if (context == null) {
            return null;
        }

        // Unlike the list line, the label is returned even when attackSource is empty.
        return new SpannableString(context.getString(R.string.attack_source));
    }


    @Override
    public SpannableString getSpannableNote() {
        final Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        return new SpannableString(context.getString(R.string.notification_detail_infected));
    }


}
