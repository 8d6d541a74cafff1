/*
 * Builds a blocked-URL notification from the url, host, referer, numeric status and device id in
 * the notification's data object. The status selects both the title and the note. 512 picks the
 * URL-filter-failed title and message, 1, 2 and 4 pick specific block reasons, and anything else
 * gets the generic block message with the normal title. toJson writes all five values back into
 * the data object.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Box displayed for blocked URL notifications.
 */
class UrlBlockBox extends Notification {


    private final String url;
    private final String host;
    private final int status;
    private final String referer;

    UrlBlockBox(JSONObject json) {
        super(json);

        // Despite the variable name, this is the data object, the same one toJson writes back to.
        final JSONObject paramsJson = NotificationFactory.extractDataJson(json);

        url = paramsJson.optString("url");
        host = paramsJson.optString("host");
        // A missing status becomes -1, which gives the generic message and the normal block title.
        status = paramsJson.optInt("status", -1);
        referer =  paramsJson.optString("referer");

        // Replaces any device id set by the parent, using "" when the key is missing.
        setDeviceId(paramsJson.optString("device_id"));
    }

    @Override
    protected int getTitleResId() {
        return (status == 512) ? R.string.notification_url_filter_failed : R.string.notification_url_block;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
        if (null == dataJson) {
            return json;
        }

        try {
            dataJson.put("url", url);
            dataJson.put("host", host);
            dataJson.put("referer", referer);
            dataJson.put("status", status);
            dataJson.put("device_id", getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public String getStatusMessage() {

        Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        String statusText;
        // Values are matched exactly, so a status such as 3 or -1 falls to the generic message.
        switch (status){
            case 1:
                statusText = context.getString(R.string.notification_status_infected);
                break;
            case 2:
                statusText = context.getString(R.string.notification_status_fraud);
                break;
            case 4:
                statusText = context.getString(R.string.notification_status_phishing);
                break;
            case 512:
                statusText = context.getString(R.string.notification_status_block_url_filter_failed);
                break;
            default:
                statusText = context.getString(R.string.notification_status_block_generic);
        }
        return statusText;
    }

    @Override
    public SpannableString getSpannableNote() {
        // Null without a context, which makes the note null as well.
        String value = getStatusMessage();
        SpannableString note = null;
        if (null != value) {
            note = new SpannableString(value);
        }
        return note;
    }

}
