/*
 * Returns a new DeviceDetailsViewModel for the stored device id from every create call, whatever
 * class is requested. Because the cast is unchecked, a type mismatch only fails where the caller
 * assigns the result.
 */
package app.device;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;


public final class DeviceSessionViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    private final String deviceId;

    public DeviceSessionViewModelFactory(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new DeviceDetailsViewModel(deviceId);
    }


}
