/*
 * Builds the display content for a device threat notification whose threat entries are fetched
 * separately by threat group id. The constructor reads only the group id and count. resolveAction
 * stores the callback and calls registerCallback, which sends a box request. responseHandler then
 * appends one ThreatEntry per returned object, or one placeholder entry marking the error, and
 * signals the callback. Until then threats is null, so most text getters return null or the base
 * notification text. Each getter switches on the notification type to pick string resources or
 * entry fields, and toJson writes the group id and count back so a rebuilt instance reads them
 * again.
 */
package notifications;

import app.connect.BoxCommands;
import app.connect.DataError;
import app.connect.ResultListener;
import app.common2.Logger;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.main.MainActivity;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThreatNotification extends Notification {

    /**
     * One threat parsed from a response object. The "object" key may be a plain string, used as
     * the target, or an object supplying blocked_url, domain and the first status value. The other
     * fields come from optString, so missing keys become empty strings, never null; the getters
     * rely on this when they call equals and toLowerCase on them without null checks.
     */
    private class ThreatEntry {
        private String target = "";
        private String domain = "";
        private String status = "";
        private final String threatType;
        private final String threat;
        private final String threatSubtype;
        private final String referer;
        /**
         * Stays null when "object" is a string or is absent.
         */
        private JSONObject objectJson;

        ThreatEntry(JSONObject json)
        {
            Object object = json.opt("object");
            if (object instanceof String) {
                target = (String) object;
            } else if (object instanceof JSONObject) {
                objectJson = (JSONObject) object;
                target = objectJson.optString("blocked_url");
                domain = objectJson.optString("domain");
                JSONArray jsonArray = objectJson.optJSONArray("status");
                // Only the first status element is kept; a missing or empty array leaves status as
                // "".
                if (jsonArray != null && jsonArray.length() > 0)
                    status = jsonArray.optString(0);
            }
            threatType = json.optString("threat_type");
            threat = json.optString("threat");
            threatSubtype = json.optString("threat_subtype");
            referer = json.optString("referer");
        }

        boolean hasReferer() {
            return !TextUtils.isEmpty(referer);
        }
    }

    /**
     * Used as the request key in registerCallback and written back by toJson.
     */
    private final String threatGroupId;
    /**
     * Null until responseHandler stores its first entry; each later response appends to the same
     * list.
     */
    private List<ThreatEntry> threats;
    /**
     * Zero when the params are missing; getTitleResId uses it to choose between the plural and
     * singular titles.
     */
    private final int threatsCount;
    /**
     * Set by resolveAction and read through getListener when a response or failure arrives.
     */
    private ErrorCallback callback;

    ThreatNotification(JSONObject jsonObject) {
        super(jsonObject);
        JSONObject jsonObjAppFields = jsonObject.optJSONObject("app_fields");
        // A missing app_fields or notification_params falls back to "" and 0 instead of throwing.
        JSONObject jsonObjParams = (jsonObjAppFields != null) ? jsonObjAppFields.optJSONObject("notification_params") : null;
        threatGroupId =  jsonObjParams != null ? jsonObjParams.optString("threat_group_id") : "";
        threatsCount =  jsonObjParams != null ? jsonObjParams.optInt("threats_count") : 0;
    }

    @Override
    public String getStateKey() {
        return "is_safe";
    }

    @Override
    public String getDescription()
    {
        // An unknown device falls back to the base text. For malicious_host with the matched app
        // id, the count-based string used by malicious_apps is returned. For example, threatsCount
        // 3 passes "3" and the device name as format arguments.
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(getDeviceId());
        if (null == deviceItem)
            return super.getNotificationText();

        String deviceName = deviceItem.getName();
        Context appCtx = GlobalApp.getAppContext();

        switch (getNotificationType()) {
            case "malicious_apps":
                return appCtx.getString(2132019003, String.valueOf(threatsCount), deviceName);
            case "malicious_host":
                if("com.lantavia.boxse".equals(this.getAppId())){
                    return appCtx.getString(2132019003, String.valueOf(threatsCount), deviceName);
                }
                return appCtx.getString(2132019013, deviceName);
        }

        return super.getNotificationText();
    }

    @Override
    protected int getTitleResId()
    {
        switch (getNotificationType()) {
            case "malicious_host":
                return 2132019013;
            case "malicious_app":
            case "malicious_process":
                return 2132018999;
            case "malicious_apps":
                // A count of 0 or 1 gets the singular resource; only 2 or more gets the plural
                // one.
                return (threatsCount > 1?
                        2132018997 :
                        2132018998);
            case "ransomware":
                return 2132019190;
            case "malicious_url":
                return 2132019189;
            case "malicious_file":
                return 2132019188;
            default:
                return super.getTitleResId();
        }
    }

    @Override
    public String getDescriptionText()
    {
        // Only malicious_url with a first entry that has a threat type gets a type-specific
        // sentence. All other types, and unmatched threat types, reach the base text at the end.
        Context appCtx = GlobalApp.getAppContext();
        if (threats == null || appCtx == null)
            return super.getNotificationText();

        if (TextUtils.isEmpty(getNotificationType()))
            return null;

        switch (getNotificationType()) {
        case "malicious_url":
            if(threats.size() < 1)
                return null;

            ThreatEntry threatEntry = threats.get(0);
            if(null == threatEntry || TextUtils.isEmpty(threatEntry.threatType))
                return null;

            DeviceItem deviceItem = DeviceManagerV2.findDeviceById(getDeviceId());
            // An unknown device returns the same resource id that getSpannableFooter uses for
            // malicious_url.
            if(null == deviceItem)
                return appCtx.getString(2132019005);
            String deviceName = deviceItem.getName();
            if(TextUtils.isEmpty(deviceName))
                return super.getNotificationText();

            // The type is lowercased, so "Phishing" matches "phishing". An unmatched value leaves
            // the inner switch and then the outer case, so execution reaches the final return.
            switch (threatEntry.threatType.toLowerCase()) {
                case "untrusted":
                    return appCtx.getString(2132019072, deviceName);
                case "fraud":
                    return appCtx.getString(2132019069, deviceName);
                case "phishing":
                    return appCtx.getString(2132019071, deviceName);
                case "miner":
                    return appCtx.getString(2132019070, deviceName);
                case "pua":
                case "malware":
                    return appCtx.getString(2132019068, deviceName);
                case "certificate":
                    return appCtx.getString(2132019061, deviceName);
            }
        }
        return super.getNotificationText();
    }

    @Override
    public int getIconRes()
    {
        return 2131231320;
    }

    @Override
    public String getExtra()
    {
        // Detail text appears only when there is at most one entry; a null list or two or more
        // entries give "".
        if (TextUtils.isEmpty(getNotificationType()))
            return "";
        if (threats == null || threats.size() > 1)
            return "";
        String details = "";
        if(getNotificationType().equals("malicious_host")){
            if (!threats.isEmpty()) {
                // For hosts the detail is the first entry's status, capitalized; for example,
                // "phishing" becomes "Phishing".
                details = threats.get(0).status;
                if (!TextUtils.isEmpty(details)) {
                    details = details.substring(0, 1).toUpperCase() + details.substring(1);
                }
            }
        } else {
            // The list has at most one entry here, so the loop yields that entry's threat. With
            // zero entries it leaves "".
            for (int i = 0; i < threats.size(); i++) {
                ThreatEntry te = threats.get(i);
                details = (te != null ? te.threat : "");
            }
            if (!TextUtils.isEmpty(details)) {
                details = details.substring(0, 1).toUpperCase() + details.substring(1);
            }
        }
        return details;
    }

    @Override
    public boolean isExpandable()
    {
        // hasReferer() returns false for a null list, which keeps threats.size() below from
        // running on null.
        if (!hasReferer())
            return false;
        // c counts entries that have a referer; the method returns true as soon as a second one is
        // found.
        for (int i = 0, c = 0; i < threats.size(); i++) {
            if (threats.get(i).hasReferer())
                c++;
            if (c > 1)
                return true;
        }
        return false;
    }

    @Override
    public boolean hasMultipleItems()
    {
        return (threats != null && threats.size() > 1);
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public SpannableString getSpannableDetail(boolean expand)
    {
        Context appCtx = GlobalApp.getAppContext();
        if (threats == null || appCtx == null)
            return null;

        if (TextUtils.isEmpty(getNotificationType()))
            return null;
        switch (getNotificationType()) {
        case "malicious_url":
            CharSequence sequence = "";
            String sep = "";
            // Joins shortened referers with blank lines and skips entries without one. For
            // example, referers a and b give shorten(a), "\n\n", shorten(b). With expand true the
            // loop stops after the first appended referer.
            for (int i = 0; i < threats.size(); i++) {
                ThreatEntry te = threats.get(i);
                String line = (te != null && te.hasReferer()) ? shorten(te.referer) : "";
                if (!TextUtils.isEmpty(line) && te != null) {
                    sequence = TextUtils.concat(sequence, sep, new SpannableString(line));
                    if (expand) {
                        break;
                    }
                    // The separator is switched on only after the first line is appended, so the
                    // text never starts with a blank line.
                    if (sep.equals("")) {
                        sep = "\n\n";
                    }
                }
            }
            // Returns null instead of an empty span when no entry had a referer.
            return TextUtils.isEmpty(sequence) ? null : new SpannableString(sequence);
        }
        return null;
    }

    @Override
    public SpannableString getSpannableSummary()
    {
        Context appCtx = GlobalApp.getAppContext();
        if (threats == null || appCtx == null)
            return null;
        switch (getNotificationType()) {
        case "malicious_url":
             // The summary appears only when at least one entry carries a referer.
             return (hasReferer()) ? new SpannableString(appCtx.getString(2132019018)) : null;
        default:
            return null;
        }
    }

    @Override
    public void resolveAction(final ErrorCallback listener)
    {
        // Without a listener or an activity, nothing is stored or requested.
        if(listener == null || MainActivity.getActivity() == null){
            return;
        }

        // The loading state is cleared in onError and registerCallback.
        MainActivity.getActivity().getStatusManager().setWorkType(4);
        callback = listener;
        registerCallback();
    }

    @Override
    public JSONObject toJson()
    {
        // Creates app_fields and notification_params when absent, so the constructor's lookups
        // find the saved values. A JSONException is printed and the partly filled object is still
        // returned.
        JSONObject jsonObjThreat = super.toJson();

        if (jsonObjThreat != null) {
            try {
                JSONObject app_fields = jsonObjThreat.optJSONObject("app_fields");
                if(null == app_fields){
                    app_fields = new JSONObject();
                    jsonObjThreat.put("app_fields", app_fields);
                }
                JSONObject notification_params = app_fields.optJSONObject("notification_params");
                if(null == notification_params){
                    notification_params = new JSONObject();
                    app_fields.put("notification_params", notification_params);
                }

                notification_params.put("threat_group_id", threatGroupId);
                notification_params.put("threats_count", threatsCount);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return jsonObjThreat;
    }

    @Override
    public SpannableString getSpannableList(boolean expand)
    {
        Context appCtx = GlobalApp.getAppContext();
        // A placeholder entry left by a failed request hides the list entirely. The short-circuit
        // on threats != null guards get(0) before the later null check.
        if (threats != null && !threats.isEmpty()
                && (threats.get(0).threatType.equals("threat_removed")
                || threats.get(0).threatType.equals("threat_other_error")))
            return null;
        if (threats == null || appCtx == null)
            return null;

        if (TextUtils.isEmpty(getNotificationType()))
            return null;
        switch (getNotificationType()) {
        case "malicious_host": {
            // an empty list yields the same empty text as the generic branch
            if(threats.isEmpty())
                return new SpannableString("");

            ThreatEntry

                    te =threats.get(0);
            // Only the first entry's domain is shown for hosts.
            return new SpannableString(te.domain);
        }

        case "malicious_apps":
            case "malicious_processes":
            CharSequence sequence = "";
            String sep = "";
            for (int i = 0; i < threats.size(); i++) {
                ThreatEntry te = threats.get(i);
                // Entries with an empty target or empty threat type are skipped. The type is
                // capitalized before formatting, so "adware" becomes "Adware".
                String line = (te != null ? shorten(te.target) : "");
                if (!TextUtils.isEmpty(line) && te != null && !TextUtils.isEmpty(te.threatType)) {
                    String threatType = te.threatType;
                    threatType = (threatType.substring(0, 1).toUpperCase() + threatType.substring(1));
                    String format = String.format(appCtx.getString(2132019002), threatType, line);
                    sequence = TextUtils.concat(sequence, sep, new SpannableString(format));
                    if (expand) {
                        break;
                    }
                    if (sep.equals("")) {
                        sep = "\n\n";
                    }
                }
            }
            // Unlike getSpannableDetail, this returns an empty span rather than null when nothing
            // was appended.
            return new SpannableString(sequence);
        default:
            CharSequence sequence1 = "";
            String sep1 = "";
            for (int i = 0; i < threats.size(); i++) {
                ThreatEntry te = threats.get(i);
                // Other types list shortened targets only, with the same blank-line and expand
                // rules as above.
                String line = (te != null ? shorten(te.target) : "");
                if (!TextUtils.isEmpty(line) && te != null) {
                    sequence1 = TextUtils.concat(sequence1, sep1, new SpannableString(line));
                    if (expand) {
                        break;
                    }
                    if (sep1.equals("")) {
                        sep1 = "\n\n";
                    }
                }
            }

            return new SpannableString(sequence1);
        }
    }

    @Override
    public SpannableString getSpannableFooter()
    {
        Context appCtx = GlobalApp.getAppContext();
        // The same placeholder check as getSpannableList removes the footer after a failed
        // request.
        if (threats != null && !threats.isEmpty()
                && (threats.get(0).threatType.equals("threat_removed")
                || threats.get(0).threatType.equals("threat_other_error")))
            return null;
        if (threats == null || appCtx == null)
            return null;

        if (TextUtils.isEmpty(getNotificationType()))
            return null;
        switch (getNotificationType()) {
        case "malicious_file":
            return new SpannableString(appCtx.getString(2132019007));
        case "malicious_url":
            return (threats.size() < 1) ? null : new SpannableString(appCtx.getString(2132019005));
        case "malicious_host":
            // The host footer requires the first entry to have a non-empty domain.
            return (threats.isEmpty() || TextUtils.isEmpty(threats.get(0).domain)) ? null : new SpannableString(appCtx.getString(2132019004));
        case "malicious_process":
            return new SpannableString(appCtx.getString(2132018976));
        case "ransomware":
        case "malicious_app":
            return new SpannableString(appCtx.getString(2132018974));
        case "malicious_apps":
            return new SpannableString(appCtx.getString(2132019000));
        case "malicious_processes":
            return new SpannableString(appCtx.getString(2132018977));
        default:
            return null;
    }
    }

    @Override
    public SpannableString getSpannableNote()
    {
        // There is no top-level threats check, because ransomware, file, app and apps notes do not
        // depend on entries.
        Context appCtx = GlobalApp.getAppContext();
        if (appCtx == null)
            return null;

        if (TextUtils.isEmpty(getNotificationType()))
            return null;
        switch (getNotificationType()) {
        case "malicious_url":
        case "malicious_host": {
            if (threats == null)
                return null;
            if (threats.size() < 1)
                return null;
            ThreatEntry te = threats.get(0);
            if (te == null)
                return null;
            // Hosts are classified by the status from the object JSON; URLs are classified by
            // threat_type. Both are lowercased, so "Fraud" selects the fraud note.
            String threatType = "malicious_host".equals(getNotificationType()) ? te.status : te.threatType;
            if (TextUtils.isEmpty(threatType))
                return null;
            switch (threatType.toLowerCase()) {
                case "untrusted":
                    return new SpannableString(appCtx.getString(2132019017));
                case "fraud":
                    return new SpannableString(appCtx.getString(2132019014));
                case "phishing":
                    return new SpannableString(appCtx.getString(2132019016));
                case "miner":
                    return new SpannableString(appCtx.getString(2132019050));
                case "certificate":
                    String threatSubtype = te.threatSubtype;
                    return certificateErrorText(appCtx, threatSubtype);
                case "malware":
                    return new SpannableString(appCtx.getString(2132019015));
                case "pua":
                    return new SpannableString(appCtx.getString(2132019051));
                case "threat_removed":
                    return new SpannableString(appCtx.getString(2132019053));
                default:
                    // Unrecognised types get the same resource that the process branch uses for
                    // threat_other_error.
                    return new SpannableString(appCtx.getString(2132019052));
            }
        }
        case "ransomware":
            return new SpannableString(appCtx.getString(2132019049));
        case "malicious_file":
            return new SpannableString(appCtx.getString(2132019008));
        case "malicious_app":
            return new SpannableString(appCtx.getString(2132018995));
        case "malicious_process":
        case "malicious_processes": {
            // Only a single entry is inspected. Placeholder types map to the removed or error
            // notes, and anything else, including several entries, gets the default process note.
            if (threats != null && threats.size() == 1) {
                ThreatEntry entry = threats.get(0);
                if (entry == null)
                    return new SpannableString(appCtx.getString(2132018996));
                String entryType = entry.threatType;
                if (TextUtils.isEmpty(entryType))
                    return new SpannableString(appCtx.getString(2132018996));
                if ("threat_removed".equalsIgnoreCase(entryType))
                    return new SpannableString(appCtx.getString(2132019053));
                if ("threat_other_error".equalsIgnoreCase(entryType))
                    return new SpannableString(appCtx.getString(2132019052));
            }
            return new SpannableString(appCtx.getString(2132018996));
        }
        case "malicious_apps":
            return new SpannableString(appCtx.getString(2132019001));
        default:
            return null;
    }
    }

    /**
     * Receives the result of registerCallback. Non-array data changes nothing and notifies no one.
     * An array adds an entry for each object element and then signals the callback through onError
     * with an empty string, even if no element was an object.
     */
    private final ResultListener responseHandler = new ResultListener() {
        @Override
        public void onSuccess(Object data) {
            JSONArray result = (data instanceof JSONArray) ? (JSONArray)data : null;

            if(result != null) {
                for(int i=0; i<result.length(); ++i) {
                    JSONObject obj = result.optJSONObject(i);
                    if(obj != null) {
                        if(getThreats() == null) {
                            setThreats(new ArrayList<ThreatEntry>());
                        }
                        getThreats().add(new ThreatEntry(obj));
                    }
                }
                if (getListener() != null) getListener().onError("");
            }
        }

        @Override
        public void onError(DataError error) {

            if(MainActivity.getActivity() != null) {
                MainActivity.getActivity().getStatusManager().showOverlay(false);
            }

            // The single code tested here maps to threat_removed and any other code maps to
            // threat_other_error. These are the placeholder types that getSpannableList,
            // getSpannableFooter and getSpannableNote test.
            int errorCode = error.getCode();

            JSONObject object = new JSONObject();
            try {
                if(errorCode == 32701)
                    object.put("threat_type", "threat_removed");
                else
                    object.put("threat_type", "threat_other_error");
            } catch (JSONException e) {
                // If put fails, the entry is still added, with an empty threat type.
                Logger.logError(tag,e.getLocalizedMessage());
            }
            if(getThreats() == null) {
                setThreats(new ArrayList<ThreatEntry>());
            }
            getThreats().add(new ThreatEntry(object));
            // Errors end with onDone rather than onError(""), after the placeholder has been stored.
            if (getListener() != null) getListener().onDone();
        }

    };

    /**
     * True when any entry has a non-empty referer; false for a null list.
     */
    private boolean hasReferer()
    {
        if (threats == null)
            return false;
        for (int i = 0; i < threats.size(); i++) {
            if (threats.get(i).hasReferer())
                return true;
        }
        return false;
    }

    private List<ThreatEntry> getThreats() {
        return threats;
    }

    private void setThreats(List<ThreatEntry> threats) {
        this.threats = threats;
    }

    private ErrorCallback getListener() {
        return callback;
    }

    private SpannableString certificateErrorText(Context appCtx, String threatSubtype)
    {
        // threatSubtype comes from optString and is never null. An unknown or empty subtype
        // returns null, so no note is shown.
        switch(threatSubtype) {
            case "certificate_wrong_host":
                return new SpannableString(appCtx.getString(2132019067));
            case "certificate_self_signed":
                return new SpannableString(appCtx.getString(2132019065));
            case "certificate_expired":
                return new SpannableString(appCtx.getString(2132019063));
            case "certificate_revoked":
                return new SpannableString(appCtx.getString(2132019064));
            case "untrusted_root":
                return new SpannableString(appCtx.getString(2132019066));
            case "error":
                return new SpannableString(appCtx.getString(2132019062));
            default:
                return null;
        }
    }

    /**
     * When there is no app context, no request is sent; the overlay is cleared and onDone is
     * called at once. If this runs before resolveAction, callback is null and nobody is notified.
     */
    public void registerCallback() {
        if(GlobalApp.getAppContext() != null) {
            BoxCommands.forwardBoxRequest(GlobalApp.getAppContext(), threatGroupId, responseHandler);
        } else {
            MainActivity.getActivity().getStatusManager().showOverlay(false);
            if (callback != null) callback.onDone();
        }
    }
}
