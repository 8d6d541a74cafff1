package app.sharecard;

import app.settings.AppPrefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.binding.CardItemBinding;

import app.box.settings.ShareCardDialogFragment;

import app.common2.LoadState;

import kotlin.jvm.internal.Reflection;

import app.cards.CardFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.analytics.AdobeAnalytics;

import java.util.Objects;

/**
 * Bottom sheet card; closing it or choosing share both dismiss it through the view model.
 */
public final class ShareCardFragment extends CardFragment {
  private CardItemBinding binding;
  private final Lazy viewModel;

  public ShareCardFragment() {
    // view model scoped to this fragment
    ShareCardFragment$ActivityOwnerProvider ownerProvider = new ShareCardFragment$ActivityOwnerProvider(this);
    // Unsynchronized lazy, so the owner must only be first read from one thread.
    Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ShareCardFragment$OwnerStoreProvider(ownerProvider));
    
    // The store, extras and factory providers share ownerLazy, so all three resolve against the
    // same owner.
    this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ShareCardViewModel.class), new ShareCardFragment$ViewModelStoreProvider(ownerLazy), new ShareCardFragment$DefaultCreationExtrasProvider(null, ownerLazy), new ShareCardFragment$ViewModelFactoryProvider(this, ownerLazy));
  }

  private final CardItemBinding getBinding() {
    CardItemBinding current = this.binding;
    // Throws once the binding is cleared, so only call between onCreateView and onDestroyView.
    Objects.requireNonNull(current);
    return current;
  }

  private final ShareCardViewModel getViewModel() {
    return (ShareCardViewModel)this.viewModel.getValue();
  }

  private static final void onCloseClicked(ShareCardFragment fragment, View view) {
    fragment.getViewModel().dismissShareCard();
    AdobeAnalytics.trackAction("ActivityShareCardClose", fragment.getTag());
  }

  private static final void onShareClicked(ShareCardFragment fragment, View view) {
    FragmentManager parentManager = fragment.getParentFragmentManager();
    (new ShareCardDialogFragment(parentManager)).show();
    fragment.getViewModel().dismissShareCard();
  }

  @Override
  public int getCardId() {
    return 10;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    boolean attachToRoot = false;
    this.binding = CardItemBinding.inflate(inflater, container, attachToRoot);
    return this.getBinding().getRoot();
  }

  @Override
  public void onDestroyView() {
    // Drop the binding with the view, before the superclass runs, so no view is held past this point.
    this.binding = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.handleLoadState(LoadState.Done.INSTANCE);
    // Turned off while the card shows; dismissShareCard turns it back on.
    AppPrefs.setCardLetNotif(false);
    ShareCardFragment fragment = this;
    // Listeners capture the fragment and read the view model at click time.
    this.getBinding().imageLeft.setOnClickListener(it -> onCloseClicked(fragment, it));
    this.getBinding().actionButton.setOnClickListener(it -> onShareClicked(fragment, it));
    AdobeAnalytics.trackActionWithValue("app:central:activity","central.sharecardstate","displayed","");
  }

}
