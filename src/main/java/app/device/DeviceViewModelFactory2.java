/*
 * Builds view models for one device: whatever class is requested, create returns a
 * DeviceEraseViewModel holding the id given to the constructor, cast to the requested type.
 */
package app.device;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceViewModelFactory2 implements ViewModelProvider.Factory {

    private final String deviceId;

    public DeviceViewModelFactory2(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new DeviceEraseViewModel(this.deviceId);
    }

}
