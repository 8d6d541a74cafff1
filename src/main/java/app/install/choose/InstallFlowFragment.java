/*
 * Base for the install flow screens, sharing one InstallFlowViewModel that is scoped to the host
 * activity, so every screen in the flow sees the same selected product. Subclasses override
 * getScrollView, getAnalyticsSource and shouldShowMenu; the defaults give no scroll tracking, an
 * empty analytics source and a visible skip item. When the view is created it records an analytics
 * state tagged with the selected product. The skip item records a dismissal and calls
 * skipInstallFlow, which clears the selection and pops the back stack to the screen that opened
 * the flow. A scroll listener, added in onResume and removed in onPause, toggles the toolbar back
 * state.
 */
package app.install.choose;

import kotlin.Lazy;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import app.box.settings.BaseFragment;
import app.box.settings.GetStartedFragment;

import announcement.AnnouncementFragment;

import app.analytics.AdobeAnalytics;
import app.common2.Logger;
import app.dashboard.NavigationHelper;

import install.Product;
import install.ProductItem;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.HashMap;

public class InstallFlowFragment extends BaseFragment {

    /**
     * Created on the first getViewModel call; store, extras and factory all come from the host
     * activity, so the instance outlives this fragment and is shared with other fragments of that
     * activity. Calling it before the fragment is attached throws, because requireActivity does.
     */
    private final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(InstallFlowViewModel.class),
            new ViewModelStoreProvider(this),
            new ViewModelCreationExtrasProvider(null, this),
            new ViewModelFactoryProvider(this)
    );

    /**
     * Built once per instance so that onPause removes the same object onResume added; a new lambda
     * each time could not be removed.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;

    {
        InstallFlowFragment fragment = this;
        scrollListener = () -> onScrollChanged(fragment);
    }

    // Updates the toolbar depending on whether the content is scrolled away from the top
    private static final void onScrollChanged(InstallFlowFragment installFlowFragment) {
        // With the default getScrollView returning null, the toolbar is never changed.
        NestedScrollView scrollView = installFlowFragment.getScrollView();
        if (scrollView != null) {
            // mainActivity comes from BaseFragment and can be null, for example while the fragment
            // is detached.
            MainActivity mainActivity = installFlowFragment.mainActivity;
            if (mainActivity != null) {
                // For example, scrollY 120 enables the toolbar back state, and scrolling back to 0
                // disables it.
                mainActivity.setToolbarBackEnabled(scrollView.getScrollY() != 0);
            }
        }
    }

    private static final boolean onSkipMenuItemClick(InstallFlowFragment installFlowFragment, MenuItem it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The dismissal is only recorded when a subclass supplies a non-empty source; returning
        // true marks the click as handled.
        if (installFlowFragment.getAnalyticsSource().length() > 0) {
            AdobeAnalytics.trackAction("InstallFlowDismissed", installFlowFragment.getAnalyticsSource());
        }
        installFlowFragment.skipInstallFlow();
        return true;
    }

    // Pops the back stack up to the first screen found that started the install flow
    public final void skipInstallFlow() {
        // The selection is cleared before leaving, so a later pass through the flow starts with
        // nothing chosen.
        getViewModel().clearSelection();
        if (NavigationHelper.isVisible()) {
            MainActivity activity = this.mainActivity;
            if (activity != null) {
                activity.showMessageRes(R.string.pm_install_path_skipped);
            }
        }
        // With no activity nothing is popped and nothing is logged.
        FragmentActivity activity2 = this.mainActivity;
        if (activity2 != null) {
            FragmentManager fragmentManager = activity2.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            // The order of these checks decides which start screen wins when several are on the
            // stack, GetStarted first. The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so
            // the matched entry is removed as well. findFragmentByTag matches fragment tags while
            // popBackStack matches back stack names, so each screen must have been added under its
            // simple class name as both.
            if (fragmentManager.findFragmentByTag(GetStartedFragment.class.getSimpleName()) != null) {
                fragmentManager.popBackStack(GetStartedFragment.class.getSimpleName(), 1);
                return;
            }

            if (fragmentManager.findFragmentByTag(AnnouncementFragment.class.getSimpleName()) != null) {
                fragmentManager.popBackStack(AnnouncementFragment.class.getSimpleName(), 1);
                return;
            }

            if (fragmentManager.findFragmentByTag(InstallChooseFragment.class.getSimpleName()) != null) {
                fragmentManager.popBackStack(InstallChooseFragment.class.getSimpleName(), 1);
                return;
            }

            if (fragmentManager.findFragmentByTag(InstallProductFragment.class.getSimpleName()) != null) {
                fragmentManager.popBackStack(InstallProductFragment.class.getSimpleName(), 1);
                return;
            }

            if (fragmentManager.findFragmentByTag(ChooseDeviceFragment.class.getSimpleName()) != null) {
                fragmentManager.popBackStack(ChooseDeviceFragment.class.getSimpleName(), 1);
                return;
            }

            if (fragmentManager.findFragmentByTag(ChildrenProfileFragment.class.getSimpleName()) != null) {
                fragmentManager.popBackStack(ChildrenProfileFragment.class.getSimpleName(), 1);
                return;
            }

            // Reached only when none of the six screens is found; the back stack is left as it is.
            Logger.logInfo(logTag, "Could not find start fragment from install flow. " +
                    "Please check you are on install flow");
        }
    }

    public final InstallFlowViewModel getViewModel() {
        return (InstallFlowViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Subclasses that return their scroll view get the toolbar behaviour of onScrollChanged.
     */
    public NestedScrollView getScrollView() {
        return null;
    }

    /**
     * An empty source still reaches trackState in onViewCreated but suppresses the dismissal
     * action.
     */
    public String getAnalyticsSource() {
        return "";
    }

    public boolean shouldShowMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // The item may be absent from the menu, so the listener is set only when findItem returns
        // it.
        if (shouldShowMenu()) {
            inflater.inflate(R.menu.menu_setup_skip, menu);
            MenuItem item = menu.findItem(R.id.load_setup_info);
            if (item != null) {
                InstallFlowFragment fragment = this;
                item.setOnMenuItemClickListener(menuItem -> onSkipMenuItemClick(fragment, menuItem));
            }
        }
    }

    @Override
    public void onPause() {
        View scrollView;
        ViewTreeObserver viewTreeObserver;
        // Removing the listener here pairs with the add in onResume, so it is never registered
        // twice and does not run while the fragment is paused.
        super.onPause();
        NestedScrollView nestedScrollView = getScrollView();
        if (!(nestedScrollView == null || (scrollView = nestedScrollView) == null || (viewTreeObserver = scrollView.getViewTreeObserver()) == null)) {
            viewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
        }
    }

    @Override
    public void onResume() {
        View scrollView;
        ViewTreeObserver viewTreeObserver;
        super.onResume();
        NestedScrollView nestedScrollView = getScrollView();
        if (!(nestedScrollView == null || (scrollView = nestedScrollView) == null || (viewTreeObserver = scrollView.getViewTreeObserver()) == null)) {
            viewTreeObserver.addOnScrollChangedListener(this.scrollListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        HashMap map;
        String key;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Without this call the framework would not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        ProductItem selectedProduct = getViewModel().getSelectedProduct();
        Product installProduct = null;
        if (selectedProduct != null) {
            installProduct = selectedProduct.getInstallProduct();
        }
        // The null check is needed because a switch on a null enum throws; only protection,
        // parental and VPN map to keys, so PASSWORD_MANAGER or no selection leaves the key empty.
        if (installProduct != null) {
            switch (installProduct) {
                case PROTECTION:
                    key = "protection";
                    break;
                case PARENTAL:
                    key = "parental";
                    break;
                case VPN:
                    key = "vpn";
                    break;
                default:
                    key = "";
                    break;
            }
        } else {
            key = "";
        }

        // For example, a VPN selection gives {"central.product": "vpn"} and trackStateWithParams,
        // while an empty key falls back to plain trackState.
        if (key.length() > 0) {
            map = MapsKt.hashMapOf(TuplesKt.to("central.product", key));
        } else {
            map = null;
        }

        if (map != null) {
            AdobeAnalytics.trackStateWithParams(getAnalyticsSource(), map);
        } else {
            AdobeAnalytics.trackState(getAnalyticsSource());
        }
    }

    /**
     * Supplies the activity's ViewModelStore, which is what gives the view model activity scope.
     */
    private static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        final Fragment owner;

        public ViewModelStoreProvider(Fragment owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = this.owner.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }

    /**
     * The fragment always passes a null producer, so this always returns the activity's default
     * creation extras.
     */
    private static final class ViewModelCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
        final Function0<CreationExtras> extrasProducer;
        final Fragment owner;

        public ViewModelCreationExtrasProvider(Function0<CreationExtras> extrasProducer, Fragment owner) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.owner = owner;
        }

        @Override
        public final CreationExtras invoke() {
            Function0<CreationExtras> function0 = this.extrasProducer;
            if (function0 != null) {
                CreationExtras defaultViewModelCreationExtras = (CreationExtras) function0.invoke();
                if (defaultViewModelCreationExtras != null) {
                    return defaultViewModelCreationExtras;
                }
            }
            CreationExtras invoke = this.owner.requireActivity().getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullExpressionValue(invoke, "requireActivity().defaultViewModelCreationExtras");
            return invoke;
        }
    }

    /**
     * Uses the activity's default factory, matching the activity-scoped store above.
     */
    private static final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        final Fragment owner;

        public ViewModelFactoryProvider(Fragment owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory defaultViewModelProviderFactory = this.owner.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
    }
}
