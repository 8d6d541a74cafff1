/*
 * Notification for the "boxse_new_device" type, about a newly seen device. Its extra text is the
 * device's name, looked up by device id, or else the payload's display name. Its two actions
 * either open device management or pause that device's internet access. getActionCode picks each
 * action's label from whether the device exists and whether its profile is a child profile.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;

import app.analytics.AdobeAnalytics;
import app.device2.DeviceManagerV2;
import app.device2.DevicesRepository;
import app.device3.DeviceItem;
import app.devices.list.Profile;
import app.devices.list.ProfileManager;

class NewDeviceAttentionNotification extends Notification {

    NewDeviceAttentionNotification(JSONObject json) {
        super(json);
    }

    @Override
    public String getStateKey() {
        return null;
    }

    @Override
    public String getDescription() {
        // The description is the base class user text, unchanged.
        String text = super.getUserText();

        return text;
    }

    @Nullable
    @Override
    public String getExtra() {
        String deviceId = getDeviceId();
        String result = "";

        // The device list is consulted only for a non-empty id; an empty or unknown id takes the
        // name from the payload instead.
        if (!TextUtils.isEmpty(deviceId) && DeviceManagerV2.findDeviceById(deviceId) != null) {
            DeviceItem deviceEntity = DeviceManagerV2.findDeviceById(deviceId);
            if (deviceEntity == null) {
                return result;
            }
            // From here on, deviceId holds the device name.
            deviceId = deviceEntity.getName();
            // A known device with an empty name yields "" and does not fall back to the payload
            // display name.
            if (TextUtils.isEmpty(deviceId)) {
                return result;
            }
            result = deviceId;
        } else {
            JSONObject dataJson = getDataJson();
            if (dataJson == null) {
                return result;
            }
            // optString returns "" when "display_name" is absent.
            result = dataJson.optString("display_name");
        }

        return result;
    }

    @Override
    public void onActionClicked(boolean clickOnDismiss, View view) {
        // Base handling runs first, before either action-specific branch.
        super.onActionClicked(clickOnDismiss, view);

        // clickOnDismiss selects the manage-device action; the other click pauses the device's
        // internet.
        if (clickOnDismiss) {
            AdobeAnalytics.trackAction("NotificationDetailsManageDevice", "app:central:notifications");
            openDeviceManagement(DeviceManagerV2.findDeviceById(this.getDeviceId()));
        } else {
            DeviceItem deviceItem = DeviceManagerV2.findDeviceById(this.getDeviceId());
            // Pausing is attempted only for a known device that is not already blocked. A missing
            // or already blocked device shows an error message instead, and only if the main
            // activity exists.
            if (deviceItem != null && !deviceItem.isBlocked()) {
                AdobeAnalytics.trackAction("NotificationDetailsBlockDevice", "app:central:notifications");
                DevicesRepository.INSTANCE.toggleInternetPaused(deviceItem, true, null);

            } else {
                if (MainActivity.getActivity() != null) {
                    MainActivity.getActivity().showMessageRes(R.string.error_device_item_null);
                }
            }

        }
    }

    @StringRes
    @Override
    public int getActionCode(boolean clickOnDismiss) {
        // -1 means no action label; it is returned at once when the device cannot be found.
        int code = -1;

        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(this.getDeviceId());
        Profile profileItem;
        if (deviceItem == null) {
            return code;
        } else {
            profileItem = ProfileManager.findProfileById(deviceItem.getProfileId());
        }

        // The block button is shown by default, including when the profile cannot be found, and is
        // hidden only for a child profile. Example: with a child profile, clickOnDismiss false
        // gives -1, while clickOnDismiss true gives manage_device whatever the profile.
        boolean showChildButton = true;
        if (profileItem != null) {
            showChildButton = !profileItem.isChild();
        }

        if (clickOnDismiss) {
            code = R.string.manage_device;
        } else if (showChildButton) {
            code = R.string.device_management_block_internet_button;
        }

        return code;
    }

    @Override
    public SpannableString getSpannableNote() {
        String message;
        Context context = GlobalApp.getAppContext();
        // Without a context the note is an empty spannable, not null.
        message = (context == null) ? "" : context.getString(R.string.notification_new_attention_device);

        return new SpannableString(message);
    }

    @Override
    String getChannelId() {
        return "bit_channel_attention";
    }
}
