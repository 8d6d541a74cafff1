package app.scan;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.GlobalApp;

/**
 * Builds the scan result card's ScanResultViewModel from the device id and the application.
 */
public final class ScanResultViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;

    public ScanResultViewModelFactory(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new ScanResultViewModel(this.deviceId, GlobalApp.get());
    }
}
