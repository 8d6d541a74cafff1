/*
 * A card screen that pages through trial offers in a ViewPager2 and shows tabs only when more than
 * one offer is visible. The constructor sets up a lazy TrialViewModel scoped to this fragment.
 * onViewCreated builds the three cards from the view model and installs the adapter. It then
 * observes each card's showCondition to recount tabs, observes the view model's page list to swap
 * the adapter's data, and runs one tab update itself. updateTabs recounts the visible cards each
 * time and rebuilds the TabLayoutMediator. onDestroyView detaches the mediator before dropping the
 * binding, and getBinding throws outside that window.
 */
package app.trial;

import app.cards.CardFragment;

import app.binding.TabsPagerBinding;

import app.common2.LoadState;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;
import java.util.Objects;
import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Добавление триала
 */
@SuppressWarnings({"WeakerAccess", "unused", "ClassNameSameAsAncestorName", "ObjectInstantiationInEqualsHashCode"})
public final class TrialPagerFragment extends CardFragment {

    /*
       Members
     */

    /** Represent data of trial pages */
    private final Lazy viewModel;

    // Assigned in onViewCreated; submitPages and onViewCreated throw if it is read before then.
    private TrialCardAdapter viewPagerAdapter;

    /** Binding */
    private TabsPagerBinding binding;

    /** Mediator linking the tab strip to the pager, if attached */
    private TabLayoutMediator tabMediator;

    /*
       Constructors
     */

    /**
     * Constructor
     */
    public TrialPagerFragment() {
        super();

        /* ViewModel is scoped to this fragment */
        final Function0<Fragment> ownerProducer = () -> this;
        // Uses no synchronization, so the owner must be first resolved on a single thread; the
        // owner is this fragment.
        final Lazy<ViewModelStoreOwner> owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer.invoke());

        final Function0<ViewModelStore> storeProducer = () -> ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();

        // Always null here, so the extras producer below falls through to the owner's defaults.
        final Function0<CreationExtras> customExtrasProducer = null;
        final Function0<CreationExtras> extrasProducer = () -> {
            if (customExtrasProducer != null) {
                final CreationExtras extras = customExtrasProducer.invoke();
                if (extras != null) {
                    return extras;
                }
            }
            final ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) owner.getValue());
            // A Fragment provides default extras, so this branch normally returns them rather than
            // Empty.
            final HasDefaultViewModelProviderFactory factoryOwner = (storeOwner instanceof HasDefaultViewModelProviderFactory) ? (HasDefaultViewModelProviderFactory) storeOwner : null;
            if (factoryOwner != null) {
                return factoryOwner.getDefaultViewModelCreationExtras();
            }
            return CreationExtras.Empty.INSTANCE;
        };

        final Function0<ViewModelProvider.Factory> factoryProducer = () -> {
            final ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) owner.getValue());
            final HasDefaultViewModelProviderFactory factoryOwner = (storeOwner instanceof HasDefaultViewModelProviderFactory) ? (HasDefaultViewModelProviderFactory) storeOwner : null;
            if (factoryOwner != null) {
                final ViewModelProvider.Factory ownerFactory = factoryOwner.getDefaultViewModelProviderFactory();
                if (ownerFactory != null) {
                    return ownerFactory;
                }
            }
            // Used only if the owner provides no factory of its own.
            final ViewModelProvider.Factory fragmentFactory = getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(fragmentFactory, "defaultViewModelProviderFactory");
            return fragmentFactory;
        };

        // The view model is built on the first getValue and kept in this fragment's
        // ViewModelStore, so it outlives view recreation.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TrialViewModel.class), storeProducer, extrasProducer, factoryProducer);
    }

    @NonNull
    private TabsPagerBinding getBinding() {
        final var x = binding;
        // Throws outside the onCreateView to onDestroyView window.
        Intrinsics.checkNotNull(x);

        return x;
    }

    @Override
    public int getCardId() {
        // Overrides the base class member with a fixed value.
        return 5;
    }

    /*
       Properties
     */

    /**
     * Количество отображаемых страниц
     */
    private int eligibleCount;

    /**
     * View Model
     */
    @NonNull
    private TrialViewModel getViewModel() {
        // The first call creates or fetches the view model.
        return (TrialViewModel) viewModel.getValue();
    }

    /*
       Methods
     */

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToRoot is false; the fragment framework attaches the returned view.
        binding = TabsPagerBinding.inflate(inflater, container, false);

        final var view = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");

        return (View) view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The mediator is detached while the binding still exists, so it stops listening to the
        // old pager and tab layout.
        if (tabMediator != null) {
            tabMediator.detach();
            tabMediator = null;
        }
        binding = null;
    }

    /**
     * Observe the show condition of every page.
     *
     * @param pages List of pages
     */
    private void observePages(final List<TrialCardData> pages) {

        final var thisFragment = this;

        // One observer per card, each tied to the view lifecycle, so they are removed when the
        // view is destroyed.
        for (final var page : pages) {
            final var items = page.getShowCondition();
            (items).observe(getViewLifecycleOwner(), new FunctionObserver(new Function1() {
                public Object invoke(Object obj) {
                    // Any card's change triggers a full recount over all pages; the delivered
                    // Boolean itself is ignored.
                    return onPagesChanged(thisFragment, pages, (Boolean) obj);
                }
            }));
        }
    }

    private static Unit onPagesChanged(TrialPagerFragment trialPagerFragment, List<TrialCardData> trialCardDataArr, Boolean bool) {

        trialPagerFragment.updateTabs(trialCardDataArr);

        return Unit.INSTANCE;
    }

    private static Unit submitPages(TrialPagerFragment trialPagerFragment, List<TrialCardData> trialCardDataArr) {

        TrialCardAdapter trialCardAdapter = trialPagerFragment.viewPagerAdapter;
        if (trialCardAdapter == null) {
            // Throws when the page list arrives before onViewCreated has created the adapter.
            Intrinsics.throwUninitializedPropertyAccessException("viewPagerAdapter");
            trialCardAdapter = null;
        }
        Intrinsics.checkNotNull(trialCardDataArr);
        // Replaces the adapter's list, which redraws every item.
        trialCardAdapter.setPages(trialCardDataArr);

        return Unit.INSTANCE;
    }

    /**
     * Show tabs when more than one page is shown.
     *
     * @param pages List of pages
     */
    private void updateTabs(final List<TrialCardData> pages) {

        /* Update number of elements */

        var count = 0;
        // An empty list skips the loop and gives a count of 0.
        if (!Objects.nonNull(pages) || !pages.isEmpty()) {
            for (final var data : pages) {
                final var value = data.getShowCondition().getValue();
                if (Intrinsics.areEqual(value, Boolean.TRUE)) {
                    // Throws if the count wraps past Integer.MAX_VALUE.
                    if (++count < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
        }

        eligibleCount = count;

        /* Has 2 elements */

        if (tabMediator != null) {
            // Any old mediator is detached first, so repeated updates never attach two mediators
            // to the same views.
            tabMediator.detach();
            tabMediator = null;
        }

        // For example, with showCondition values TRUE, FALSE, TRUE, the count is 2 and tabs
        // appear; with one TRUE or none, the tab strip is hidden.
        if (eligibleCount > 1) {
            // The configure callback leaves each tab as it is, so tabs carry no text or icon.
            final var tabLayout = new TabLayoutMediator(/*tabLayout=*/getBinding().tabLayout, /*viewPager=*/getBinding().viewPager, (tab, position) -> ignoreTabSelection(tab, position));
            tabLayout.attach();
            tabMediator = tabLayout;

            getBinding().tabLayout.setVisibility(View.VISIBLE);
        } else {
            getBinding().tabLayout.setVisibility(View.GONE);
        }
    }

    private static void ignoreTabSelection(TabLayout.Tab tab, int i) {
        Intrinsics.checkNotNullParameter(tab, "<unused var>");
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, savedInstanceState);

        // The loading state is set to done before any content is built.
        handleLoadState(LoadState.Done.INSTANCE);

        // The page order is fixed as first, second, third.
        final var pages = CollectionsKt.listOf(getViewModel().getFirstCard(), getViewModel().getSecondCard(), getViewModel().getThirdCard());

        /* Initialize adapter */

        viewPagerAdapter = new TrialCardAdapter(getViewModel(), pages);

        // The observers are registered now but deliver nothing until the view lifecycle starts.
        observePages((List) pages);

        final var pager = getBinding().viewPager;
        var adapter = viewPagerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPagerAdapter");
            adapter = null;
        }
        pager.setAdapter(adapter);
        // Pages swipe horizontally.
        getBinding().viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // A later page list from the view model replaces the adapter data, but it does not recount
        // tabs.
        final var observableData2 = getViewModel().getPages();

        (observableData2).observe(getViewLifecycleOwner(), new FunctionObserver(new Function1() {
            public Object invoke(final Object obj) {
                return submitPages(TrialPagerFragment.this, (List) obj);
            }
        }));

        // At this point the observers have not yet fired, so this call sets the initial tab
        // visibility.
        updateTabs(pages);
    }

    // Wraps a Function1 as a LiveData Observer. equals and hashCode delegate to the wrapped
    // function, so two wrappers around the same function compare equal.
    static final class FunctionObserver implements Observer, FunctionAdapter {

        private final Function1 function;

        FunctionObserver(Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return function;
        }

        @Override
        public final void onChanged(Object obj) {
            // Each change is passed to the function; its return value is discarded.
            this.function.invoke(obj);
        }

        @Override
        public final boolean equals(Object obj) {
            // Equality also holds with any other Observer that is a FunctionAdapter wrapping an
            // equal function.
            if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Matches equals by hashing the same function.
            return getFunctionDelegate().hashCode();
        }
    }
}
