/*
 * Gives a screen the active profile id of one device as a TrackedValue. The device is looked up
 * once by id in the constructor. If none is found, getActiveProfileId returns null. The nested
 * Factory carries the id, because ViewModelProvider cannot pass constructor arguments.
 */
package app.devices.ui;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.device3.TrackedValue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ActiveProfileViewModel extends ViewModel {

    private final String deviceId;
    private final DeviceItem device;

    public final TrackedValue<String> getActiveProfileId() {
        return device != null ? device.getIdFlow() : null;
    }

    public ActiveProfileViewModel(String deviceId) {
        super();
        this.deviceId = deviceId;
        this.device = DeviceManagerV2.findDeviceById(this.deviceId);
    }


    public static final class Factory implements ViewModelProvider.Factory {
        private final String deviceId;

        public Factory(String deviceId) {
            super();
            this.deviceId = deviceId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The requested modelClass is not checked, so this factory is only meant for
            // ActiveProfileViewModel.
            return (T) new ActiveProfileViewModel(this.deviceId);
        }
    }
}
