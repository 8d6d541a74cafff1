/*
 * Supplies the CreationExtras used when a ViewModel is created. It returns the explicit producer's
 * result if that is non-null, otherwise the owner's default extras when the owner offers them,
 * otherwise empty extras. The owner Lazy is resolved only on that fallback path.
 */
package app.devicedetails;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class FactorySupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Lazy owner;

    public FactorySupplier(Function0 function0, Lazy lazy) {
        super(0);
        this.extrasProducer = function0;
        this.owner = lazy;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.extrasProducer;
        // DeviceDetailsFragment passes null here, so for it this branch is skipped and the
        // fallback always runs.
        if (function0 != null) {
            CreationExtras extras = (CreationExtras) function0.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // Fall back to the owner's default extras, or empty ones.
        ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) this.owner.getValue());
        // androidx Fragment implements HasDefaultViewModelProviderFactory, so a fragment owner
        // takes the default-extras branch.
        HasDefaultViewModelProviderFactory factoryOwner = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null;
        if (factoryOwner != null) {
            return factoryOwner.getDefaultViewModelCreationExtras();
        }
        return CreationExtras.Empty.INSTANCE;
    }
}
