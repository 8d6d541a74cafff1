/*
 * Builds ProfileRemoveViewModel for ViewModelProvider, holding the Application and the possibly
 * null Profile so every model it creates gets the same pair.
 */
package app.quadetix;

import kotlin.jvm.internal.Intrinsics;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.devices.list.Profile;

public final class ProfileRemoveViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Profile repository;

    public ProfileRemoveViewModelFactory(Application application, Profile profile) {
        Intrinsics.checkNotNullParameter(application, "app");
        this.application = application;
        this.repository = profile;
    }

    /**
     * Beyond the null check, ignores which class is requested and always builds a new
     * ProfileRemoveViewModel, cast unchecked to T.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "modelClass");
        return (T) new ProfileRemoveViewModel(this.application, this.repository);
    }
}
