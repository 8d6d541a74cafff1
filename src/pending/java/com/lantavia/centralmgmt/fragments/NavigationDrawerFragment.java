package com.lantavia.centralmgmt.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.NavigationAdapter;
import com.lantavia.centralmgmt.data.NavigationItem;
import com.lantavia.centralmgmt.data.state.DrawerState;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment
        extends BaseFragment {

    //  Static properties

    /**
     * Registered navigation drawer callbacks
     */
    static List callbacks = new ArrayList();

    //  Properties

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;

    /**
     * Listens for DrawerListView item clicks
     */
    private class DrawerItemClickListener
            implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Clicks go through selectItem, so a click also updates the highlight and notifies
            // every callback.
            selectItem(position);
        }
    }

    /**
     * {@link android.content.SharedPreferences} entry holding user learned knowledge of the drawer
     */
    private static final String KEY_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Restored in d() with -1 as the value for no stored position.
     */
    private static final String KEY_SELECTED_POSITION = "navigation_drawer_selected_position";

    boolean userLearnedDrawer;

    /**
     * Used to skip "user learned drawer" check on restart so the drawer doesn't pop out on every fragment reload
     */
    private boolean fromSavedInstanceState;

    //  Private UI properties

    private DrawerLayout drawerLayout;
    private View drawerView;
    private ListView drawerListView;

    //  Private data adapter properties

    private NavigationAdapter adapter;

    public NavigationDrawerFragment() {
        b_(true);
    }

    //  Public static methods

    /**
     * Registers or unregisters a Navigation Drawer callback. Registered callbacks receive
     * the selected item.
     *
     * @param listener listener to be registered
     * @param register flag for registering or unregistering the listener
     */
    public static void registerCallback(NavigationDrawerCallbacks listener, boolean register) {
        // Null listeners are ignored, a listener is never added twice, and removing an
        // unregistered one does nothing.
        if (listener != null) {
            if (register) {
                if (!callbacks.contains(listener)) {
                    callbacks.add(listener);
                }
            } else {
                if (callbacks.contains(listener)) {
                    callbacks.remove(listener);
                }
            }
        }
    }

    //  Public override methods

    @Override
    public void a(final Context context) {
        super.a(context);
        try {
            // A host that does not implement NavigationDrawerCallbacks fails here with a message
            // naming the interface.
            callbacks.add((NavigationDrawerCallbacks) i());
        } catch (ClassCastException exception) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void b() {
        super.b();
        // Clears every registered listener, including ones added through registerCallback.
        callbacks.clear();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Log.i(tag, "onCreate");
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See KEY_USER_LEARNED_DRAWER for details.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(i());
        userLearnedDrawer = sp.getBoolean(KEY_USER_LEARNED_DRAWER, false);
    }

    @Override
    public void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);
        b_(true);
        if (savedInstanceState != null) {
            Log.e(tag, "restoring selected position");
            final int position = savedInstanceState.getInt(KEY_SELECTED_POSITION, -1);
            // Set even when no position was stored, so setUp will not open the drawer again on a
            // restore.
            fromSavedInstanceState = true;
            if (position != -1) {
                selectItem(position);
            } else {
                Log.d(tag, "no stored position found, ignoring.");
            }
        }
    }

    @Override
    public View a(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        // The inflated root is cast to ListView, so the layout's root must be one.
        drawerListView = (ListView) super.a(inflater, container, savedInstanceState);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
        return drawerListView;
    }

    @Override
    public void e(final Bundle outState) {
        super.e(outState);
        outState.putInt(KEY_SELECTED_POSITION, adapter.getSelectedPosition());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Forward the new configuration the drawer toggle component.
        super.onConfigurationChanged(newConfig);
        drawerToggle.a(newConfig);
    }

    @Override
    public boolean a(final MenuItem item) {
        boolean isActionDone = true;

        if (item != null && item.getItemId() == android.R.id.home) {
            Log.d(tag, "onOptionsItemSelected");

            // drawer lock mode 0 means unlocked
            if (drawerLayout.a(Gravity.START) == 0
                    && isDrawerOpen()) {
                drawerLayout.f(Gravity.START);
                host.onHomeAction();
            } else if (host != null && host.shouldToggleDrawerOnHome()
                    || !k().d()) {
                host.onHomeAction();

                // Handled if the unlocked drawer's toggle consumed the item; otherwise the
                // superclass result decides.
                isActionDone = drawerLayout.a(Gravity.START) == 0
                               && drawerToggle.a(item)
                               || super.a(item);

            } else {
                Log.d(tag, "backstack was popped immediately");
                host.onHomeAction();
            }
        } else {
            // Anything other than the home item is reported as unhandled.
            isActionDone = false;
        }
        return isActionDone;
    }

    //  Public methods

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation_drawer;
    }

    public boolean isDrawerOpen() {
        // False before setUp has provided a DrawerLayout.
        return drawerLayout != null && drawerLayout.j(drawerView);
    }

    public boolean closeDrawer() {
        boolean didClose = false;
        // Closes only a drawer that is open and unlocked; true means a close was requested.
        if (drawerLayout != null && drawerLayout.g(Gravity.START)) {
            if (drawerLayout.a(Gravity.START) == 0) {
                drawerLayout.f(Gravity.START);
                didClose = true;
            }
        }
        return didClose;
    }

    public void setDrawerLocked(boolean isLocked) {
        // lock mode 1 locks the drawer closed, 0 unlocks it
        drawerLayout.setDrawerLockMode(isLocked ? 1 : 0);
        drawerToggle.a();
    }

    public void setDrawerIndicatorEnabled(final boolean isEnabled) {
        drawerToggle.a(isEnabled);
    }

    public void refreshDrawerList() {
        if (drawerListView != null) {
            drawerListView.invalidateViews();
        }
    }

    public boolean populateNavigationItems() {
        boolean foundPosition = true;

        final List<NavigationItem> navigationModels = new ArrayList<>();
        // Drawer rows follow this array's order, and positions elsewhere are indexes into it.
        final int items[] = {6, 1, 7, 10, 8, -2, 9, 12, -1};


        final int selectedSidebarItem = DrawerState.isAlternateSelection() ? 1 : 0;

        int desiredPosition = -1;
        for (int index = 0; index < items.length; index++) {
            // Only the first matching entry counts; for example, a selectedSidebarItem of 1 gives
            // index 1.
            if (desiredPosition == -1 && items[index] == selectedSidebarItem) {
                desiredPosition = index;
            }

            navigationModels.add(new NavigationItem(items[index]));
        }

        // A later call reuses the attached adapter. The first call needs drawerListView, which
        // exists only after the view is created.
        if (adapter != null) {
            adapter.setItems(navigationModels);
        } else {
            adapter = new NavigationAdapter(navigationModels);
            drawerListView.setAdapter(adapter);
        }


        // If no entry matches, nothing is selected and false is returned.
        if (desiredPosition != -1) {
            selectItem(desiredPosition);
        } else {
            foundPosition = false;
        }

        return foundPosition;
    }


    public void syncSelectionWithTopFragment() {
        if (host != null) {
            Fragment topFragment = host.getTopFragment();

            if (drawerListView != null
                    && adapter != null) {
                int positionToSelect = -1;

                final FragmentManager fragmentManager = k();
                // Walks the back stack from the top entry down; the first fragment that maps to a
                // row wins.
                for (int index = fragmentManager.e() - 1; index >= 0; index--) {
                    final Fragment fragment = fragmentManager.a(fragmentManager.b(index).c());

                    positionToSelect = findPositionForFragment(fragment);
                    if (positionToSelect != -1) {
                        break;
                    }
                }

                // Falls back to the fragment tagged with HomeFragment's simple class name.
                if (positionToSelect == -1) {
                    Fragment homeFragment = fragmentManager.a(HomeFragment.class.getSimpleName());
                    positionToSelect = findPositionForFragment(homeFragment);
                }

                // Leaves the list untouched when nothing matched or the row is already selected.
                // Unlike selectItem, this path never notifies callbacks.
                if (positionToSelect == -1
                        || adapter.getSelectedPosition() == positionToSelect) {
                    Log.v(tag, "keep current selection=" + adapter.getSelectedPosition() + " position=" + positionToSelect);
                } else {
                    Log.v(tag, "reselecting position=" + positionToSelect + " because fragmentClassMatch=" + topFragment.getClass());
                    adapter.setSelectedPosition(positionToSelect);
                    drawerListView.invalidateViews();
                }
            } else {
                Log.d(tag, "m_drawerListView=" + drawerListView
                        + " topFragment=" + topFragment
                        + " m_adapter=" + adapter);
            }
        }
    }

    public void updateDrawerList() {
        drawerListView.invalidateViews();
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerView = i().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.a(R.drawable.drawer_shadow, Gravity.START);
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new DrawerToggle(
                this,
                i(),                    /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,    /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close    /* "close drawer" description for accessibility */
        );

        drawerToggle.a(true);
        drawerToggle.a();

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            // The drawer opens on its own only until the user has learned it, and never on a
            // restore.
            this.drawerLayout.h(drawerView);
        }

        this.drawerLayout.post(new DrawerSetupRunnable(this));

        // The toggle listens to the drawer, so its indicator follows open and close events.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    public NavigationItem getSelectedItem() {
        // Null when no adapter exists yet or when the selected entry is not a NavigationItem.
        final Object selectedItem = adapter != null ? adapter.getItem(adapter.getSelectedPosition()) : null;
        return selectedItem instanceof NavigationItem ? (NavigationItem) selectedItem : null;
    }

    //  Private methods

    private int findPositionForFragment(Fragment fragment) {
        int resultDesiredPosition = -1;

        if (fragment != null) {
            for (int dataIndex = 0; dataIndex < adapter.getCount(); dataIndex++) {
                final Object item = adapter.getItem(dataIndex);
                // Matches by exact class equality, so a subclass of a row's fragment class does
                // not match.
                if (item instanceof NavigationItem
                        && fragment.getClass().equals(((NavigationItem) item).getFragmentClass())) {
                    resultDesiredPosition = dataIndex;
                    break;
                }
            }
        }

        return resultDesiredPosition;
    }

    private void selectItem(int position) {
        Log.d(tag, "select pos=" + position);

        // The highlight needs both the list and the adapter; callbacks below still fire without
        // them.
        if (drawerListView != null && adapter != null) {
            adapter.setSelectedPosition(position);
            drawerListView.invalidateViews();
        } else {
            Log.d(tag, "cannot set selection with null elements, check the code.");
        }

        if (drawerLayout != null) {
            drawerLayout.i(drawerView);
        }

        // Every callback receives getSelectedItem(), which can be null.
        for (int listenerIndex = 0; listenerIndex < callbacks.size(); listenerIndex++) {
            ((NavigationDrawerCallbacks) callbacks.get(listenerIndex)).onNavigationItemSelected(getSelectedItem());
        }
    }
}
