package app.quadetix;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.u0_2;

import app.devices.list.Profile;

import app.values.b_2;

/**
 * Every create call builds a new ProfileRemoveViewModel from the same application and profile; the
 * profile may be null.
 */
public final class ProfileRemoveViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Profile repository;

    public ProfileRemoveViewModelFactory(Application application, Profile profile) {
        X7.r_2.g(application, "app");
        this.application = application;
        this.repository = profile;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        X7.r_2.g(cls, "modelClass");
        // The requested class is not checked; the result is always a ProfileRemoveViewModel.
        return (T) new ProfileRemoveViewModel(this.application, this.repository);
    }

    @Override
    public <T extends ViewModel> T create(b_2<T> modelClass, w0.a_2 creationExtras) {
        return (T) u0_2.a(this, modelClass, creationExtras);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls, w0.a_2 creationExtras) {
        return (T) u0_2.c(this, cls, creationExtras);
    }
}
