package app.device.ui;

import functions.Function0;

import kotlin.internal.Lambda;

import fragment.callbacks.FragmentViewModelLazy;
import lazy.Lazy;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import viewmodel.CreationExtras;

public final class SummaryExtras extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Lazy storeOwner;

    public SummaryExtras(Function0 function0, Lazy lazy) {
        super(0);
        this.extrasProducer = function0;
        this.storeOwner = lazy;
    }

    @Override
    public final CreationExtras c() {
        CreationExtras result;
        Function0 function0 = this.extrasProducer;
        if (function0 != null && (result = (CreationExtras) function0.c()) != null) {
            return result;
        }
        ViewModelStoreOwner owner = FragmentViewModelLazy.getStoreOwner(this.storeOwner);
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        if (factoryOwner != null) {
            return factoryOwner.s();
        }
        return CreationExtras.Empty.c;
    }
}
