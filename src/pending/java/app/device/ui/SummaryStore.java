package app.device.ui;

import functions.Function0;

import kotlin.internal.Lambda;

import fragment.callbacks.FragmentViewModelLazy;
import lazy.Lazy;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class SummaryStore extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Lazy storeOwner;

    public SummaryStore(Lazy lazy) {
        super(0);
        this.storeOwner = lazy;
    }

    @Override
    public final ViewModelStore c() {
        ViewModelStoreOwner owner = FragmentViewModelLazy.getStoreOwner(this.storeOwner);
        return owner.z();
    }
}
