package app.sharecard;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;


/**
 * Uses the owner's default factory, falling back to the fragment's own default factory.
 */
public final class ShareCardFragment$ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
  final Fragment owner;
  final Lazy viewModelLazy;

  public ShareCardFragment$ViewModelFactoryProvider(Fragment owner, Lazy viewModelLazy) {
    super(0);
    this.owner = owner;
    this.viewModelLazy = viewModelLazy;
  }

  @Override
  public final ViewModelProvider.Factory invoke() {
    ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) this.viewModelLazy.getValue());
    HasDefaultViewModelProviderFactory factoryOwner = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory)storeOwner : null;
    ViewModelProvider.Factory factory;
    if (factoryOwner != null) {
      ViewModelProvider.Factory defaultFactory = factoryOwner.getDefaultViewModelProviderFactory();
      // A null factory from the owner also falls back to the fragment.
      if (defaultFactory != null) {
        return defaultFactory;
      }
    }

    // Reached when the owner has no default factory or returns null for it.
    factory = this.owner.getDefaultViewModelProviderFactory();
    return factory;
  }
}
