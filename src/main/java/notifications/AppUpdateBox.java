/*
 * Reads a current version and an update version from the app_fields.notification_params object of
 * the incoming JSON. When the parent constructor left the device id empty, it also takes the id
 * from a connect_source object nested there. toJson writes both versions and the device id back
 * under the same nested path, creating app_fields and notification_params when they are missing.
 * The icon, the info channel and the note text are fixed resources.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import app.common2.Logger;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Box for showing update of app box message.
 */

class AppUpdateBox extends Notification {

    private final static String TAG = AppUpdateBox.class.getSimpleName();

    private final String currentVersion;
    private final String updateVersion;

    AppUpdateBox (JSONObject json) {
        super(json);

        // Each level is read with opt calls and checked for null, so a null json or a missing
        // object leaves both versions as empty strings instead of throwing.
        final JSONObject appFields = (json != null) ? json.optJSONObject("app_fields") : null;
        final JSONObject notification_params = (appFields != null) ? appFields.optJSONObject("notification_params") : null;

        currentVersion = (notification_params != null) ? notification_params.optString("current_version") : "";
        updateVersion = (notification_params != null) ? notification_params.optString("update_version") : "";

        // Only fills the device id when the base class left it empty, so an id already set by the
        // parent constructor is kept.
        if (TextUtils.isEmpty(getDeviceId()) && (notification_params != null)) {
            // take the device id from the connect source, when present
            final JSONObject connect_source = notification_params.optJSONObject("connect_source");
            // The isNull check rejects both a missing key and an explicit JSON null before the id
            // is read.
            if ((connect_source != null) && (! connect_source.isNull("device_id"))) {
                final String deviceId = connect_source.optString("device_id");
                setDeviceId(deviceId);
            }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.img_notify_icon;
    }

    @Override
    public JSONObject toJson() {
        // If the parent returns null there is nowhere to add the fields, so the error is logged
        // and null is returned.
        final JSONObject json = super.toJson();

        if(null != json) {
            try {
                JSONObject appFields = json.optJSONObject("app_fields");
                if (null == appFields) {
                    appFields =  new JSONObject();
                    json.put("app_fields", appFields);
                }
                JSONObject notify_params = appFields.optJSONObject("notification_params");
                if (null == notify_params) {
                    notify_params  = new JSONObject();
                    appFields.put("notification_params", notify_params);
                }

                //keep the original versions
                notify_params.put("update_version", updateVersion);
                notify_params.put("current_version", currentVersion);
                notify_params.put("device_id", getDeviceId());
            } catch (JSONException e) {
                // A failed put is only printed, and the partly filled json is still returned.
                e.printStackTrace();
            }
        } else {
            Logger.logError(TAG, "cannot cache, check the code.");
        }
        return json;
    }

    @Override
    public SpannableString getSpannableNote() {
        String value;
        final Context context = GlobalApp.getAppContext();
        // Without an application context the note is null rather than an empty string.
        if (null != context) {
            value = context.getString(R.string.notification_second_line_update_message);
        } else {
            value = null;
        }
        SpannableString creation = null;
        if (null != value) {
            creation = new SpannableString(value);
        }
        return creation;
    }

    @Override
    String getChannelId() {
        return "bit_channel_info";
    }
}
