/*
 * Handles the "wifi_reset" subtype, whose text comes from display_name in the data object, or from
 * user_fields.text when display_name is empty. That text becomes the title, description and
 * description text, while the user text and note are fixed connection and secure-network strings.
 * For other subtypes text stays null and the texts fall back to the parent. toJson stores text
 * back as display_name, so a reloaded box finds it in the first place the constructor looks.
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
 * Box with just the text notification for wifi reset events
 */

class WifiResetBox extends Notification {
    private String text;

    WifiResetBox(JSONObject json) {
        super(json);

        // subtype must already be non-null; other subtypes leave text null.
        if (subtype.equals("wifi_reset")) {
            JSONObject data = NotificationFactory.extractDataJson(json);
            if (TextUtils.isEmpty(data.optString("display_name"))) {
                JSONObject userFields = json.optJSONObject("user_fields");
                // A missing user_fields object gives "" instead of null.
                text = null == userFields ? "" : userFields.optString("text");
            } else {
                text = data.optString("display_name");
            }
        }
    }

    @Override
    public String getStateKey() {
        return null;
    }

    @Override
    public String getTitle() {
        // Returns text for every subtype, so the title is null when the subtype is not
        // "wifi_reset".
        return text;
    }

    @Override
    public String getDescription() {
        Context context = GlobalApp.getAppContext();
        // Falls back to the parent's user text, not its description, when no context exists or the
        // subtype differs.
        return (null == context || !"wifi_reset".equals(subtype)) ?
                super.getUserText() : text;
    }

    @Override
    public String getUserText() {
        Context context = GlobalApp.getAppContext();
        return (null == context || !"wifi_reset".equals(subtype)) ?
                super.getUserText() : context.getString(R.string.notification_conn_msg);
    }

    @Override
    public String getDescriptionText() {
        Context context = GlobalApp.getAppContext();
        return (null == context || !"wifi_reset".equals(subtype)) ?
                super.getDescriptionText() : text;
    }

    @Override
    String getChannelId() {
        return "bit_channel_info";
    }

    @Override
    public int getIconRes() {
        return R.drawable.img_notify_icon;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
        if (null == dataJson) {
            return json;
        }

        //wifi_reset
        try {
            // For other subtypes text is null, and org.json's put with a null value removes the
            // key instead of storing it.
            dataJson.put("display_name", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public SpannableString getSpannableNote() {
        String value;
        Context context = GlobalApp.getAppContext();
        // The secure-network note is shown only for "wifi_reset" with a context; otherwise the
        // note is null.
        if (null != context && "wifi_reset".equals(subtype)) {
            value = context.getString(R.string.secure_network);
        } else {
            value = null;
        }
        SpannableString creation = null;
        if (null != value) {
            creation = new SpannableString(value);
        }
        return creation;
    }


}
