/*
 * Adapts another zero-argument function into one that returns a ViewModelStoreOwner.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStoreOwner;

public final class StatsStoreOwner extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
    final Function0 ownerProvider;

    public StatsStoreOwner(Function0 ownerProducer) {
        super(0);
        this.ownerProvider = ownerProducer;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        // Runs the wrapped function each time, without caching, and throws ClassCastException if
        // the result is not a ViewModelStoreOwner.
        return (ViewModelStoreOwner) this.ownerProvider.invoke();
    }
}
