/*
 * Resolves the CreationExtras for creating a view model. It tries the supplied producer, then the
 * store owner's default extras, then the empty instance. The owner Lazy is only touched when the
 * producer is absent or returns null.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class SummaryExtras extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Lazy storeOwner;

    public SummaryExtras(Function0 function0, Lazy lazy) {
        super(0);
        this.extrasProducer = function0;
        this.storeOwner = lazy;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras result;
        Function0 function0 = this.extrasProducer;
        // A null producer and a null result both fall through rather than throwing.
        if (function0 != null && (result = (CreationExtras) function0.invoke()) != null) {
            return result;
        }
        // The owner is resolved here on first use if the Lazy has not run yet.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.storeOwner.getValue();
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        if (factoryOwner != null) {
            return factoryOwner.getDefaultViewModelCreationExtras();
        }
        // Used when the owner does not implement HasDefaultViewModelProviderFactory.
        return CreationExtras.Empty.INSTANCE;
    }
}
