/*
 * Parses one security-exception record from a JSON object into fixed display fields, and lets the
 * user apply it. The constructor picks a single url from the object's keys and derives a domain by
 * rules that depend on object_type, threat type and subtype. The fetch callback drops records
 * whose domain ends up empty. addException sends the exception id to the box and keeps a listener
 * in callback until a reply arrives, so a second call while one is outstanding returns false and
 * sends nothing.
 */
package app.device2;

import android.text.TextUtils;

import app.common2.NetUtils;
import app.common2.TimeUtils;
import app.connect.BoxCommands;
import app.connect.DataError;
import app.connect.ResultListener;
import app.device3.DeviceItem;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AnomalyException {

    private final String threatType;
    private final String threatSubtype;
    private final String blockedUrl;
    private final String threat;
    private final String domain;
    private final String threatId;
    private final String url;
    private final String objectType;
    private final String exceptionId;
    private final String deviceId;
    private final long lastModified;
    /**
     * Set only when domain came from the object's domain or blocked_url key, not from a url
     * fallback.
     */
    private boolean domainMatched = false;
    private ResultListener callback;

    public AnomalyException(JSONObject json) {
        // A null record is treated as empty, so every string field becomes an empty string and
        // domain ends up empty.
        if (json == null) json = new JSONObject();
        this.lastModified = json.optLong("last_modified", -9223372036854775000L);
        this.threat = json.optString("threat");
        this.exceptionId = json.optString("exception_id");
        this.threatType = json.optString("threat_type");
        this.threatSubtype = json.optString("threat_subtype");
        this.objectType = json.optString("object_type");
        this.threatId = json.optString("threat_id");

        // The stored value is the matched device's name, or an empty string when no device has
        // that id.
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(json.optString("device_id"));
        this.deviceId = deviceItem != null ? deviceItem.getName() : "";

        JSONObject objectJson = json.optJSONObject("object");
        if (objectJson != null) {
            this.blockedUrl = objectJson.optString("blocked_url");

            // The first non-empty of blocked_url, clean_url and dst_ip wins; with all three absent
            // url is empty.
            if (!objectJson.optString("blocked_url").isEmpty()) {
                this.url = objectJson.optString("blocked_url");
            } else if (!objectJson.optString("clean_url").isEmpty()) {
                this.url = objectJson.optString("clean_url");
            } else {
                this.url = objectJson.optString("dst_ip");
            }
            // Example: object_type url with no domain key but blocked_url set gives domain equal
            // to blocked_url and domainMatched true; a privacy behaviour with subtype auth and
            // neither key falls back to url.
            if (isUrlException()) {
                String domain = "";
                if (!TextUtils.isEmpty(objectJson.optString("domain"))) {
                    domain = objectJson.optString("domain");
                } else if (!TextUtils.isEmpty(this.blockedUrl)) {
                    domain = this.blockedUrl;
                }
                if (!TextUtils.isEmpty(domain)) {
                    this.domain = domain;
                    domainMatched = true;
                } else if (isPrivacyAuthException()) {
                    this.domain = this.url;
                } else {
                    this.domain = "";
                }
            } else {
                // For these records a behaviour record takes url as its domain, and any other
                // object type gets an empty domain, which keeps it out of the fetched list.
                this.domain = this.getObjectType().equals("url") ? this.blockedUrl : getObjectType().equals("behaviour") ? this.url : "";
            }
        } else {
            this.domain = "";
            this.url = "";
            this.blockedUrl = "";
        }

    }

    /**
     * Used by the listener in addException to clear the pending request once a reply arrives.
     */
    static void setCallback(final AnomalyException anomalyException, final ResultListener value) {
        anomalyException.callback = value;
    }

    /**
     * Fields are read with optString, which returns an empty string for absent keys, so these
     * equals calls never see null.
     */
    private boolean isPrivacyAuthException() {
        return this.objectType.equals("behaviour") && this.threatType.equals("privacy") &&
                (this.threatSubtype.equals("auth") || this.threatSubtype.equals("banking"));
    }

    private boolean isUrlException() {
        return this.objectType.equals("url") || isPrivacyAuthException();
    }

    public String getLastModified() {
        return TimeUtils.formatTimeAndDate(lastModified);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public String getUrl() {
        return url;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getThreat() {
        return threat;
    }

    public String getThreatId() {
        return threatId;
    }

    public String getDomain() {
        return domain;
    }

    public String getBlockedUrl() {
        return blockedUrl;
    }

    public boolean isDomainMatched() {
        return domainMatched;
    }

    public boolean hasDomain() {
        return !getDomain().isEmpty();
    }

    /**
     * Returns true only when a request was actually sent; the repository relies on that to remove
     * the item from its list.
     */
    public boolean addException() {
        if (callback != null) {
            return false;
        }
        GlobalApp app = (GlobalApp) GlobalApp.getAppContext();
        // When offline, the error is reported to the user and callback stays null, so a later call
        // can try again.
        if (!NetUtils.isOnline(app)) {
            app.showErrorToUser(new DataError(-4, null));
            return false;
        }

        callback = new ResultListener() {
            @Override
            public void onSuccess(final Object result) {
                setCallback(AnomalyException.this, null);
                // The reply's success flag picks the success or failure message; nothing is shown
                // when no main activity exists.
                if (MainActivity.getActivity() != null) {
                    MainActivity.getActivity()
                            .showMessageRes(NetUtils.isSuccessResponse(result, false) ?
                                    R.string.exception_apply_success_msg :
                                    R.string.exception_apply_failed_msg
                            );
                }
            }

            @Override
            public void onError(final DataError dataError) {
                setCallback(AnomalyException.this, null);
                if (MainActivity.getActivity() != null) {
                    MainActivity.getActivity().showMessageRes(R.string.exception_apply_failed_msg);
                }
            }
        };
        BoxCommands.forwardBoxQuery(GlobalApp.getAppContext(), exceptionId, callback);
        return true;
    }
}
