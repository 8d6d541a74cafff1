package app.device.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.GlobalApp;

/**
 * Builds CounterViewModel from the device id and the application.
 */
public final class CounterViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;

    public CounterViewModelFactory(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds CounterViewModel through an unchecked cast.
        return (T) new CounterViewModel(this.deviceId, GlobalApp.get());
    }
}
