/*
 * Builds StatsViewModel instances for the device id given to the constructor.
 */
package app.device.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;


public final class StatsViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;

    public StatsViewModelFactory(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted. Each call returns a new StatsViewModel, cast to the
        // requested type without a check.
        return (T) new StatsViewModel(this.deviceId);
    }


}
