package app.device.ui;

import functions.Function0;

import kotlin.internal.Lambda;

import fragment.callbacks.FragmentViewModelLazy;
import lazy.Lazy;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Takes the ViewModelStore from the shared lazy owner, so the store and the extras resolve against
 * one owner.
 */
public final class UsageStore extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Lazy storeOwner;

    public UsageStore(Lazy lazy) {
        super(0);
        this.storeOwner = lazy;
    }

    @Override
    public final ViewModelStore c() {
        ViewModelStoreOwner owner = FragmentViewModelLazy.getStoreOwner(this.storeOwner);
        return owner.z();
    }
}
