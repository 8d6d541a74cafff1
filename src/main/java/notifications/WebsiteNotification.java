/*
 * Describes a website notification from two fields, display_name and domain. Both are read by the
 * constructor from the data JSON located through NotificationFactory, and toJson writes them back
 * to the same place so a cached copy restores them. The display name drives the detail and
 * summary, and the domain drives the list and footer; each getter returns null when its field is
 * empty. The note is always present, and the description uses the device name unless the device is
 * unknown, its name is empty, or the app id matches the excluded one.
 */
package notifications;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.text.SpannableString;

import app.common2.Logger;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import com.lantavia.centralmgmt.GlobalApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebsiteNotification extends NotificationBaseAnomaly {

    /**
     * Has no members beyond its constructors; the static Companion field below is the only
     * instance created here.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final int STABILITY_FLAGS = 8;
    /**
     * Both fields start as "" and optString returns "" for missing keys, so the length checks in
     * the getters never see null.
     */
    private String displayName = "";
    private String domain = "";

    public WebsiteNotification(JSONObject json) {
        super(json);
        JSONObject dataJson = NotificationFactory.extractDataJson(json);
        this.displayName = dataJson.optString("display_name");
        this.domain = dataJson.optString("domain");
    }

    @Override
    public String getStateKey() {
        return "is_safe";
    }

    @Override
    public String getDescriptionText() {
        String text;
        DeviceItem device = DeviceManagerV2.findDeviceById(getDeviceId());
        if (device != null) {
            String name = device.getName();
            // An empty name or the matched app id falls back to the base text.
            if ((name.length() > 0) && !"com.lantavia.boxse".equals(getAppId())) {
                text = GlobalApp.getAppContext().getString(2132019013, name);
            } else {
                text = super.getNotificationText();
            }
        } else {
            text = super.getNotificationText();
        }
        return text;
    }

    @Override
    public boolean hasMultipleItems() {
        return false;
    }

    @Override
    public SpannableString getSpannableDetail(boolean expand) {
        SpannableString spannableString;
        // The detail and the summary both depend on displayName, so they appear together or not at
        // all.
        if (this.displayName.length() > 0) {
            spannableString = new SpannableString(this.displayName);
        } else {
            spannableString = null;
        }
        return spannableString;
    }

    @Override
    public SpannableString getSpannableSummary() {
        SpannableString spannableString;
        if (this.displayName.length() > 0) {
            spannableString = new SpannableString(GlobalApp.getAppContext().getString(2132019011));
        } else {
            spannableString = null;
        }
        return spannableString;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // If the data object is null, nothing is written and the base JSON is returned unchanged;
        // a put failure is logged and the rest of the JSON is still returned.
        JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
        if (dataJson != null) {
            try {
                dataJson.put("display_name", this.displayName);
                dataJson.put("domain", this.domain);
            } catch (JSONException e) {
                Logger.logInfo(tag, "Error saving notification to cache:" + e.getLocalizedMessage());
            }
        }
        return json;
    }

    @Override
    public SpannableString getSpannableList(boolean expand) {
        SpannableString spannableString;
        // The list and the footer both depend on domain, so they appear together or not at all.
        if (this.domain.length() > 0) {
            spannableString = new SpannableString(this.domain);
        } else {
            spannableString = null;
        }
        return spannableString;
    }

    @Override
    public SpannableString getSpannableFooter() {
        SpannableString spannableString;
        if (this.domain.length() > 0) {
            spannableString = new SpannableString(GlobalApp.getAppContext().getString(2132019012));
        } else {
            spannableString = null;
        }
        return spannableString;
    }

    @Override
    public int getSecondaryColor() {
        return 2132019009;
    }

    @Override
    public SpannableString getSpannableNote() {
        // Returned for every instance, with no field checks.
        return new SpannableString(GlobalApp.getAppContext().getString(2132019010));
    }
}
