/*
 * Resolves the shared owner Lazy, creating it on the first call, and returns the ViewModelStore of
 * whichever owner that Lazy holds.
 */
package app.scan;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class StoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    final Lazy owner;

    public StoreSupplier(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
    }
}
