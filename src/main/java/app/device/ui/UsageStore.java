/*
 * Returns the ViewModelStore of the owner held in a Lazy, resolving the Lazy on the first call.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class UsageStore extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Lazy storeOwner;

    public UsageStore(Lazy lazy) {
        super(0);
        this.storeOwner = lazy;
    }

    @Override
    public final ViewModelStore invoke() {
        // A null owner makes the next line throw NullPointerException.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.storeOwner.getValue();
        return owner.getViewModelStore();
    }
}
