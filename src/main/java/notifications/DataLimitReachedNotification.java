/*
 * A notification carrying a data usage figure read from
 * app_fields.notification_params.data_limit_status.usage. It writes that nested path back on
 * serialization, shows a fixed localized note, and uses its own channel id.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

class DataLimitReachedNotification extends Notification {
    private final long usage;

    DataLimitReachedNotification(JSONObject json) {
        super(json);
        // Each level is optional: if app_fields, notification_params or data_limit_status is
        // missing, usage becomes 0.
        JSONObject appFields = json.optJSONObject("app_fields");
        JSONObject params = appFields != null ? appFields.optJSONObject("notification_params") : null;
        JSONObject limitStatusJson = params != null ? params.optJSONObject("data_limit_status") : null;
        // optLong also gives 0 when "usage" itself is absent or not numeric.
        this.usage = limitStatusJson != null ? limitStatusJson.optLong("usage") : 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_push_notif;
    }

    @Override
    public JSONObject toJson() {
        // Creates app_fields and notification_params only when absent, so other keys already
        // inside them are kept.
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                JSONObject appFields = json.optJSONObject("app_fields");
                if (appFields == null) {
                    appFields = new JSONObject();
                    json.put("app_fields", appFields);
                }
                JSONObject params = appFields.optJSONObject("notification_params");
                if (params == null) {
                    params = new JSONObject();
                    appFields.put("notification_params", params);
                }
                // data_limit_status is replaced by a fresh object holding only usage, so any other
                // keys it had in the parent's output are dropped.
                JSONObject usageJsonObj = new JSONObject();
                usageJsonObj.put("usage", usage);
                params.put("data_limit_status", usageJsonObj);
            }catch (JSONException e) {
                // A JSONException is only printed, and the JSON is returned in whatever state it
                // reached.
                e.printStackTrace();
            }
        }

        return json;
    }

    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        if (context == null) return null;
        return new SpannableString(context.getString(R.string.notification_subscription_limit_message));
    }

    @Override
    String getChannelId() {
        return "bit_channel_info";
    }
}
