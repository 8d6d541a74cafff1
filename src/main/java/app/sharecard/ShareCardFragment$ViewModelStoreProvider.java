package app.sharecard;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.ViewModelStoreOwner;

 public final class ShareCardFragment$ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  final Lazy viewModelLazy;

  public ShareCardFragment$ViewModelStoreProvider(Lazy viewModelLazy) {
    super(0);
    this.viewModelLazy = viewModelLazy;
  }

  @Override
  public final ViewModelStore invoke() {
    // Reads the store through the shared owner lazy, so the view model lives in that owner's
    // store.
    return ((ViewModelStoreOwner) this.viewModelLazy.getValue()).getViewModelStore();
  }
}
