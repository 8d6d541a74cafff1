package app.device.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.GlobalApp;

/**
 * Builds UsageViewModel from the device id and the application.
 */
public final class UsageViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;

    public UsageViewModelFactory(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds UsageViewModel through an unchecked cast.
        return (T) new UsageViewModel(this.deviceId, GlobalApp.get());
    }
}
