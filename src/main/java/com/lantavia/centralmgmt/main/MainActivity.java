/*
 * Runs the single activity that hosts the app's pages. onCreate stores the instance in the static
 * activity field, builds the toolbar, overlay, tab and navigation helpers, and registers
 * back-stack, Back, sign-in and notification-feed listeners. Sign-in changes flow from AuthManager
 * into the overlay, the subscription and push state, the tabs and a rebuilt back stack. Each
 * back-stack change is followed, one main-loop turn later, by a tab, badge and toolbar refresh,
 * and a launch or new intent carrying a notification opens its details.
 */
package com.lantavia.centralmgmt.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.box.settings.BaseFragment;
import app.box.settings.NotificationsFragment;
import app.common2.AuthManager;
import app.connect.DataError;
import app.push.PushToggle;
import app.subscription.SubscriptionManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lantavia.centralmgmt.R;

import notifications.NotificationFactory;
import notifications.NotificationFeed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: hosts every page of the app in R.id.container. The shell classes do its work:
 * MainNavigator opens pages and resolves the launch link, BottomNavController keeps the four tabs,
 * ToolbarManager the collapsing toolbar and LoadingOverlay the progress, warning and error panels.
 * Callers reach the same work under several names; each name below leads to one body.
 */
public class MainActivity extends AppCompatActivity implements AuthManager.AuthListener {

    /**
     * These values are handed to LoadingOverlay.setWorkType, which decides what each one shows;
     * NONE goes out whenever a show flag is false.
     */
    private static final int WORK_TYPE_NONE = 0;
    private static final int WORK_TYPE_DIALOG = 3;
    private static final int WORK_TYPE_WARNING_UI = 5;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the destroyed
     * instance, so a newer instance created before the old one is destroyed keeps its place. It is
     * null before the first onCreate and after the last onDestroy.
     */
    public static MainActivity activity;
    /** Cleared by LoadingOverlay when the overlay is hidden. */
    public static boolean pendingBackstackReset;
    /** Set after a sign-in; the dashboard greets the user once and clears it. */
    public static boolean pendingLoginPing;

    public final PageTracker pageTracker = new PageTracker();
    public final AuthState authState = new AuthState();

    private MainNavigator navigator;
    private BottomNavController bottomNav;
    private ToolbarManager toolbarManager;
    /**
     * Holds the scroll flags that setScrollEnabled(false) removed from the toolbar layout, for
     * setScrollEnabled(true) to restore; it starts at 0.
     */
    private int pinnedScrollFlags;
    private LoadingOverlay loadingOverlay;

    /** Keeps the Notifications tab's badge on the feed's unread count. */
    private final NotificationFeed.Listener badgeListener = new NotificationFeed.Listener() {
        @Override
        public void onDataChanged(DataError error) {
            bottomNav.updateBadge();
        }

        @Override
        public void onDataRemoved() {
            bottomNav.updateBadge();
        }
    };

    /**
     * System Back, as a key or through the dispatcher, reaches the top page's handleBackPress first;
     * a page that leaves it unhandled goes back as before (the fragment back stack, then finish).
     */
    private final OnBackPressedCallback pageBack = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            Fragment top = navigator.getCurrentFragment(true);
            // Only a BaseFragment can claim the press; any other top fragment, or none, falls
            // through.
            if (top instanceof BaseFragment && ((BaseFragment) top).handleBackPress()) {
                return;
            }
            // Disabling this callback before re-dispatching makes the dispatcher skip it and run
            // the next enabled callback or the default Back. Left enabled, onBackPressed would
            // call straight back into this method without end. The callback is enabled again so
            // the next press reaches the page first.
            setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    };

    public static MainActivity getActivity() {
        return activity;
    }

    public static MainActivity getInstance() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, so code run from the helpers' constructors or the
        // listeners below already finds this instance through getActivity.
        activity = this;
        setContentView(R.layout.activity_main);
        toolbarManager = new ToolbarManager();
        loadingOverlay = new LoadingOverlay();
        // Built after setContentView, since findViewById only sees views of the content that has
        // been set.
        bottomNav = new BottomNavController(findViewById(R.id.navigation));
        navigator = new MainNavigator(R.id.container);
        // Every back-stack change, push or pop, calls PageTracker.onPageOpened.
        getSupportFragmentManager().addOnBackStackChangedListener(pageTracker::onPageOpened);
        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, pageBack);
        AuthManager.addListener(this);
        NotificationFeed.addListener(badgeListener);
        // A session that already exists at launch gets the same start as a sign-in does in
        // onLoginStateChanged.
        if (AuthManager.isLoggedIn()) {
            SubscriptionManager.startObserving();
            NotificationFeed.ensureListIsLoaded();
        }
        // On recreation the FragmentManager restores the saved pages itself, so the back stack is
        // built only on a fresh start.
        if (savedInstanceState == null) {
            navigator.refreshBackstack();
        }
        openNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        openNotification(intent);
    }

    /** A tap on a system-bar notification starts this activity with the notification as JSON. */
    private void openNotification(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra("open_notification");
        if (json == null) {
            return;
        }
        // The extra is removed before parsing, so a second pass over the same Intent object finds
        // nothing and does not open the notification twice.
        intent.removeExtra("open_notification");
        try {
            NotificationsFragment.openNotificationDetails(NotificationFactory.createNotification(new JSONObject(json)));
        } catch (JSONException e) {
            // Only malformed JSON is caught, and it ends in the generic error snackbar.
            showErrorSnackbar();
        }
    }

    @Override
    protected void onDestroy() {
        AuthManager.removeListener(this);
        NotificationFeed.removeListener(badgeListener);
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    // AuthManager.AuthListener

    @Override
    public void onAuthError(int err, int reqType) {
        // Any failed auth request hides the overlay, whatever reqType was.
        loadingOverlay.showOverlay(false);
    }

    @Override
    public void onAuthRequest(boolean start, int reqType) {
        // start true shows the overlay when a request begins, and false hides it when the request
        // ends.
        loadingOverlay.showOverlay(start);
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {
        // Set true on sign-in and false on sign-out, so a sign-out also drops a greeting the
        // dashboard has not shown yet.
        pendingLoginPing = loggedIn;
        // Every entitlement check reads the subscriptions this observation keeps.
        if (loggedIn) {
            SubscriptionManager.startObserving();
            NotificationFeed.ensureListIsLoaded();
        } else {
            SubscriptionManager.reset();
        }
        // Push, tabs and back stack follow the new state after the subscription work, and
        // refreshBackstack runs last, after the tabs have been switched on or off.
        PushToggle.setPushEnabled(loggedIn);
        setNavigationEnabled(loggedIn);
        navigator.refreshBackstack();
    }

    public boolean isStarted() {
        // True in STARTED and RESUMED, false before onStart and once the activity is stopped.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    // Pages

    public void openPage(Class<? extends BaseFragment> page, boolean root, Bundle args) {
        // Every page-opening method below lands here. Only openPage and the three-argument
        // showFragment pass root through; the rest always open with root false.
        navigator.openPage(page, root, args);
    }

    public void showFragment(Class<? extends BaseFragment> page, boolean root, Bundle args) {
        openPage(page, root, args);
    }

    public void showFragment(Class<? extends BaseFragment> page, Bundle args) {
        openPage(page, false, args);
    }

    public void showFragment(Class<? extends BaseFragment> page) {
        openPage(page, false, null);
    }

    public void openFragment(Class<? extends BaseFragment> page, Bundle args) {
        openPage(page, false, args);
    }

    public void openFragment(Class<? extends BaseFragment> page) {
        openPage(page, false, null);
    }

    public void navigateTo(Class<? extends BaseFragment> page, Bundle args) {
        openPage(page, false, args);
    }

    public void navigateTo(Class<? extends BaseFragment> page) {
        openPage(page, false, null);
    }

    public void openScreen(Class<? extends BaseFragment> page, Bundle args) {
        openPage(page, false, args);
    }

    public void openFragmentWithArgs(Class<? extends BaseFragment> page, Bundle args) {
        openPage(page, false, args);
    }

    public void startFragment(Class<? extends BaseFragment> page, Bundle args) {
        openPage(page, false, args);
    }

    public void startActivityFor(Class<? extends BaseFragment> page, Bundle args) {
        openPage(page, false, args);
    }

    public void showPage(Class<? extends BaseFragment> page) {
        openPage(page, false, null);
    }

    /**
     * Opens nothing; it only brings the tab state in line with page.
     */
    public void setRootPage(Class<? extends BaseFragment> page) {
        bottomNav.refreshStateFor(page);
    }

    public Fragment getFragment(boolean allowContainerChecking) {
        return navigator.getCurrentFragment(allowContainerChecking);
    }

    public Fragment getCurrentFragment() {
        return navigator.getCurrentFragment(true);
    }

    /**
     * False when no fragment is on top or when that fragment is not yet attached.
     */
    public boolean isFragmentReady() {
        Fragment page = getCurrentFragment();
        return page != null && page.isAdded();
    }

    public void setNavigationEnabled(boolean enabled) {
        bottomNav.setActive(enabled);
    }

    public void onBoxErrorClosed() {
        bottomNav.refreshState();
    }

    // Messages

    public void showMessageRes(int resId) {
        showMessage(getString(resId));
    }

    public void showMessage(String message) {
        showSnackbar(message, false);
    }

    public void showSnackbar(String message, boolean error) {
        // The snackbar is anchored to the page container and shown for Snackbar.LENGTH_LONG; only
        // error messages get the error tint.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.container), message, Snackbar.LENGTH_LONG);
        if (error) {
            snackbar.setBackgroundTint(getColor(R.color.main_snackbar_error));
        }
        snackbar.show();
    }

    public void showErrorMessage(int resId) {
        showSnackbar(getString(resId), true);
    }

    public void showErrorSnackbar() {
        showErrorMessage(R.string.main_error_generic);
    }

    public void showLoadError(boolean show) {
        // The load error and the loading animation share the overlay's single work type, so the
        // last call wins. A false from either hands over NONE even while the other's type is set.
        loadingOverlay.setWorkType(show ? WORK_TYPE_WARNING_UI : WORK_TYPE_NONE);
    }

    public void setPersistentError(boolean show) {
        showLoadError(show);
    }

    public void setLoadingAnimation(boolean show) {
        loadingOverlay.setWorkType(show ? WORK_TYPE_DIALOG : WORK_TYPE_NONE);
    }

    public void setLoadingState(boolean show) {
        setLoadingAnimation(show);
    }

    /**
     * All three getters return the same overlay, the one created in onCreate.
     */
    public LoadingOverlay getStatusManager() {
        return loadingOverlay;
    }

    public LoadingOverlay getLoadingOverlay() {
        return loadingOverlay;
    }

    public LoadingOverlay getLoader() {
        return loadingOverlay;
    }

    // Toolbar: "visible" and "back enabled" are the elevated look a page takes once its content
    // scrolls; "scroll enabled" lets the collapsing toolbar scroll with the page, and pins it
    // otherwise; hide/showToolbar detach the collapsing behavior and hide the app bar, or undo that.

    public void setToolbarTitleWithListener(String title, ToolbarManager.ToolbarHost host,
                                            ToolbarManager.NavigationIcon icon) {
        toolbarManager.setCurrentPageTitle(title, host, icon);
    }

    public void setToolbarVisible(boolean elevated) {
        toolbarManager.setElevated(elevated);
    }

    public void setToolbarBackEnabled(boolean elevated) {
        setToolbarVisible(elevated);
    }

    public boolean isToolbarVisible() {
        return toolbarManager.isElevated();
    }

    public void setToolbarEnabled(boolean expanded) {
        toolbarManager.setAppBarExpanded(expanded);
    }

    /**
     * The cast needs toolbar_layout to sit in an AppBarLayout. Example: with flags
     * SCROLL|EXIT_UNTIL_COLLAPSED (1|2 = 3), disabling stores 3 and sets 0, and a second disable
     * sees 0 and keeps 3. Enabling then writes 3 back, while enabling when the flags are already
     * non-zero changes nothing.
     */
    public void setScrollEnabled(boolean enabled) {
        View bar = findViewById(R.id.toolbar_layout);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) bar.getLayoutParams();
        if (!enabled && params.getScrollFlags() != 0) {
            pinnedScrollFlags = params.getScrollFlags();
            params.setScrollFlags(0);
        } else if (enabled && params.getScrollFlags() == 0) {
            params.setScrollFlags(pinnedScrollFlags);
        }
        // Setting the params again is what makes the changed flags take effect on the next layout.
        bar.setLayoutParams(params);
    }

    public void showToolbar() {
        toolbarManager.enableScrollBehavior();
    }

    public void hideToolbar() {
        toolbarManager.disableScrollBehavior();
    }

    public void updateToolbar(boolean animate) {
        toolbarManager.updateToolbar(animate);
    }

    /**
     * refreshToolbar and resetToolbar both apply the default style. refresh then runs an animated
     * updateToolbar, while reset restores the app bar color instead.
     */
    public void refreshToolbar() {
        toolbarManager.applyDefaultStyle();
        updateToolbar(true);
    }

    public void clearToolbarState() {
        toolbarManager.applyTransparentStyle();
    }

    public void resetToolbar() {
        toolbarManager.applyDefaultStyle();
        toolbarManager.resetAppBarColor();
    }

    public void setToolbarMode(int backgroundRes) {
        toolbarManager.setToolbarBackground(backgroundRes);
    }

    public void resetToolbarMode() {
        resetToolbar();
    }

    public void setToolbarIcon(int iconRes) {
        toolbarManager.setCollapseIcon(iconRes);
    }

    public void clearToolbar() {
        toolbarManager.clearCollapseIcon();
    }

    public void setFabEnabled(boolean enabled) {
        // show and hide animate the button in and out rather than switching its visibility at
        // once.
        FloatingActionButton fab = findViewById(R.id.main_fab);
        if (enabled) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    // Bottom navigation

    public void setBottomNavVisible(boolean visible) {
        setNavigationEnabled(visible);
    }

    /**
     * This goes to the view directly, and, like a tap, setSelectedItemId runs the view's selection
     * listener.
     */
    public void setBottomNavItem(int itemId) {
        ((BottomNavigationView) findViewById(R.id.navigation)).setSelectedItemId(itemId);
    }

    public void selectBottomNavItem(int itemId) {
        setBottomNavItem(itemId);
    }

    public int getBottomNavSelectedIndex() {
        return bottomNav.getSelectedItemId();
    }

    public void resetBottomNav() {
        bottomNav.resetMenu();
    }

    public int getBottomNavHeight() {
        return bottomNav.getBottomHeight();
    }

    public int getBottomInset() {
        // The tab bar's height counts as an inset only while bottomNav is idle; otherwise the
        // inset is 0.
        return bottomNav.isIdle() ? bottomNav.getBottomHeight() : 0;
    }

    public void addBottomNavListener(BottomNavController.OnTabSelectedListener listener) {
        bottomNav.addListener(listener);
    }

    public void removeBottomNavListener(BottomNavController.OnTabSelectedListener listener) {
        bottomNav.removeListener(listener);
    }

    /**
     * Keeps the tabs and the toolbar in step with the page on top after each page change, one main
     * loop turn later: after any hide that BottomNavController posted while no page was on top.
     */
    public class PageTracker {
        public void onPageOpened() {
            // Each change posts its own refresh, and the posts run in order, so the last refresh
            // sees the final page.
            new Handler(Looper.getMainLooper()).post(() -> {
                bottomNav.refreshState();
                bottomNav.updateBadge();
                updateToolbar(true);
            });
        }
    }

    /** What the toolbar needs to know of the sign-in state. */
    public static class AuthState {
        /**
         * Holds no state; each call asks AuthManager, so the answer follows sign-in changes at
         * once.
         */
        public boolean isLoggedOut() {
            return !AuthManager.isLoggedIn();
        }

        public boolean isPinShown() {
            return AuthManager.isAuthPending();
        }
    }
}
