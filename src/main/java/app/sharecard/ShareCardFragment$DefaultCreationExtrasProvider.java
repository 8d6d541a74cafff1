package app.sharecard;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;


import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Supplies creation extras: the producer's result, otherwise the owner's defaults, otherwise
 * empty.
 */
public final class ShareCardFragment$DefaultCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
  final Function0 extrasProducer;
  final Lazy viewModelLazy;

  public ShareCardFragment$DefaultCreationExtrasProvider(Function0 extrasProducer, Lazy viewModelLazy) {
    super(0);
    this.extrasProducer = extrasProducer;
    this.viewModelLazy = viewModelLazy;
  }

  @Override
  public final CreationExtras invoke() {
    CreationExtras result;
    Function0 producer = this.extrasProducer;
    // A null producer, or one returning null, falls through to the owner's defaults. The fragment
    // always passes null here.
    if (producer != null) {
      CreationExtras extras = (CreationExtras)producer.invoke();
      if (extras != null) {
        result = extras;
        return result;
      }
    }

    ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.viewModelLazy.getValue());
    HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory)owner : null;
    if (factoryOwner != null) {
      result = factoryOwner.getDefaultViewModelCreationExtras();
    } else {
      // Owners without a default factory get empty extras, never null.
      result = CreationExtras.Empty.INSTANCE;
    }

    return result;
  }
}
