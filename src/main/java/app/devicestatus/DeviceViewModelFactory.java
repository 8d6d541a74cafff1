package app.devicestatus;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds DeviceViewModel whatever class is requested. The unchecked cast means a request for
 * another type fails only at the caller.
 */
public final class DeviceViewModelFactory implements ViewModelProvider.Factory {

    private final String deviceId;
    private final boolean includeTrial;

    public DeviceViewModelFactory(String deviceId, boolean includeTrial) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.includeTrial = includeTrial;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new DeviceViewModel(this.deviceId, this.includeTrial);
    }

}
