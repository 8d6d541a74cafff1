/*
 * Shows a share card, marks it loaded, and wires two buttons: close dismisses the card through a
 * view model and logs an analytics action, while share shows a ShareCardDialogFragment and then
 * dismisses. The view model comes from the fragment view-model helper, fed by four small function
 * objects that all resolve one lazily created store owner, which is this fragment. The view
 * binding exists only between onCreateView and onDestroyView. The view model is first looked up
 * when a button handler runs, not at construction.
 */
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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

public final class ShareCardFragment extends CardFragment {
  private CardItemBinding binding;
  private final Lazy viewModel;

  public ShareCardFragment() {
    // view model scoped to this fragment
    ActivityOwnerProvider ownerProvider = new ActivityOwnerProvider(this);
    // NONE mode skips synchronization, so this owner lazy should be resolved from a single thread.
    Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerStoreProvider(ownerProvider));
    
    // The extras producer is passed as null, so DefaultCreationExtrasProvider always falls back to
    // the owner's default extras.
    this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ShareCardViewModel.class), new ViewModelStoreProvider(ownerLazy), new DefaultCreationExtrasProvider(null, ownerLazy), new ViewModelFactoryProvider(this, ownerLazy));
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
    // Dismissal writes the prefs and rebuilds the card list before the close action is tracked,
    // with this fragment's tag as the value.
    fragment.getViewModel().dismissShareCard();
    AdobeAnalytics.trackAction("ActivityShareCardClose", fragment.getTag());
  }

  private static final void onShareClicked(ShareCardFragment fragment, View view) {
    FragmentManager parentManager = fragment.getParentFragmentManager();
    (new ShareCardDialogFragment(parentManager)).show();
    // The dialog is shown through the parent manager before dismissal marks the card closed and
    // rebuilds the card list.
    fragment.getViewModel().dismissShareCard();
  }

  @Override
  public int getCardId() {
    // A constant id, the same for every instance of this card.
    return 10;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false lets the fragment manager attach the view. Passing true would also add it to
    // the container here.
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
    // The card has nothing to load, so it reports Done at once.
    this.handleLoadState(LoadState.Done.INSTANCE);
    // Clears the flag that dismissShareCard sets back to true, so showing and dismissing the card
    // toggle it.
    AppPrefs.setCardLetNotif(false);
    ShareCardFragment fragment = this;
    // The listeners read the binding now, while the view exists, and keep only the fragment
    // reference.
    this.getBinding().imageLeft.setOnClickListener(it -> onCloseClicked(fragment, it));
    this.getBinding().actionButton.setOnClickListener(it -> onShareClicked(fragment, it));
    // Runs on every view creation, so a recreated view logs another display.
    AdobeAnalytics.trackActionWithValue("app:central:activity","central.sharecardstate","displayed","");
  }

  static final class ActivityOwnerProvider extends Lambda<Fragment> implements Function0<Fragment> {
     final Fragment owner;

     public ActivityOwnerProvider(Fragment owner) {
        super(0);
        this.owner = owner;
     }

     @Override
     public final Fragment invoke() {
        // Returns the fragment given to the constructor, which becomes the view-model store owner.
        return this.owner;
     }
  }

  static final class DefaultCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Lazy viewModelLazy;

    public DefaultCreationExtrasProvider(Function0 extrasProducer, Lazy viewModelLazy) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final CreationExtras invoke() {
      CreationExtras result;
      Function0 producer = this.extrasProducer;
      if (producer != null) {
        CreationExtras extras = (CreationExtras)producer.invoke();
        if (extras != null) {
          result = extras;
          return result;
        }
      }

      // Order of choice: extras from the producer if it yields non-null, then the owner's default
      // extras if it offers a default factory, otherwise empty extras.
      ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.viewModelLazy.getValue());
      HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory)owner : null;
      if (factoryOwner != null) {
        result = factoryOwner.getDefaultViewModelCreationExtras();
      } else {
        result = CreationExtras.Empty.INSTANCE;
      }

      return result;
    }
  }

  /**
   * Casts a Fragment producer's result to ViewModelStoreOwner. Fragment implements that interface,
   * so the cast holds here.
   */
  static final class OwnerStoreProvider extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
     final Function0 provider;

     public OwnerStoreProvider(Function0 provider) {
        super(0);
        this.provider = provider;
     }

     @Override
     public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner)this.provider.invoke();
     }
  }

  static final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final Fragment owner;
    final Lazy viewModelLazy;

    public ViewModelFactoryProvider(Fragment owner, Lazy viewModelLazy) {
      super(0);
      this.owner = owner;
      this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
      // Prefers the owner's default factory. If the owner has none or it returns null, the factory
      // falls back to the fragment's own default. Here both resolve to the same fragment.
      ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) this.viewModelLazy.getValue());
      HasDefaultViewModelProviderFactory factoryOwner = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory)storeOwner : null;
      ViewModelProvider.Factory factory;
      if (factoryOwner != null) {
        ViewModelProvider.Factory defaultFactory = factoryOwner.getDefaultViewModelProviderFactory();
        if (defaultFactory != null) {
          return defaultFactory;
        }
      }

      factory = this.owner.getDefaultViewModelProviderFactory();
      return factory;
    }
  }

  static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Lazy viewModelLazy;

    public ViewModelStoreProvider(Lazy viewModelLazy) {
      super(0);
      this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final ViewModelStore invoke() {
      // Reading the lazy forces owner resolution on first use. The store returned is the
      // fragment's own, so the view model lives as long as that store.
      return ((ViewModelStoreOwner) this.viewModelLazy.getValue()).getViewModelStore();
    }
  }
}
