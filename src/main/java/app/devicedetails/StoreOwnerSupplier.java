/*
 * Wraps a zero-argument producer so its result is returned as a ViewModelStoreOwner. The cast
 * happens at each invoke, so a producer returning some other type fails there with
 * ClassCastException.
 */
package app.devicedetails;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStoreOwner;

public final class StoreOwnerSupplier extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
    final Function0 ownerProducer;

    public StoreOwnerSupplier(Function0 function0) {
        super(0);
        this.ownerProducer = function0;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.ownerProducer.invoke();
    }
}
