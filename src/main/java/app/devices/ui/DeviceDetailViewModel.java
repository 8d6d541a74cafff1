/*
 * Gives a device detail screen the device's name, accounts, selected account and profile name. The
 * device is looked up once by id in the constructor. When it is missing, the name and profile name
 * fall back to "" and the account list falls back to an empty list, but getSelectedAccount returns
 * null. The profile name takes two lookups: the device's profile id, then ProfileManager by that
 * id.
 */
package app.devices.ui;

import kotlin.collections.CollectionsKt;

import app.device2.DeviceAccount;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.device3.TrackedValue;
import app.devices.list.Profile;
import app.devices.list.ProfileManager;
import app.profiles.DeviceAccountItem;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public final class DeviceDetailViewModel extends ViewModel {

    private final DeviceItem device;

    /**
     * Falls back to CollectionsKt.emptyList() when there is no device or no account list.
     */
    public final List<DeviceAccount> getDeviceAccounts() {
        List<DeviceAccount> accounts = device != null ? device.getDeviceAccounts() : null;
        if (accounts == null) {
            accounts = CollectionsKt.emptyList();
        }

        return accounts;
    }

    public final String getDeviceName() {
        String name = device != null ? device.getName() : null;
        if (name == null) {
            name = "";
        }

        return name;
    }

    /**
     * Returns the device's getThreatFlow value, or null with no device, so callers must handle
     * null.
     */
    public final TrackedValue<DeviceAccountItem> getSelectedAccount() {
        return device != null ? device.getThreatFlow() : null;
    }

    public final String getProfileName() {
        String profileId = device != null ? device.getProfileId() : null;
        // A missing profile id becomes "" and is still passed to ProfileManager. The result is ""
        // unless a profile with that id exists.
        if (profileId == null) {
            profileId = "";
        }

        Profile profile = ProfileManager.findProfileById(profileId);
        String profileName;
        if (profile != null) {
            // A found profile with a null firstName also yields "".
            String name = profile.firstName;
            if (name != null) {
                profileName = name;
                return profileName;
            }
        }

        profileName = "";
        return profileName;
    }

    public DeviceDetailViewModel(String deviceId) {
        super();
        this.device = DeviceManagerV2.findDeviceById(deviceId);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final String deviceId;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored, so this factory is only meant for DeviceDetailViewModel.
            return (T)(new DeviceDetailViewModel(this.deviceId));
        }

        public Factory(String deviceId) {
            super();
            this.deviceId = deviceId;
        }
    }
}
