package app.devices.removal;

import android.app.Activity;
import android.view.View;

import app.common2.DialogHelper;

import com.lantavia.centralmgmt.R;

/**
 * Asks the user to confirm before a profile's devices are changed, then runs the given action.
 */
public final class DeviceRemovalHelper {
    private DeviceRemovalHelper() {
    }

    public static void confirmRemoval(String profileId, View.OnClickListener onConfirmed, Activity activity, String analyticsSource) {
        if (activity == null) {
            return;
        }
        DialogHelper.showDialog(activity, null, activity.getString(R.string.confirm_device_change),
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), true,
                (dialog, which) -> onConfirmed.onClick(null), null);
    }
}
