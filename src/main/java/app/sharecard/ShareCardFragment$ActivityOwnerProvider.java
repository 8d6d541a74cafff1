package app.sharecard;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;

/**
 * Always returns the fragment it was built with; no activity is looked up.
 */
public final class ShareCardFragment$ActivityOwnerProvider extends Lambda<Fragment> implements Function0<Fragment> {
   final Fragment owner;

   public ShareCardFragment$ActivityOwnerProvider(Fragment owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public final Fragment invoke() {
      return this.owner;
   }
}
