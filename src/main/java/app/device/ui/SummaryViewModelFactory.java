package app.device.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.GlobalApp;

/**
 * Builds SummaryViewModel from the device id and the application.
 */
public final class SummaryViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;

    public SummaryViewModelFactory(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds SummaryViewModel through an unchecked cast.
        return (T) new SummaryViewModel(this.deviceId, GlobalApp.get());
    }
}
