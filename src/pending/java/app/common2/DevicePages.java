package app.common2;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.box.settings.BaseFragment;
import app.device2.DeviceIconMapper;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.devices.ui.DeviceSettingsFragment;

import com.lantavia.centralmgmt.main.MainActivity;

/** The device pages that notifications open, and a device's logo on them. */
public final class DevicePages {
    private DevicePages() {
    }

    /** Opens the device's settings page, as the device details menu does; nothing for no device. */
    public static void showDeviceManagement(DeviceItem device) {
        if (device == null || MainActivity.getActivity() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
        MainActivity.getActivity().openScreen(DeviceSettingsFragment.class, args);
    }

    /** The device's name beside the icon of its type; the generic icon for an unknown device. */
    public static void showDeviceLogo(TextView text, ImageView logo, String deviceId) {
        DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
        text.setText(device == null ? "" : device.getName());
        DeviceIconMapper.applyIcon(logo, 1, device == null ? null : device.getIcon());
    }
}
