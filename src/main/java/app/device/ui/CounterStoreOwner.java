/*
 * Wraps another zero-argument function and casts its result to ViewModelStoreOwner.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStoreOwner;

public final class CounterStoreOwner extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
    final Function0 ownerProvider;

    public CounterStoreOwner(Function0 ownerProducer) {
        super(0);
        this.ownerProvider = ownerProducer;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        // The wrapped function runs on every call with no caching. A result that is not a
        // ViewModelStoreOwner throws ClassCastException.
        return (ViewModelStoreOwner) this.ownerProvider.invoke();
    }
}
