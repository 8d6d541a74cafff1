/*
 * Threat notification that reads display_name and threat_name from the notification data and
 * threat_group_id from notification_params. It builds its list text from threat entries delivered
 * to dataListener. Until that listener receives a JSON array, threatItems stays null and getExtra
 * and getSpannableList return "" or null. The exploit subtype switches the description and note
 * texts. toJson writes the threat fields back so they survive a rebuild.
 */
package notifications;

import app.connect.DataError;
import app.connect.ResultListener;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreatNotification2 extends Notification {
    /**
     * Null until the first entry arrives. Entries then accumulate across deliveries and nothing
     * here clears them.
     */
    private List<ThreatEntry> threatItems;
    private final String displayName;
    private final String threatName;
    private final String threatGroupId;
    /**
     * onSuccess skips non-array data and array elements that are not objects. The list is created
     * lazily, so an empty array leaves it null.
     */
    private final ResultListener dataListener = new ResultListener() {
        @Override
        public void onSuccess(Object data) {
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : null;
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        if (threatItems == null) {
                            threatItems = new ArrayList<>();
                        }

                        threatItems.add(new ThreatEntry(item));
                    }
                }
            }

            // The listener is told on success and on error alike, with a null error both times, so
            // a waiting view always gets a callback.
            if (listener != null) listener.onItemAdded(null);
        }

        @Override
        public void onError(DataError error) {
            if (listener != null) listener.onItemAdded(null);
        }
    };

    ThreatNotification2(final JSONObject json) {
        super(json);
        JSONObject dataJson = NotificationFactory.extractDataJson(json);
        JSONObject original = json.optJSONObject("app_fields");
        JSONObject notification_params = null;
        if (original != null) {
            notification_params = original.optJSONObject("notification_params");
        }

        displayName = dataJson.optString("display_name");
        threatName = dataJson.optString("threat_name");
        // Becomes "" when app_fields or its notification_params is missing, so toJson never writes
        // a null group id.
        threatGroupId = notification_params != null
                ? notification_params.optString("threat_group_id") : "";
    }

    @Override
    public String getStateKey() {
        return "is_safe";
    }

    @Override
    public String getDescriptionText() {
        final Context ctx = GlobalApp.getAppContext();
        // The exploit subtype formats a string with displayName. Any other subtype, or a missing
        // context, falls back to the base text.
        if (ctx != null && "exploit".equals(getSubtype())) {
            return ctx.getString(2132018902, displayName);
        }
        return super.getDescriptionText();
    }

    @Override
    public int getIconRes() {
        return 2131231320;
    }

    @Override
    public String getExtra() {
        if (threatItems == null) return "";
        String res;
        if (TextUtils.isEmpty(getNotificationType())) {
            return null;
        }

        // Example: two or more entries give "". A single entry gives its threat string. Because
        // the list only exists once an entry was added, it is never empty here.
        if (threatItems.size() > 1) {
            res = "";
        } else {
            res = "";
            for (int i = 0; i < threatItems.size(); ++i) {
                ThreatEntry item = threatItems.get(i);
                res = item != null ? item.getThreat() : "";
            }
        }
        return res;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        // Threat fields are added only when a data object is found. Otherwise the root is returned
        // as the base built it.
        JSONObject data = JsonHelper.findDataJson(root);
        if (data != null) {
            try {
                if (!TextUtils.isEmpty(displayName)) {
                    data.put("display_name", displayName);
                }
                if (!TextUtils.isEmpty(threatName)) {
                    data.put("threat_name", threatName);
                }
                JSONObject app_fields = root.optJSONObject("app_fields");
                if (app_fields == null) {
                    app_fields = new JSONObject();
                    root.put("app_fields", app_fields);
                }

                JSONObject notification_params = app_fields.optJSONObject("notification_params");
                if (notification_params == null) {
                    notification_params = new JSONObject();
                    app_fields.put("notification_params", notification_params);
                }

                // threat_group_id is written even when empty, so every serialized record carries
                // the key.
                notification_params.put("threat_group_id", threatGroupId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return root;
    }

    @Override
    public SpannableString getSpannableList(boolean hasCloudCall) {
        SpannableString ss;
        Context ctx = GlobalApp.getAppContext();
        if (threatItems == null || ctx == null) return null;

        if (TextUtils.isEmpty(getNotificationType())) {
            return null;
        }

        CharSequence ret = "";
        String separator = "";

        // Entries with an empty object or threat type are skipped. Valid ones are joined by a
        // blank line, e.g. two entries give "A\n\nB". With hasCloudCall set, only the first valid
        // entry is shown.
        for (int i = 0; i < threatItems.size(); ++i) {
            ThreatEntry item = threatItems.get(i);
            String object = item != null ? Notification.shorten(item.getObject()) : "";
            if (!TextUtils.isEmpty(object) && item != null && !TextUtils.isEmpty(item.getThreatType())) {
                // Capitalises the first letter, e.g. "trojan" becomes "Trojan". The check above
                // rules out an empty type, so substring(0, 1) cannot throw.
                String threatType = item.getThreatType().substring(0, 1).toUpperCase() + item.getThreatType().substring(1);
                String text = String.format(ctx.getString(2132019002), threatType, object);
                ret = TextUtils.concat(ret, separator, new SpannableString(text));
                if (hasCloudCall) {
                    // add only the first one
                    break;
                }
                if (separator.equals("")) {
                    // add separator only for the first one
                    separator = "\n\n";
                }
            }
        }
        ss = new SpannableString(ret);
        return ss;
    }

    @Override
    public SpannableString getSpannableFooter() {
        SpannableString ss;
        // Uses the current activity rather than the application context, so there is no footer
        // while no activity is available.
        Context ctx = MainActivity.getActivity();
        if (ctx == null) return null;

        ss = new SpannableString(ctx.getString(2132018974));
        return ss;
    }

    @Override
    public SpannableString getSpannableNote() {
        SpannableString ss = null;
        Context ctx = GlobalApp.getAppContext();
        if (ctx != null && "exploit".equals(getSubtype())) {
            ss = new SpannableString(ctx.getString(2132018975));
        }
        return ss;
    }

    @Override
    String getChannelId() {
        // Always the attention channel, whatever the subtype, unlike the base mapping.
        return "bit_channel_attention";
    }

    /**
     * One threat line from the loaded array. optString turns missing keys into "".
     */
    private class ThreatEntry {
        private final String object;
        private final String threatType;
        private final String threat;

        ThreatEntry(JSONObject json) {
            object = json.optString("object");
            threatType = json.optString("threat_type");
            threat = json.optString("threat");
        }

        String getObject() {
            return object;
        }

        String getThreatType() {
            return threatType;
        }

        String getThreat() {
            return threat;
        }
    }
}
