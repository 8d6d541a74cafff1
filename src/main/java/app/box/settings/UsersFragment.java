/*
 * Shows the list of user profiles with pull-to-refresh, a search filter, an add-user menu and
 * contact import. onResume installs a fresh DeviceListAdapter and registers this fragment with
 * ProfileManager and its profile store. It restores the scroll position and reloads profiles
 * unless the static allowCache flag says an earlier load can be reused. onPause removes those
 * registrations and saves the scroll position. ProfileManager callbacks update allowCache and the
 * empty-list placeholder, then endRefresh stops the spinner and notifies the adapter. Subscription
 * changes from the view model also refresh the adapter, and tapping a profile opens
 * ProfileDetailsFragment.
 */
package app.box.settings;

import androidx.core.content.ContextCompat;

import app.common2.DialogHelper;
import app.common2.LoadState;
import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.SearchViewUtils;
import app.common2.ContactImporter;

import app.widget.ListScrollListener;

import app.quadetix.LicenseViewModel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;


import app.analytics.AdobeAnalytics;

import app.connect.DataError;

import app.devices.list.DeviceListAdapter;
import app.devices.list.Profile;
import app.devices.list.ProfileManager;

import app.device3.DeviceItem;

import app.profile.UserProfile2;

import java.util.List;

public class UsersFragment extends BaseFragment implements ProfileManager.ProfileListener, View.OnClickListener, AdapterView.OnItemClickListener {
    protected static final String TAG = "UsersFragment";

    /**
     * Static, so the flag outlives this fragment instance and a new instance can skip the reload
     * in onResume. It is cleared by a forced refresh and by an offline refresh, and it is false whenever
     * the load state is Idle or Error.
     */
    private static boolean allowCache = false;

    /**
     * Found in onActivityCreated and used by the adapter helpers, the scroll listener and the
     * lifecycle methods.
     */
    private ListView listView = null;

    private View emptyPlaceholder = null;

    /**
     * Saved in onPause and restored in onResume. It is never cleared after a restore, so each
     * resume reapplies the most recently saved position.
     */
    private Parcelable listState = null;

    private SwipeRefreshLayout refreshLayout = null;

    private ListScrollListener scrollListener = null;

    /**
     * Set in onCreateOptionsMenu. onClick and the query listener read it to collapse the search or
     * check whether it is expanded.
     */
    private MenuItem searchItem = null;
    /**
     * Overlay shown while search is expanded with an empty query. Tapping it collapses the search
     * through onClick.
     */
    private View searchShadow = null;

    private LicenseViewModel viewModel;

    private void endRefresh() {
        // Checks the view model's status, whereas startRefresh and onResume check ProfileManager's
        // load state.
        boolean loadInProgress = viewModel.getStatus() instanceof LoadState.Loading;
        Logger.logInfo(TAG, "endRefreshDeviceList loadInProgress=" + loadInProgress);
        if (mainActivity == null) {
            Logger.logInfo(TAG, "potentially detached, too late this=" + this);
            return; //activity is not attached anymore
        }

        // The spinner is hidden only when no load is running, and only after 1000 ms. A refresh
        // that is still loading keeps spinning until a later endRefresh.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            if (!loadInProgress) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable, since the fragment can detach during
                        // the one-second delay.
                        if (mainActivity == null) {
                            Logger.logInfo(TAG, "detached, too late. this=" + this);
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }

        if (mainActivity != null) {
            mainActivity.setFabEnabled(false);
        }

        // Runs on every call, including while loading, so rows appear as soon as the adapter's
        // data changes.
        refreshAdapter();

        if (!loadInProgress) {
            setEmptyListPlaceholderAspect(viewModel.getStatus() instanceof LoadState.Error);
        }
    }

    private void refreshAdapter() {
        if (listView != null) {
            DeviceListAdapter adapter = getProfileAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                Logger.logVerbose(TAG, "profile adapter not found, maybe should check the code");
            }
        }
    }

    /**
     * The footer added in onCreateView makes ListView wrap the adapter in a HeaderViewListAdapter,
     * so this unwraps it. It returns null when the inner adapter is not a DeviceListAdapter, and
     * listView must already be set.
     */
    private DeviceListAdapter getProfileAdapter() {
        ListAdapter adapter = null;
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = listView.getAdapter();
        }

        if (adapter instanceof DeviceListAdapter) {
            return (DeviceListAdapter) adapter;
        }

        return null;
    }

    /**
     * Kept in a field so the same instance is registered in onActivityCreated. Its list argument
     * is ignored and it only notifies the adapter.
     */
    private final Observer<List<DeviceItem>> profilesObserver = profiles -> onProfilesLoaded(profiles);

    private void onProfilesLoaded(List<DeviceItem> profiles) {
        refreshAdapter();
    }

    /**
     * Example: with 0 items the placeholder shows, and with 3 items it hides. With 1 item, a
     * Profile with 2 devices shows it and a Profile with 3 devices hides it, while a lone
     * non-Profile item shows it. The error text and icon are used only when there are no items and
     * either isError is set or the network is down. Otherwise the empty-list text is set, even if
     * the placeholder is hidden.
     */
    private void setEmptyListPlaceholderAspect(boolean isError) {
        Logger.logInfo(TAG, "setEmptyListPlaceholderAspect");
        if (mainActivity == null || listView == null) {
            Logger.logInfo(TAG, "cannot setEmptyListPlaceholderAspect while detached or on null list, too late.");
            return;
        }

        Logger.logInfo(TAG, "setEmptyListPlaceholderAspect isError=" + isError);

        TextView messageText = (TextView) findChildView(R.id.errorText);
        TextView explanationText = (TextView) findChildView(R.id.explanationText);
        ImageView icon = (ImageView) findChildView(R.id.emptyListIcon);

        boolean showPlaceholder = true;
        boolean hasItems = false;
        Adapter adapter = getProfileAdapter();
        if (adapter != null && adapter.getCount() != 0) {
            hasItems = true;
            showPlaceholder = false;
            if (adapter.getCount() == 1) {
                Profile profile = null;
                if (adapter.getItem(0) instanceof Profile) {
                    profile = (Profile) adapter.getItem(0);
                }
                // a lone profile with at most two devices still shows the placeholder
                if (profile == null || profile.getDevices() == null || profile.getDevices().size() <= 2) {
                    showPlaceholder = true;
                }
            }
        }
        emptyPlaceholder.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);

        if (!hasItems && (isError || !globalApp.isNetworkAvailable())) {
            messageText.setText(R.string.users_load_error);
            explanationText.setText(R.string.users_load_error_explanation);
            icon.setImageResource(R.drawable.ic_no_devices);
        } else {
            messageText.setText(R.string.no_users_message);
            explanationText.setText(R.string.users_list_empty_explanation);
            icon.setImageResource(R.drawable.ic_empty_list);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_users;
    }

    /**
     * Runs once the view exists. It looks up the views, attaches the refresh and scroll listeners
     * and sets an initial placeholder. It then observes the view model with the view lifecycle
     * owner, so the observation ends with the view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyPlaceholder = findChildView(R.id.emptyListPlaceholder);

        refreshLayout = (SwipeRefreshLayout) findChildView(R.id.swipe_container);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.bd_red));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Logger.logInfo(TAG, "onRefresh from refresh layout.");
                    // A pull counts as a forced refresh: it clears allowCache and resets the load
                    // state before loading.
                    startRefresh(true);
                }
            });
        } else {
            Logger.logInfo(TAG, "check the code, please");
        }

        listView = (ListView) findChildView(R.id.devicesList);
        listView.setNestedScrollingEnabled(true);

        // Created once per fragment instance and reused when the view is recreated. onPause and onResume
        // pause and resume its tracking.
        if (scrollListener == null) {
            scrollListener = new ListScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                    final ListView list = listView;
                    // ok stays true for an empty list, so pull-to-refresh remains possible when no
                    // rows are shown.
                    boolean ok = true;
                    if (list != null && list.getChildCount() > 0) {
                        // check if the first item of the list is visible
                        boolean firstItemVisible = list.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = list.getChildAt(0).getTop() == 0;
                        // Pull-to-refresh is enabled only when the first row is fully at the top,
                        // so the pull gesture does not compete with scrolling the list up.
                        ok = firstItemVisible && topOfFirstItemVisible;
                    }

                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(ok);
                    }

                    if (mainActivity != null && list != null) {
                        // The toolbar's back state is disabled only when the first visible item is
                        // 0 and DialogHelper reports the list at its top.
                        mainActivity.setToolbarBackEnabled(!(firstVisibleItem == 0 && DialogHelper.isListAtTop(list)));
                    }
                }

                @Override
                public void onVisibilityChanged(boolean hide) {
                }
            };
        }
        listView.setOnScrollListener(scrollListener);

        searchShadow = findChildView(R.id.searchShadow);
        searchShadow.setOnClickListener(this);

        setHasOptionsMenu(true);

        // Until a load reports its result, the error look is used only when the device is offline.
        setEmptyListPlaceholderAspect(!globalApp.isNetworkAvailable());

        AdobeAnalytics.trackState("app:central:users");

        viewModel.getSubscriptions().observe(getViewLifecycleOwner(), profilesObserver);
    }

    private void openSelectedContact(Bundle args) {
        mainActivity.showFragment(EditProfileFragment.class, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1002) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                Uri contactUri = (data != null) ? data.getData() : null;
                if (contactUri != null) {
                    // A null bundle from importContact, or a detached activity, leads to the
                    // reconnecting message instead of the editor; the message itself is shown only
                    // while attached.
                    Bundle args = ProfileManager.importContact(contactUri);
                    if (args != null && mainActivity != null) {
                        args.putString(EditProfileFragment.EXTRA_TRACK_STATE, "app:central:users");

                        // Posting defers opening the editor until after onActivityResult has
                        // returned.
                        new Handler().post(()->openSelectedContact(args));
                    } else {
                        if (mainActivity != null) {
                            mainActivity.showMessageRes(R.string.reconnecting_ed);
                        }
                    }
                } else {
                    Logger.logInfo(TAG, "no contact selected, ignoring silently.");
                }
            } else {
                Logger.logInfo(TAG, "probably the user have cancelled contact picker");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageTitle = getString(R.string.users_title);

        setHasOptionsMenu(true);

        // viewModel is assigned only here. onActivityCreated and endRefresh read it, so they must not run before
        // this.
        viewModel = new ViewModelProvider(this).get(LicenseViewModel.class);
    }

    /**
     * Both parameters are ignored. It forces a refresh and then calls endRefresh at once to sync
     * the spinner and placeholder.
     */
    @Override
    public void onImageUpdated(NetUtils.ResponseError error, String description) {
        this.startRefresh(true);
        endRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_users, menu);
        searchItem = menu.findItem(R.id.menuSearch);
        if (searchItem != null) {
            final SearchView searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                SearchViewUtils.tintSearchIcon(searchView, R.color.search_menu_item_tint);
                SearchViewUtils.tintSearchHintIcon(searchView, R.color.search_menu_item_tint);
            }
            if (MainActivity.getActivity() != null) {
                MainActivity.getActivity().setToolbarMode(R.drawable.ic_logo_compact);
            }

            // Expanding the search shows the shadow only when the query is empty. Collapsing hides
            // it in a posted runnable, which runs after the collapse has been handled.
            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    AdobeAnalytics.trackAction("Search", "app:central:users");

                    if (searchView != null && searchView.getQuery().length() == 0) {
                        searchShadow.setVisibility(View.VISIBLE);
                    } else {
                        Logger.logInfo(TAG, "menuItem expanded but cannot show shadow");
                    }
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    searchShadow.post(new Runnable() {
                        @Override
                        public void run() {
                            searchShadow.setVisibility(View.GONE);
                        }
                    });
                    return true;
                }
            });

            if (searchView != null) {
                searchView.setQueryHint(searchView.getContext().getString(R.string.search_device_or_user));
                TextView tv = (TextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                if (tv != null) {
                    tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.search_menu_item_tint));
                    tv.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.search_menu_item_tint));
                } else {
                    Logger.logError(TAG, "search text color cannot be changed.");
                }

                // Each text change refilters the adapter. While search is expanded, the shadow
                // covers the list only for an empty query, so a tap outside a typed search does
                // not collapse it.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String query) {
                        DeviceListAdapter adapter = getProfileAdapter();
                        if (adapter != null) {
                            adapter.getFilter().filter(query);
                        } else {
                            Logger.logError(TAG, "unknown adapter=" + listView.getAdapter() + ", check the code333");
                        }

                        if (searchItem.isActionViewExpanded()) {
                            searchShadow.setVisibility(TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting only hides the keyboard, since filtering already happened on
                        // each change.
                        hideKeyboard();
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View superView = super.onCreateView(inflater, container, savedInstanceState);

        final ListView list = (ListView) findChildView(R.id.devicesList);
        // The footer is added before onResume sets any adapter, so getAdapter returns the wrapper that
        // getProfileAdapter unwraps. container must not be null here.
        list.addFooterView(LayoutInflater.from(container.getContext()).inflate(R.layout.list_footer, list, false));

        return superView;
    }

    @Override
    public void onDestroyView() {
        // Clears the toolbar mode that onCreateOptionsMenu set, before the base class tears the
        // view down.
        if (MainActivity.getActivity() != null) {
            MainActivity.getActivity().clearToolbar();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ProfileManager.clearNewProfileId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menuAddUser is handled here, by opening ContactImporter's add-user dialog; other
        // items go to super.
        final int id = item.getItemId();
        if (id == R.id.menuAddUser) {
            AdobeAnalytics.trackAction("Add User", "app:central:users");
            ContactImporter.showAddUserDialog(this, "app:central:users");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Logger.logInfo(TAG, "onPause");
        super.onPause();
        // The two listener removals below pair with the registrations in onResume. The scroll position
        // is saved here for onResume to restore.
        mainActivity.getStatusManager().setVisible(false);

        if (listView != null) {
            // scrollListener is non-null here because onActivityCreated creates it whenever listView is set.
            scrollListener.pauseTracking();
            listState = listView.onSaveInstanceState();
        }

        ProfileManager.removeListener(this);
        ProfileManager.getProfileStore().removeListener(this);

        // onResume switches the window to ADJUST_PAN. This switches it back to ADJUST_RESIZE on pause.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        // Only the search shadow is handled. Collapsing the action view triggers the collapse
        // listener, which hides the shadow.
        if (searchShadow == v) {
            if (searchItem != null) {
                searchItem.collapseActionView();
            }
        } else {
            Logger.logInfo(TAG, "unknown button clicked.");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // a click should only open a card if the app is resumed.
        if (!isResumed()) {
            Logger.logInfo(TAG, "cannot click card while resumed, ignoring.");
            return;
        }

        Logger.logDebug(TAG, "onItemClick pos=" + pos);

        Bundle args = new Bundle();
        // Reads through the adapter view, so positions map via the footer wrapper. A tap on the
        // footer yields no Profile and is only logged.
        Object object = adapterView.getItemAtPosition(pos);

        if (object instanceof Profile) {
            final Profile profile = (Profile) object;
            // Both branches open ProfileDetailsFragment. Only non-child profiles pass an empty
            // PAGE_TITLE_ARG.
            args.putString(PROFILE_ID_ARG, profile.profileId);

            if (profile.isChild()) {
                mainActivity.showFragment(ProfileDetailsFragment.class, args);
            } else {
                args.putString(PAGE_TITLE_ARG, "");
                mainActivity.showFragment(ProfileDetailsFragment.class, args);
            }
        } else {
            Logger.logInfo(TAG, "cannot get the clicked device. Check the code.");
        }
    }

    @Override
    public void onRemoveResult(DataError error) {
        // Only error id -20003 raises the global error dialog. Every result, including success,
        // then goes through endRefresh.
        if (error != null && error.getId() == -20003) {
            if (globalApp != null) {
                globalApp.showErrorDialog(-1);
            }
        }
        endRefresh();
    }

    @Override
    public void onRemovingChanged(String profileId, boolean removing) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded to ContactImporter together with this fragment.
        ContactImporter.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A forced call clears allowCache and resets the load state first. If ProfileManager is
     * already loading, nothing new starts. With a network connection, ensureListIsLoaded runs.
     * Offline, allowCache is cleared, a running spinner stops after one second and the placeholder
     * takes its error look.
     */
    private void startRefresh(boolean force) {
        Logger.logInfo(TAG, "startRefreshProfilesList");
        if (force) {
            allowCache = false;
            ProfileManager.resetLoadState();
        }

        Logger.logInfo(TAG, "startRefreshProfilesList, allowCache=" + allowCache);

        if (ProfileManager.getLoadState() instanceof LoadState.Loading) {
            Logger.logInfo(TAG, "cannot start task while in progress..");
        } else if (globalApp != null && globalApp.isNetworkAvailable()) {
            ProfileManager.ensureListIsLoaded();
        } else {
            Logger.logInfo(TAG, "no internet connection detected");
            allowCache = false;
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
            setEmptyListPlaceholderAspect(true);
        }
    }

    @Override
    public void onProfilesUpdated(DataError error) {
        // The placeholder and allowCache depend on ProfileManager's load state, not on the error
        // argument. The argument only decides the reconnecting message, and only while
        // ProfileManager is busy.
        final LoadState state = ProfileManager.getLoadState();
        final boolean isError = state instanceof LoadState.Error;
        // allowCache becomes true for any state other than Idle or Error, so the next onResume skips the
        // reload.
        allowCache = !(state instanceof LoadState.Idle) && !isError;
        setEmptyListPlaceholderAspect(isError);
        if (ProfileManager.isBusy()) {
            if (mainActivity != null) {
                mainActivity.getStatusManager().setVisible(false);
            }
            if (error != null) {
                if (mainActivity != null) {
                    mainActivity.showMessageRes(R.string.reconnecting_ed);
                }
            }
        }

        endRefresh();
    }

    @Override
    public void onResume() {
        Logger.logInfo(TAG, "onResume");
        super.onResume();
        ProfileManager.addListener(this);
        ProfileManager.getProfileStore().addListener(this);

        // A new adapter is set on every resume, so the rows are rebuilt from the adapter's own
        // data after each pause.
        DeviceListAdapter adapter = new DeviceListAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        if (listState != null) {
            // restore position
            scrollListener.resumeTracking();
            // listState is saved in onPause only when listView existed, so listView is expected to be
            // set here too.
            listView.onRestoreInstanceState(listState);
        }

        // The list reloads when allowCache is false and no load is running. A non-forced
        // startRefresh runs first, then endRefresh syncs the spinner and placeholder, and finally
        // the profile store is registered again and asked to load2.
        if (!allowCache && !(ProfileManager.getLoadState() instanceof LoadState.Loading)) {
            Logger.logInfo(TAG, "refreshing list onResume because it never had the chance before.");
            startRefresh(false);
            endRefresh();
            final UserProfile2 store = ProfileManager.getProfileStore();
            store.addListener(this);
            store.load2();
        } else {
            // With a load already running, the spinner is shown while attached. Otherwise cached
            // data is kept and the placeholder gets its normal, non-error look.
            if (ProfileManager.getLoadState() instanceof LoadState.Loading) {
                if (mainActivity != null) {
                    refreshLayout.setRefreshing(true);
                }
            } else {
                setEmptyListPlaceholderAspect(false);
            }
        }

        // ADJUST_PAN applies while resumed; onPause sets ADJUST_RESIZE again.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
