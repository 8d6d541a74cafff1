/*
 * Handles application update notifications in two shapes. The "application_updated" subtype takes
 * its version from the data object, and every other subtype takes latest_version and version from
 * the params object. Display methods switch on subtype to pick string resources, using the
 * friendly or box name of the device from resolveIcon, or a default host name. onActionClicked
 * sends an update task for this notification's device and reports the outcome through a weakly
 * held UpdateListener set by setListener2. updateCallback doubles as an in-progress flag, so a
 * second click is ignored until the pending task succeeds or fails.
 */
package notifications;

import app.analytics.AdobeAnalytics;
import app.common2.Logger;
import app.common2.MiscUtils;
import app.common2.NetUtils;
import app.connect.ConnectTypes;
import app.connect.DataError;
import app.connect.ResultListener;
import app.connect.TaskCommands;
import app.device3.DeviceItem;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * V2 implementations for an application update notification
 */
public class ApplicationUpdateBox extends Notification {
    private static final String TAG = ApplicationUpdateBox.class.getSimpleName();

    /**
     * Non-null while an update task is pending. Both callbacks clear it, which lets the next click
     * start a new update.
     */
    private ResultListener updateCallback;

    /**
     * Only set for "application_updated". latestVersion and version are only set for the other
     * subtypes, so the unused fields stay null.
     */
    private String updateVersion;    // for application_updated box
    private String latestVersion;
    private String version;


    /**
     * Gets null on success, or the converted error on failure, which can also be null when the
     * task reports no error object.
     */
    public interface UpdateListener {
        void onUpdateFinished (NetUtils.ResponseError error);
    }
    /**
     * Held weakly so the box does not keep the listener alive; a collected listener simply misses
     * the result.
     */
    private WeakReference<UpdateListener> listenerRef;

    ApplicationUpdateBox(JSONObject json) {
        super(json);
        // subtype must already be set by the parent constructor, because equals on a null value
        // would throw here.
        if (subtype.equals("application_updated")) {
            JSONObject dataJson = NotificationFactory.extractDataJson(json);
            updateVersion = dataJson.optString("version");
        } else {
            JSONObject paramsJson = NotificationFactory.extractParamsJson(json);
            latestVersion = paramsJson.optString("latest_version");
            version = paramsJson.optString("version");
        }
    }

    @Override
    public String getStateKey() {
        return null;
    }

    @Override
    public String getDescription() {
        return super.getUserText();
    }

    @Override
    public String getDescriptionText() {
        final Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        DeviceItem device = resolveIcon();
        // Example: a device named "Living room" with subtype "new_update_available" gives
        // notification_new_update_app formatted with "Living room". An empty name, or any other
        // subtype, falls back to the parent's user text.
        String iconName = (null == device) ? context.getString(R.string.default_host_name) : device.getFriendlyName();

        if (! TextUtils.isEmpty(iconName)) {
            switch (subtype) {
                case "application_updated":
                    return context.getString(R.string.notification_updated_app, iconName);
                case "new_update_available":
                    return context.getString(R.string.notification_new_update_app, iconName);
                default:
                    break;
            }
        }
        return super.getUserText();
    }

    @Override
    public int getIconRes() {
        return R.drawable.img_notify_icon;
    }

    @Override
    public int getActionCode(boolean largeView) {
        // An action is offered only in the large view and only for "new_update_available"; -1
        // means no action button.
        if (! largeView) {
            return -1;
        }

        switch (subtype) {
            case "new_update_available":
                return R.string.action_update;
            default:
                return -1;
        }
    }

    @Override
    public void onActionClicked(boolean largeLayout, View view) {  // update command

        // Re-entry guard: the field is non-null only while a previous task has not yet called
        // back.
        if (null != updateCallback) {
            Logger.logInfo(TAG, "another update command is in progress, ignoring.");
            return;
        }

        AdobeAnalytics.trackAction("NotificationDetailsUpdateBox", "app:central:notifications");

        updateCallback = new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                // Cleared before notifying, so a listener can start another update from inside its
                // callback.
                updateCallback = null;
                ApplicationUpdateBox.UpdateListener listener = (null != listenerRef) ? listenerRef.get() : null;
                if (null != listener) {
                    listener.onUpdateFinished(null);
                }
            }

            @Override
            public void onError(DataError error) {
                // Errors go to the app-level handler and to the listener.
                updateCallback = null;
                NetUtils.ResponseError responseError = null;
                if (error != null) {
                    // The task error id and extra data are wrapped in a ResponseError with the
                    // fixed value 7, sent to the app-level handler, and then passed to the
                    // listener.
                    responseError = new NetUtils.ResponseError(error.getId(), error.getExtraData(), 7);
                    ((GlobalApp)GlobalApp.getAppContext()).handleErrorEvent(responseError);
                }
                ApplicationUpdateBox.UpdateListener listener = (null != listenerRef) ? listenerRef.get() : null;
                if (null != listener) {
                    listener.onUpdateFinished(responseError);
                }
            }
        };

        List<String> params = new ArrayList<String>();
        Context context = GlobalApp.getAppContext();
        // The task is only sent when an application context exists.
        if (null != context) {
            // Sends TASK_ID_UPDATE for this notification's device id as APP_ID_BOX_V2 with a null
            // fifth argument; the result arrives on updateCallback.
            TaskCommands.INSTANCE.sendTask(GlobalApp.getAppContext(),
                    ConnectTypes.TaskId.TASK_ID_UPDATE,
                    getDeviceId(),
                    ConnectTypes.AppId.APP_ID_BOX_V2,
                    null,
                    updateCallback);
        }
    }

    @Override
    public SpannableString getSpannableDetail(boolean largeView) {

        Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        String valueDetail = null;
        DeviceItem device = resolveIcon();
        // Shows the box name from the device profile, and uses the default host name when either
        // the device or its profile is missing.
        if ((null != device) && (null != device.getProfile())) {
            valueDetail = device.getProfile().getBoxName();
        } else {
            valueDetail  = context.getString(R.string.default_host_name);
        }
        return new SpannableString(valueDetail);
    }

    @Override
    public SpannableString getSpannableSummary() {

        String value;
        Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        // Both update subtypes share the notice header; any other subtype gets the security
        // summary header.
        switch (subtype) {
            case "application_updated":
            case "new_update_available":
                value = context.getString(R.string.notification_notice);
                break;
            default:
                value = context.getString(R.string.notification_summary_header_text_secrecy_security_health);
                break;
        }

        return new SpannableString(value);
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        // Writes back the same fields the constructor read for this subtype. If the data or params
        // object cannot be obtained, the parent's json is returned without these fields.
        switch (subtype) {
            case "application_updated":
                JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
                if (null == dataJson) {
                    return json;
                }
                try {
                    dataJson.put("version", updateVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default: // all the others
                JSONObject paramsJson = NotificationFactory.getOrCreateParamsJson(json);
                if (null == paramsJson) {
                    return json;
                }
                try {
                    paramsJson.put("latest_version", latestVersion);
                    paramsJson.put("version", version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }


        return json;
    }

    @Override
    public SpannableString getSpannableList(boolean largeView) {
        if (null == GlobalApp.getAppContext()) {
            return null;
        }

        CharSequence cs = null;

        // The version line shows the installed version for "application_updated" and the available
        // version for "new_update_available"; other subtypes give null.
        switch (subtype) {
            case "application_updated":
                cs = updateVersion;
                break;
            case "new_update_available":
                cs = latestVersion;
                break;
            default:
                break;
        }
        SpannableString creation = null;
        if (null != cs) {
            creation = new SpannableString(cs);
        }
        return creation;
    }

    @Override
    public SpannableString getSpannableFooter() {
        String header;
        Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        // Only the two update subtypes have a footer; others return null.
        switch (subtype) {
            case "application_updated":
            case "new_update_available":
                header = context.getString(R.string.notification_notice);
                break;
            default:
                return null;
        }

        return new SpannableString(header);
    }

    @Override
    public SpannableString getSpannableNote() {
        final Context context = GlobalApp.getAppContext();
        if (null == context) {
            return null;
        }

        CharSequence cs;
        // Each update subtype has its own second-line message; other subtypes return null.
        switch (subtype) {
            case "application_updated":
                cs = context.getString(R.string.notification_second_line_updated_message);
                break;
            case "new_update_available":
                cs = context.getString(R.string.notification_second_line_new_update_message);
                break;
            default:
                return null;
        }

        return new SpannableString(cs);
    }

    public boolean isInvalidOrOlderVersion (final String version) {
        // Compares the given version with latestVersion via MiscUtils.isOlderVersion.
        // latestVersion is null for "application_updated" boxes.
        return MiscUtils.isOlderVersion(version, latestVersion);
    }

    public void setListener2 (ApplicationUpdateBox.UpdateListener listener) {
        // Passing null clears the reference, so later results are not delivered.
        listenerRef = (listener != null) ? new WeakReference<ApplicationUpdateBox.UpdateListener>(listener) : null;
    }

}
