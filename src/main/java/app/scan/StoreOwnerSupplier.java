/*
 * Adapts a zero-argument producer into one typed as ViewModelStoreOwner; the cast runs on each
 * call, so the producer must return an owner.
 */
package app.scan;

import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class StoreOwnerSupplier extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {

    final Function0 ownerProducer;

    public StoreOwnerSupplier(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }



    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner)ownerProducer.invoke();
    }
}
