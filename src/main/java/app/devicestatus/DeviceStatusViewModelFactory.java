package app.devicestatus;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds DeviceStatusViewModel for any requested class. The unchecked cast means a mismatched
 * request fails at the caller.
 */
public final class DeviceStatusViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;
    private final boolean includeTrial;

    public DeviceStatusViewModelFactory(String deviceId, boolean includeTrial) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.includeTrial = includeTrial;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new DeviceStatusViewModel(this.deviceId, this.includeTrial);
    }

}
