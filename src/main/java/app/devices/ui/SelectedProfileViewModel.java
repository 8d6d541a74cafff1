/*
 * Gives a screen the TrackedValue returned by one device's getDeviceNameFlow, through
 * getSelectedProfileId. The device is looked up once by id in the constructor. If none is found,
 * the getter returns null and callers must handle that. The nested Factory carries the id into the
 * constructor.
 */
package app.devices.ui;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.device3.TrackedValue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class SelectedProfileViewModel extends ViewModel {

    private final DeviceItem device;

    public final TrackedValue<String> getSelectedProfileId() {
        TrackedValue<String> selectedProfileId;
        if (this.device != null) {
            selectedProfileId = this.device.getDeviceNameFlow();
        } else {
            selectedProfileId = null;
        }

        return selectedProfileId;
    }

    public SelectedProfileViewModel(String deviceId) {
        super();
        this.device = DeviceManagerV2.findDeviceById(deviceId);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final String deviceId;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored, so this factory is only meant for SelectedProfileViewModel.
            return (T) new SelectedProfileViewModel(this.deviceId);
        }

        public Factory(String deviceId) {
            super();
            this.deviceId = deviceId;
        }
    }
}
