/*
 * A blocked-URL anomaly notification built from the data object of its JSON: the clean and blocked
 * URLs, a display name, and an apps array. Each text slot is derived from these fields and from
 * the inherited threatType. A slot returns null when its field is empty or no application context
 * exists. Threat types select localized strings in getDescriptionText and getSpannableNote. The
 * two use slightly different sets, so "spam" gets a note but a generic description.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

class DangerousUrlNotification extends NotificationBaseAnomaly {
    private final String cleanUrl;
    private final String blockedUrl;
    private final String displayName;
    /**
     * Null when the JSON has no "apps" array, since optJSONArray returns null for a missing key.
     */
    private final JSONArray apps;
    private final String appName;

    DangerousUrlNotification(JSONObject json) {
        super(json);
        JSONObject jsonData = NotificationFactory.extractDataJson(json);
        this.cleanUrl = jsonData.optString("clean_url");
        this.blockedUrl = jsonData.optString("blocked_url");
        this.displayName = jsonData.optString("display_name");
        this.apps = jsonData.optJSONArray("apps");
        String appName = findAppName(this.apps);
        // Falls back to the display name when no app carries a usable pretty_name.
        this.appName = !TextUtils.isEmpty(appName) ? appName : this.displayName;
    }

    /**
     * Returns the first non-empty pretty_name in array order. For [{"pretty_name":""},
     * {"pretty_name":"Mail"}] it skips the first entry and returns "Mail". It returns null for a
     * null or empty array.
     */
    private String findAppName(JSONArray apps) {
        if (apps != null) {
            for (int i = 0; i < apps.length(); i++) {
                JSONObject jsonObject = apps.optJSONObject(i);
                String name = jsonObject.optString("pretty_name");
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        return null;
    }

    @Override
    public String getStateKey() {
        return "is_safe";
    }

    @Override
    public String getDescription() {
        return super.getNotificationText();
    }

    /**
     * Only a known device with a non-empty name gets a threat-specific sentence built around that
     * name. An empty threatType is treated like "malware". Unknown types, including "spam", fall
     * back to the generic notification text, as does a missing device or an empty device name.
     */
    @Override
    public String getDescriptionText() {
        String deviceId = getDeviceId();
        // Without a device id, or when no device matches it, there is no name to insert.
        if (TextUtils.isEmpty(deviceId) || DeviceManagerV2.findDeviceById(deviceId) == null) {
            return super.getNotificationText();
        }
        DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
        if (device == null) return super.getNotificationText();
        String name = device.getName();
        Context context = GlobalApp.getAppContext();
        if (!TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(threatType)) return context.getString(R.string.near_malicious_web_text, name);
            switch (threatType) {
                case "phishing":
                    return context.getString(R.string.near_phishing_web_text, name);
                case "malware":
                    return context.getString(R.string.near_malicious_web_text, name);
                case "pua":
                    return context.getString(R.string.near_pua_web_text, name);
                case "fraud":
                    return context.getString(R.string.near_fraud_web_text, name);
                case "exploit":
                    return context.getString(R.string.near_exploit_web_text, name);
                case "miner":
                    return context.getString(R.string.near_miner_web_text, name);
                case "infected":
                    return context.getString(R.string.near_infected_web_text, name);
                case "untrusted":
                    return context.getString(R.string.near_untrusted_web_text, name);
                default:
                    return super.getNotificationText();
            }
        }
        return super.getNotificationText();
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public SpannableString getSpannableDetail(boolean isExpanded) {
        // Shows the shortened clean URL only when it exists and differs from the blocked URL. When
        // the two are equal there is nothing extra to offer.
        if (TextUtils.isEmpty(cleanUrl)) return null;
        if (cleanUrl.equals(blockedUrl)) return null;
        return new SpannableString(Notification.shorten(cleanUrl));
    }

    @Override
    public SpannableString getSpannableSummary() {
        // Uses the same condition as the detail slot, so summary and detail appear or disappear
        // together.
        if (TextUtils.isEmpty(cleanUrl)) return null;
        Context context = GlobalApp.getAppContext();
        if (cleanUrl.equals(blockedUrl)) return null;
        if (context == null) return null;
        return new SpannableString(context.getString(R.string.safe_web_message));
    }
    @Override
    public SpannableString getSpannableItems(boolean isExpanded) {
        // The app name, or the display name when no app was found.
        if (!TextUtils.isEmpty(appName)) {
            return new SpannableString(appName);
        }
        return null;
    }

    @Override
    public SpannableString getSpannableAction() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        // The site-settings action is offered only when a display name exists, matching the hint
        // slot below.
        return !TextUtils.isEmpty(displayName) ? new SpannableString(context.getString(R.string.notification_site_settings)) : null;
    }

    @Override
    public SpannableString getSpannableHint(boolean isExpanded) {
        if (!TextUtils.isEmpty(displayName)) {
            return new SpannableString(displayName);
        }
        return null;
    }
    @Override
    public SpannableString getSpannableBody() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        // This label introduces the app name shown in the items slot, so it is omitted when that
        // name is empty.
        return !TextUtils.isEmpty(appName) ? new SpannableString(context.getString(R.string.app_used_to_access)) : null;
    }



    /**
     * Writes back the four fields the constructor reads. With org.json, putting a null apps array
     * removes the key instead of storing null.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JSONObject jsonData = NotificationFactory.getOrCreateDataJson(json);
        if (jsonData != null) {
            try {
                jsonData.put("clean_url", cleanUrl);
                jsonData.put("blocked_url", blockedUrl);
                jsonData.put("display_name", displayName);
                jsonData.put("apps", apps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public SpannableString getSpannableList(boolean isExpanded) {
        // Null when shorten yields null for the blocked URL.
        String url = Notification.shorten(blockedUrl);
        if (url == null) return null;
        return new SpannableString(url);
    }
    @Override
    public SpannableString getSpannableFooter() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        return new SpannableString(context.getString(R.string.blocked_attempt));
    }

    @Override
    public int getSecondaryColor() {
        return 2132019033;
    }

    /**
     * Maps threat types to a short note. "spam" shares the malware text, and "exploit", "infected"
     * and "untrusted" share one text. Any other type leaves note empty, so null is returned.
     */
    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        if (TextUtils.isEmpty(threatType) || context == null) return null;
        String note = "";
        switch (threatType) {
            case "phishing":
                note = context.getString(R.string.phishing_attempt);
                break;
            case "malware":
            case "spam":
                note = context.getString(R.string.malicious_website);
                break;
            case "pua":
                note = context.getString(R.string.potential_unwanted_application);
                break;
            case "fraud":
                note = context.getString(R.string.fraud_blocked);
                break;
            case "exploit":
            case "infected":
            case "untrusted":
                note = context.getString(R.string.platform_exploit_blocked);
                break;
            case "miner":
                note = context.getString(R.string.miner_blocked);
                break;
            default:
        }
        if (TextUtils.isEmpty(note)) return null;
        return new SpannableString(note);
    }


}
