package com.lantavia.centralmgmt.main;

import app.common2.Logger;
import app.connect.CentralSdk;
import app.dashboard.DashboardFragment;
import app.device.DeviceListFragment;
import notifications.NotificationFeed;
import app.box.settings.BaseFragment;
import app.box.settings.MoreFragment;
import app.box.settings.NotificationsFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

/**
 * Keeps the state of the bottom navigation bar and keeps it in sync with the page on top.
 */
public class BottomNavController implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * newIndex is the menu position of the tapped item, or -1 when the item is not found in the
     * menu.
     */
    public interface OnTabSelectedListener {
        void onTabChanged(int newIndex);
    }

    private static final String TAG = "BottomNavController";

    private BottomNavigationView navView;

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private int bottomHeight;

    private Menu menu;
    /**
     * -1 means no tab is selected.
     */
    private int selectedIndex;
    /**
     * This is the last visibility set by this class, and it is compared instead of the view's own
     * state. setActive changes the view without updating it.
     */
    private int visibilityState;
    private boolean active;
    /**
     * This is true while onTabSelected opens a page, so that refreshStateFor calls made in the
     * meantime are ignored.
     */
    private boolean selectionInProgress;

    // For the purpose of showing a badge for unread notifications.
    private TextView badgeView;

    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();

    private boolean animating = false;
    /**
     * This holds a translation y queued while an animation runs, not a menu index; -1 means
     * nothing is queued.
     */
    private int pendingIndex = -1;

    private ViewPropertyAnimatorCompat selectionAnimator;

    /**
     * With a null view, every field stays unset. resetMenu, setItemsEnabled, selectTabIndex and
     * getSelectedItemId do not check for this, so they need a non-null view.
     */
    BottomNavController(View navView) {
        if (navView == null) {
            return;
        }
        active = CentralSdk.isLoggedIn(navView.getContext());
        this.navView = (BottomNavigationView) navView;
        this.navView.setOnNavigationItemSelectedListener(this);

        this.menu = this.navView.getMenu();

        // Measuring with unspecified specs gives only an early height for the log; bottomHeight is
        // taken after a real layout.
        this.navView.measure(0, 0);

        Logger.logError(TAG, "MH bottom height=" + this.navView.getMeasuredHeight());

        // We need to remove the listener because no longer needed.
        this.navView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Here navView is the constructor parameter. The listener waits for a layout with
                // a positive height, stores it once and then removes itself.
                if (navView == null || navView.getHeight() <= 0) {
                    return;
                }

                bottomHeight = navView.getHeight();

                navView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Starting at -1 makes the first selectItem call always check the menu item.
        selectedIndex = -1;

        visibilityState = this.navView.getVisibility();

        badgeView = new TextView(navView.getContext());
        badgeView.setBackgroundColor(ContextCompat.getColor(navView.getContext(), R.color.bottom_nav_badge_background));
        badgeView.setTextColor(android.graphics.Color.WHITE);
        badgeView.setTextSize(10);
        badgeView.setVisibility(View.GONE);
        ((android.view.ViewGroup) navView.findViewById(R.id.menu_notifications)).addView(badgeView, new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
    }

    private void postRestoreSelection() {
        // This is posted to the main looper, so the selection runs after the current caller has
        // returned.
        new Handler(Looper.getMainLooper()).post(() -> restoreSelection());
    }

    /**
     * An index of -1 is ignored. The item is checked and the animation cancelled only on a change,
     * but the bar is always made visible and slid back to translation 0.
     */
    private void selectItem(int index) {
        if (index == -1) {
            return;
        }

        if (index != selectedIndex) {
            menu.getItem(index).setChecked(true);
            selectedIndex = index;

            cancelAnimation();
        }

        if (visibilityState != View.VISIBLE) {
            navView.setVisibility(View.VISIBLE);
        }

        visibilityState = View.VISIBLE;

        animateIndicator(0);
    }

    private void animateIndicator(int y) {
        if (navView == null) {
            return;
        }

        // While an animation runs, only the latest request is kept, and it is replayed from
        // onAnimationEnd.
        if (animating) {
            pendingIndex = y;
            return;
        }

        // One animator and listener are created and reused; later calls cancel the running
        // animation before starting the new one.
        if (selectionAnimator == null) {
            selectionAnimator = ViewCompat.animate(navView);
            selectionAnimator.setDuration(200L);
            selectionAnimator.setInterpolator(INTERPOLATOR);
            selectionAnimator.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationCancel(View view) {
                    // Don't care.
                }

                @Override
                public void onAnimationEnd(View view) {
                    animating = false;

                    if (pendingIndex != -1) {
                        if (pendingIndex != y) {
                            animateIndicator(pendingIndex);
                        }

                        pendingIndex = -1;
                    }
                }

                @Override
                public void onAnimationStart(View view) {
                    animating = true;
                }
            });
        } else {
            selectionAnimator.cancel();
        }

        selectionAnimator.translationY(y).start();
    }

    /**
     * This also drops any queued target, so nothing is replayed after cancelling.
     */
    private void cancelAnimation() {
        if (selectionAnimator != null) {
            selectionAnimator.cancel();
        }

        animating = false;
        pendingIndex = -1;
    }

    private void hideBar() {
        if (navView == null) {
            return;
        }

        // This is a no-op when already hidden. Otherwise the view is set GONE at once and then
        // translated down by bottomHeight, which is 0 until the first layout with a positive
        // height.
        if (visibilityState == View.GONE) {
            return;
        }

        visibilityState = View.GONE;
        navView.setVisibility(View.GONE);

        animateIndicator(bottomHeight);
    }

    private void restoreSelection() {
        if (!active) {
            return;
        }

        if (selectedIndex != -1) {
            selectItem(selectedIndex);
        }
    }

    private void postRefreshState() {
        // This only hides the bar, one main loop turn later.
        new Handler(Looper.getMainLooper()).post(() -> hideBar());
    }

    /**
     * When inactive, a visible bar is hidden. When active, the bar follows MainActivity's top
     * fragment, and a fragment that is not a tab hides it.
     */
    void refreshState() {
        if (!active) {
            if (visibilityState == View.VISIBLE) {
                postRefreshState();
            }
        } else {
            if (MainActivity.getActivity() != null) {
                Fragment topFragment = MainActivity.getActivity().getFragment(true);
                // A null top fragment posts a hide and also reaches the error log below, because
                // null is not a BaseFragment.
                if (topFragment == null) {
                    postRefreshState();
                }

                if (topFragment instanceof BaseFragment) {
                    refreshStateFor((Class<? extends BaseFragment>) topFragment.getClass());
                } else {
                    Logger.logError(TAG, "cannot refreshState for topFragment=" + topFragment
                            + ", check the code.");
                }

                MainActivity.getActivity().getBottomInset();
            }
        }
    }

    /**
     * A tab fragment selects its tab, any other class hides the bar, and null hides the bar only
     * when it is visible.
     */
    void refreshStateFor(Class<? extends BaseFragment> fr) {
        if (selectionInProgress) {
            Logger.logWarning(TAG, "ignoring refreshState because we're in the middle of another selection...");
            return;
        }

        if (!active) {
            if (visibilityState == View.VISIBLE) {
                postRefreshState();
            }

            return;
        }

        if (navView == null) {
            return;
        }

        if (fr != null) {
            int index = indexOfFragment(fr);

            if (index != -1) {
                selectItem(index);
            } else {
                postRefreshState();
            }
        } else {
            if (visibilityState == View.VISIBLE) {
                postRefreshState();
            }

        }
    }

    void refreshIfActive(boolean shallBeActive) {
        if (active && shallBeActive) {
            postRestoreSelection();
        }
    }

    void resetMenu() {
        navView.getMenu().clear();
        navView.inflateMenu(R.menu.navigation);
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addListener(OnTabSelectedListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * This iterates the live list, so adding or removing a listener from inside onTabChanged
     * throws ConcurrentModificationException.
     */
    public void notifyListeners(int index) {
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabChanged(index);
        }
    }

    public void setActive(boolean active) {
        View v = this.navView;

        if (v == null) {
            return;
        }

        // Only the view visibility is set here; refreshState then brings visibilityState in line,
        // posting a hide if needed.
        this.active = active;

        if (!active) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }

        refreshState();
    }

    public void removeListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    void updateBadge() {
        if ((navView == null) || !active || (badgeView == null)) {
            return;
        }

        int notificationCount = NotificationFeed.getUnreadCount();

        badgeView.setVisibility(notificationCount <= 0 ? View.GONE : View.VISIBLE);

        if (notificationCount > 0) {
            badgeView.setText(String.valueOf(notificationCount));
        }
    }

    /**
     * Positions 0 to 3 map to the four tab ids; any other index falls back to the dashboard id.
     */
    private int itemIdForTab(int index) {
        int id = R.id.menu_dashboard;

        switch (index) {
            case 0:
                id = R.id.menu_dashboard;
                break;
            case 1:
                id = R.id.menu_devices;
                break;
            case 2:
                id = R.id.menu_notifications;
                break;
            case 3:
                id = R.id.menu_more;
                break;
        }

        return id;
    }

    /**
     * Unknown ids give null, which onTabSelected logs and ignores.
     */
    private Class<? extends BaseFragment> fragmentClassForItem(int itemId) {
        switch (itemId) {
            case R.id.menu_dashboard:
                return DashboardFragment.class;
            case R.id.menu_notifications:
                return NotificationsFragment.class;
            case R.id.menu_devices:
                return DeviceListFragment.class;
            case R.id.menu_more:
                return MoreFragment.class;
            default:
                return null;
        }
    }

    private Class<? extends BaseFragment> fragmentClassAt(int index) {
        if (index < 0 || index >= menu.size()) {
            return null;
        }

        return fragmentClassForItem(menu.getItem(index).getItemId());
    }

    /**
     * Listeners hear every tap, including a repeat of the current tab. Returning false stops the
     * view from marking the item itself; selectItem checks it instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int index = -1;

        for (int i = 0; i < menu.size(); i++) {
            if (item.equals(menu.getItem(i))) {
                index = i;
                break;
            }
        }

        notifyListeners(index);

        // if was a new selection, select it
        if (selectedIndex != index) {
            onTabSelected(fragmentClassForItem(item.getItemId()));

            // This is set again after onTabSelected, so it matches the tapped item even when the
            // refresh there did not select it.
            selectedIndex = index;
        }

        return false;
    }

    /**
     * Class names are compared ignoring case, and the first matching menu position wins.
     */
    private int indexOfFragment(Class<? extends BaseFragment> f) {
        if (f == null) {
            return -1;
        }

        int index = -1;

        for (int i = 0; i < menu.size(); i++) {
            Class<? extends BaseFragment> clazz = fragmentClassAt(i);

            if ((clazz != null) && clazz.getName().equalsIgnoreCase(f.getName())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Only the four tab classes open a page, and a class already on top is not reopened. The flag
     * is cleared even when openPage throws, and then one refreshState syncs the bar.
     */
    void onTabSelected(Class<? extends BaseFragment> f) {
        if (MainActivity.getActivity() == null) {
            return;
        }

        if (f == null) {
            Logger.logError(TAG, "unknown selected fragment, ignoring...");
            return;
        }

        selectionInProgress = true;

        if (f.getName().equalsIgnoreCase(NotificationsFragment.class.getName())
                || f.getName().equalsIgnoreCase(DashboardFragment.class.getName())
                || f.getName().equalsIgnoreCase(DeviceListFragment.class.getName())
                || f.getName().equalsIgnoreCase(MoreFragment.class.getName())) {
            try {
                Fragment currentFragment = MainActivity.getActivity().getFragment(true);

                Logger.logWarning(TAG, "onNavigationTabItemSelected=" + f + " top fragment=" + currentFragment);

                if (currentFragment != null && currentFragment.getClass().equals(f)) {
                    // Do nothing, the page is already open.
                    Logger.logInfo(TAG, "regular page already on top.");
                } else {
                    Bundle bundle = new Bundle();

                    MainActivity.getActivity().openPage(f, true, bundle);
                }
            } catch (Exception ex) {
                Logger.logError(TAG, "cannot create class, reason=" + ex.getMessage());
            }
        }

        selectionInProgress = false;

        refreshState();
    }

    void setItemsEnabled(boolean enabled) {
        Menu menu = this.navView.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(enabled);
        }
    }

    void selectFirstTab() {
        selectTabIndex(0);
    }

    /**
     * index must be a valid menu position. setSelectedItemId also calls onNavigationItemSelected
     * on this controller.
     */
    void selectTabIndex(int index) {
        navView.setSelectedItemId(itemIdForTab(index));

        if (menu != null) {
            MenuItem item = menu.getItem(index);
            if (item != null) {
                item.setChecked(true);
            }
        }
    }

    void styleItem(int position) {
        BadgeDrawable item = navView.getOrCreateBadge(position);
        if (item != null) {
            item.setBackgroundColor(ContextCompat.getColor(GlobalApp.getAppContext(), R.color.bottom_nav_badge_background));
            item.setAlpha(1);
            item.setVerticalOffset((int) GlobalApp.getAppContext().getResources().getDimension(R.dimen.bottom_nav_item_badge_radius));
            item.setVisible(true);
        }
    }

    void hideItemBadge(int position) {
        BadgeDrawable item = navView.getOrCreateBadge(position);
        if (item != null) {
            item.setVisible(false);
        }
    }

    int getBottomHeight() {
        return bottomHeight;
    }

    /**
     * This is true when this class last made the bar visible.
     */
    boolean isIdle() {
        return (visibilityState == View.VISIBLE);
    }

    int getSelectedItemId() {
        return navView.getSelectedItemId();
    }
}
