/*
 * Notification for the "privacy_threat" type, extending the anomaly base and branching on the
 * inherited subtype. The "auth_privacy", "banking_privacy" and "location_privacy" subtypes each
 * get their own summary and note; other subtypes fall back to the base user text. The constructor
 * keeps the display name and blocked URL from the data object, which toJson writes back. The hint
 * and body show the display name, the list shows a shortened blocked URL, and the footer shows a
 * date label beside it.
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

public class PrivacyThreatNotification extends NotificationBaseAnomaly {

    final private String displayName;

    /**
     * name of the blocked url
     */
    final private String blockedUrl;

    PrivacyThreatNotification(JSONObject json) {
        super(json);

        JSONObject data = NotificationFactory.extractDataJson(json);

        // Both fields are "" rather than null when the keys are missing.
        displayName = data.optString("display_name");
        blockedUrl = data.optString("blocked_url");
    }

    /**
     * True when a name is required but absent. The auth and banking subtypes never count as
     * missing; any other subtype does when displayName is empty. Example: subtype
     * "location_privacy" with an empty display name gives true, so the hint and body are null.
     */
    private boolean isNameMissing() {
        return !"auth_privacy".equals(subtype)
                && !"banking_privacy".equals(subtype)
                && TextUtils.isEmpty(displayName);
    }

    @Override
    public String getStateKey() {
        Context context = GlobalApp.getAppContext();

        return (context != null) ? context.getString(R.string.active_threat_protection_title) : null;
    }

    @Override
    public String getDescription() {
        Context context = GlobalApp.getAppContext();

        if (context == null) {
            return null;
        }

        // Without a subtype or display name the base text is used, so the switch below never
        // receives a null subtype.
        if (TextUtils.isEmpty(subtype) || TextUtils.isEmpty(displayName)) {
            return super.getUserText();
        }

        // Maps each known subtype to its summary template filled with the display name;
        // getUserText repeats this mapping, so keep the two in step.
        switch (subtype) {
            case "auth_privacy":
                return context.getString(R.string.notification_privacy_auth_summary, displayName);
            case "banking_privacy":
                return context.getString(R.string.notification_privacy_banking_summary, displayName);
            case "location_privacy":
                return context.getString(R.string.notification_privacy_location_summary, displayName);
            default:
                return super.getUserText();
        }
    }

    @Override
    public String getUserText() {
        Context context = GlobalApp.getAppContext();

        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(subtype) || TextUtils.isEmpty(displayName)) {
            return super.getUserText();
        }

        switch (subtype) {
            case "auth_privacy":
                return context.getString(R.string.notification_privacy_auth_summary, displayName);
            case "banking_privacy":
                return context.getString(R.string.notification_privacy_banking_summary, displayName);
            case "location_privacy":
                return context.getString(R.string.notification_privacy_location_summary, displayName);
            default:
                return super.getUserText();
        }
    }

    @Override
    public String getDescriptionText() {
        Context context = GlobalApp.getAppContext();

        DeviceItem device = resolveIcon();
        // Unlike the port-forward class, a device without a profile also falls back to the default
        // name.
        String deviceName = (device == null) || device.getProfile() == null ? context.getString(R.string.new_device_default_name) :
                TextUtils.isEmpty(device.getProfile().getBoxName()) ? context.getString(R.string.new_device_default_name) :
                        device.getProfile().getBoxName();

        if (TextUtils.isEmpty(subtype) || TextUtils.isEmpty(displayName)) {
            return super.getUserText();
        }

        // All three known subtypes share one description template, filled with the box name and
        // the display name; anything else uses the base user text.
        switch (subtype) {
            case "auth_privacy":
            case "banking_privacy":
            case "location_privacy":
                return context.getString(R.string.privacy_notification_description, deviceName, displayName);
            default:
                return super.getUserText();
        }
    }

    @Override
    public String getExtra() {
        Context context = GlobalApp.getAppContext();
        // The extra is a fixed date label, not data from the payload.
        return (context == null) ? null : context.getString(R.string.device_details_date_label);
    }

    @Override
    public boolean isActionable() {
        // Reports this notification as not actionable.
        return false;
    }

    @Override
    public SpannableString getSpannableHint(boolean processing) {
        if (isNameMissing()) return null;

        // For the auth and banking subtypes this can wrap an empty display name, since
        // isNameMissing never counts them as missing.
        return new SpannableString(displayName);
    }

    @Override
    public SpannableString getSpannableBody() {
        Context context = GlobalApp.getAppContext();

        if (isNameMissing()) return null;

        // The body is a fixed header, shown under the same condition as the hint.
        return new SpannableString(context.getString(R.string.new_device_default_header));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        JSONObject fields = NotificationFactory.getOrCreateDataJson(json);
        if (fields != null) {
            try {
                fields.put("display_name", displayName);
                fields.put("blocked_url", blockedUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public SpannableString getSpannableList(boolean processing) {
        // shorten is inherited; the result is null when no blocked URL was sent.
        return TextUtils.isEmpty(blockedUrl) ? null : new SpannableString(shorten(blockedUrl));
    }

    @Override
    public SpannableString getSpannableFooter() {
        Context context = GlobalApp.getAppContext();

        if (context == null) {
            return null;
        }

        // The footer label appears only alongside a blocked URL, matching getSpannableList.
        return TextUtils.isEmpty(blockedUrl) ? null : new SpannableString(context.getString(R.string.device_details_blocked_date_label));
    }

    @Override
    public SpannableString getSpannableNote() {
        String message = "";

        Context context = GlobalApp.getAppContext();
        if (context == null) {
            return null;
        }

        // Unknown subtypes leave the message empty, which gives a null note.
        switch (subtype) {
            case "auth_privacy":
                message = context.getString(R.string.notification_privacy_auth_note);
                break;
            case "banking_privacy":
                message = context.getString(R.string.notification_privacy_banking_note);
                break;
            case "location_privacy":
                message = context.getString(R.string.notification_privacy_location_note);
                break;
        }

        return TextUtils.isEmpty(message) ? null : new SpannableString(message);
    }
}
