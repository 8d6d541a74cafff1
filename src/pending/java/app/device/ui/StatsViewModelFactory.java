package app.device.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.u0_2;

import reflect.KClass;
import viewmodel.CreationExtras;

/**
 * Builds StatsViewModel from the device id alone, with no Application needed.
 */
public final class StatsViewModelFactory implements ViewModelProvider.Factory {
    private final String deviceId;

    public StatsViewModelFactory(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds StatsViewModel through an unchecked cast.
        return (T) new StatsViewModel(this.deviceId);
    }

    @Override
    public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras creationExtras) {
        return (T) u0_2.a(this, modelClass, creationExtras);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras creationExtras) {
        return (T) u0_2.c(this, modelClass, creationExtras);
    }
}
