package app.devicedetails;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.GlobalApp;

/**
 * Builds the locate card's DeviceDetailsViewModel from the device id and the application.
 */
public final class DeviceDetailsViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;

    public DeviceDetailsViewModelFactory(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds DeviceDetailsViewModel through an unchecked cast.
        return (T) new DeviceDetailsViewModel(this.deviceId, GlobalApp.get());
    }
}
