package app.sharecard;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStoreOwner;

 public final class ShareCardFragment$OwnerStoreProvider extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
   final Function0 provider;

   public ShareCardFragment$OwnerStoreProvider(Function0 provider) {
      super(0);
      this.provider = provider;
   }

   @Override
   public final ViewModelStoreOwner invoke() {
      // Throws ClassCastException if the provider yields something that is not a
      // ViewModelStoreOwner.
      return (ViewModelStoreOwner)this.provider.invoke();
   }
}
