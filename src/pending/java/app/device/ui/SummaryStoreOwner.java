package app.device.ui;

import functions.Function0;

import kotlin.internal.Lambda;

import androidx.lifecycle.ViewModelStoreOwner;

public final class SummaryStoreOwner extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
    final Function0 ownerProvider;

    public SummaryStoreOwner(Function0 ownerProducer) {
        super(0);
        this.ownerProvider = ownerProducer;
    }

    @Override
    public final ViewModelStoreOwner c() {
        return (ViewModelStoreOwner) this.ownerProvider.c();
    }
}
