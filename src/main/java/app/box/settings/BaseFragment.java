/*
 * Gives MainActivity pages a shared lifecycle. onCreateView inflates the subclass layout into
 * rootView. onActivityCreated caches the activity, the app, the main floating button and the
 * page's profile. Each onResume pushes the page title to the toolbar when one is pending,
 * registers the page as a profile listener, places and resets the floating button, and can replay
 * a deferred trip home. Each onPause removes the listener and marks the title as pending again.
 * Subclasses shape the page by overriding getLayoutResId, hasActionMenu, getPageTransition and
 * isRootPage.
 */
package app.box.settings;

import app.common2.CrashUtils;
import app.common2.Logger;
import app.common2.NetUtils;

import app.settings2.SelectableItem;

import androidx.viewbinding.ViewBinding;

import app.connect.DataError;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.devices.list.Profile;
import app.devices.list.ProfileManager;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.ScrollAwareFABBehavior;
import com.lantavia.centralmgmt.main.MainActivity;
import com.lantavia.centralmgmt.main.ToolbarManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

/**
 * Base page that inflates getLayoutResId into rootView, keeps the toolbar title in sync and
 * listens to its profile while resumed. mainActivity is null before onActivityCreated and after onDetach, so every use
 * checks it.
 */
public class BaseFragment extends Fragment implements SelectableItem.ItemObserver, ProfileManager.ProfileListener, ToolbarManager.ToolbarHost {
    /**
     * Argument keys. getDeviceId reads the device key, applyPageTitle reads the title key, and
     * getProfileId reads the profile key. The fields are not final, so an assignment anywhere
     * changes the key for every page.
     */
    public static String DEVICE_ID_ARG = "device_id";
    public static String PAGE_TITLE_ARG = "page_title";
    public static String PROFILE_ID_ARG = "profile_id";
    protected MainActivity mainActivity;
    /**
     * Looked up through getProfileId. onImageUpdated compares its profileId with incoming events,
     * and onPause unregisters from it.
     */
    protected Profile pageController;
    /**
     * Looked up by R.id.main_fab on the activity in onActivityCreated. It stays null if the
     * activity has no such view, and every use checks for that.
     */
    protected FloatingActionButton floatingButton;
    /**
     * getClass() gives the runtime class, so each subclass logs under its own simple name.
     */
    protected final String logTag = getClass().getSimpleName();
    protected View rootView = null;
    /**
     * Stays "" unless applyPageTitle finds the title key in the arguments or a subclass assigns
     * it. updatePageInfo pushes whatever value it holds.
     */
    protected String pageTitle = "";
    /**
     * True while the title still has to reach the toolbar. It is set again on every onPause and cleared
     * only when applyPageTitle finds an activity.
     */
    private boolean titlePending = true;
    /**
     * Set when goBackHome runs while isResumed() is false. onResume replays it once.
     */
    private boolean pendingBackHome = false;
    /**
     * Set only through setViewBinding and cleared in onDestroyView, so it is null between views.
     */
    public ViewBinding bindingRef = null;
    protected GlobalApp globalApp;

    /**
     * Sets the title only when an activity is present, and only then clears titlePending. With the
     * title key present and empty, the title falls back to the device name. For example, a device
     * argument whose DeviceItem is named "Office" yields "Office", and an unknown device yields
     * "". Without the key, the previous pageTitle is kept.
     */
    private void applyPageTitle() {
        if (this.mainActivity == null) {
            return;
        }
        this.titlePending = false;
        BaseBundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(PAGE_TITLE_ARG)) {
            String title = arguments.getString(PAGE_TITLE_ARG);
            if (TextUtils.isEmpty(title)) {
                DeviceItem deviceItem = DeviceManagerV2.findDeviceById(getDeviceId2());
                this.pageTitle = deviceItem != null ? deviceItem.getName() : "";
            } else {
                this.pageTitle = title;
            }
        }
        this.mainActivity.setToolbarTitleWithListener(this.pageTitle, this, getPageTransition());
    }

    /**
     * Navigates only while resumed. Otherwise it records pendingBackHome for onResume. Without an
     * activity it logs and drops the request, and sets no flag.
     */
    private void goBackHome() {
        if (this.mainActivity == null) {
            Logger.logInfo(this.logTag, "cannot goBackHome with null activity");
            return;
        }
        // Navigation waits until isResumed() is true and is otherwise retried from onResume.
        if (isResumed()) {
            goHome();
            return;
        }
        this.pendingBackHome = true;
        Logger.logInfo(this.logTag, "cannot go back while the fragment is paused, postpone it.");
    }

    /**
     * Pops only the top back stack entry. It returns true even without an activity, so the click
     * always counts as handled.
     */
    private boolean onBackMenuClick(MenuItem menuItem) {
        MainActivity activity = this.mainActivity;
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Runs from a Runnable posted in onResume, so it checks the activity again because the
     * fragment may have been detached by then.
     */
    private void refreshAfterResume() {
        if (this.mainActivity != null) {
            updatePageInfo();
            this.mainActivity.showToolbar();
        }
    }

    /**
     * Returns null before onCreateView or when inflation failed. The cast is unchecked, so a wrong
     * T fails with ClassCastException where the caller assigns the result.
     */
    public <T extends View> T findChildView(int id) {
        View view = this.rootView;
        if (view != null) {
            return (T) view.findViewById(id);
        }
        return null;
    }

    /**
     * Null when there are no arguments or the key is absent.
     */
    protected String getDeviceId() {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getString(DEVICE_ID_ARG);
        }
        return null;
    }

    protected String getDeviceId2() {
        return getDeviceId();
    }

    public <T extends View> T findView(int id) {
        return findChildView(id);
    }

    public ViewBinding getViewBinding() {
        return bindingRef;
    }

    public void setViewBinding(ViewBinding binding) {
        bindingRef = binding;
    }

    /**
     * Subclasses must override this. With -1, inflate throws inside onCreateView's try, and the
     * page gets whatever rootView already holds, which is null on first creation.
     */
    public int getLayoutResId() {
        return -1;
    }

    /**
     * Passed to setToolbarTitleWithListener by both applyPageTitle and updatePageInfo.
     */
    public ToolbarManager.NavigationIcon getPageTransition() {
        return ToolbarManager.NavigationIcon.Back;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    /**
     * Prefers a non-empty profile argument. Otherwise it uses the profile of the device from the
     * arguments. For example, with no profile key and a known device it returns that device's
     * profile id, and with an unknown device it returns "". Null arguments also fall through to
     * the device lookup, with a null id.
     */
    protected String getProfileId() {
        BaseBundle arguments = getArguments();
        String profileId = arguments != null ? arguments.getString(PROFILE_ID_ARG, "") : null;
        if (TextUtils.isEmpty(profileId)) {
            DeviceItem deviceItem = DeviceManagerV2.findDeviceById(getDeviceId2());
            return deviceItem != null ? deviceItem.getProfileId() : "";
        }
        return profileId;
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. Paired with a null name, it pops every
     * back stack entry.
     */
    public void goHome() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack(null, 1);
        } else {
            Logger.logInfo(this.logTag, "cannot go home");
        }
    }

    /**
     * Hides the toolbar and returns false in every case.
     */
    public boolean handleBackPress() {
        MainActivity activity = this.mainActivity;
        if (activity != null) {
            activity.setToolbarVisible(false);
        }
        return false;
    }

    public boolean hasActionMenu() {
        return false;
    }

    public boolean isRootPage() {
        return false;
    }

    /**
     * "input_method" is Context.INPUT_METHOD_SERVICE. Returns the hide result, or false when the
     * activity or view is missing. onStop calls it.
     */
    protected boolean hideKeyboard() {
        if (this.mainActivity != null && this.rootView != null) {
            return ((InputMethodManager) this.mainActivity.getSystemService("input_method")).hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Duration 0 is Snackbar.LENGTH_LONG. Nothing is shown when rootView is null.
     */
    void showSnackbar(String text, String btnText, View.OnClickListener listener) {
        View view = this.rootView;
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, text, 0);
            snackbar.setAction(btnText, listener);
            snackbar.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses decide through hasActionMenu whether onCreateOptionsMenu is called for this
        // page at all.
        if (hasActionMenu()) {
            setHasOptionsMenu(true);
        }
        // Requires getActivity() to be a non-null MainActivity, since the cast and setToolbarBackEnabled run
        // without a check.
        this.globalApp = getActivity() != null ? (GlobalApp) getActivity().getApplicationContext() : null;
        this.mainActivity = (MainActivity) getActivity();
        this.mainActivity.setToolbarBackEnabled(false);
        this.floatingButton = (FloatingActionButton) this.mainActivity.findViewById(R.id.main_fab);
        // Looked up here and again on each onResume, where the listener is registered.
        this.pageController = ProfileManager.findProfileById(getProfileId());
        CrashUtils.logMessage(this.logTag, "onActivityCreated.");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.logWarning(this.logTag, "onAttach");
    }

    /**
     * Refreshes the toolbar only when the event's profileId equals this page's profile, the device
     * from the arguments still exists and an activity is attached.
     */
    @Override
    public void onImageUpdated(NetUtils.ResponseError error, String profileId) {
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(getDeviceId2());
        if (this.mainActivity != null && deviceItem != null) {
            Profile profile = this.pageController;
            if (profile != null && profile.profileId.equals(profileId)) {
                updatePageInfo();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Adds the shared back item and routes its click to onBackMenuClick, which pops one back
        // stack entry.
        if (hasActionMenu()) {
            menuInflater.inflate(R.menu.shared_back_menu, menu);
            MenuItem backItem = menu.findItem(R.id.back_button);
            if (backItem != null) {
                backItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem menuItem) {
                        return onBackMenuClick(menuItem);
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int layoutResId = getLayoutResId();
        try {
            this.rootView = layoutInflater.inflate(layoutResId, viewGroup, false);
        } catch (Exception e) {
            Log.d(this.logTag, "cannot inflate layout, reason=" + e.getMessage());
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logWarning(this.logTag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is dropped. rootView keeps the old view until the next onCreateView
        // replaces it.
        this.bindingRef = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mainActivity = null;
        Logger.logWarning(this.logTag, "onDetach");
    }

    @Override
    public boolean isExtensionVisible() {
        return false;
    }

    @Override
    public void showExtension(ViewGroup viewGroup) {
        // Logs an error when a subclass reports the extension as visible but leaves this empty
        // method in place.
        if (isExtensionVisible()) {
            Logger.logError(this.logTag, "maybe you should override <onExtensionWillShow>");
        }
    }

    @Override
    public void onPause() {
        Logger.logWarning(this.logTag, "onPause");
        CrashUtils.logMessage(this.logTag, "onPause.");
        super.onPause();
        // Makes the next onResume or setUserVisibleHint(true) push the title again.
        this.titlePending = true;
        // With false, the setUserVisibleHint override only forwards to super and changes no title
        // state.
        setUserVisibleHint(false);
        Profile profile = this.pageController;
        if (profile != null) {
            // Undoes the registration made in onResume, so profile callbacks stop until the next onResume.
            profile.removeListener(this);
        }
    }

    @Override
    public void onRemoveResult(DataError error) {
        // A removal result, successful or not, re-pushes the current title.
        updatePageInfo();
    }

    @Override
    public void hideExtension(ViewGroup viewGroup) {
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Without an activity, the title is deferred to onResume through titlePending.
        if (visible) {
            Logger.logWarning(this.logTag, "setUserVisibleHint set current page title=" + this.pageTitle);
            if (this.mainActivity != null) {
                applyPageTitle();
                return;
            }
            this.titlePending = true;
        }
    }

    @Override
    public void onProfilesUpdated(DataError error) {
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashUtils.logMessage(this.logTag, "onResume.");
        // Posting delays refreshAfterResume until the current main-thread work finishes, which is
        // after this onResume returns.
        if (hasActionMenu()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    refreshAfterResume();
                }
            });
        }
        // True on the first resume and after every pause, so the title is pushed once per resume.
        if (this.titlePending) {
            applyPageTitle();
        }
        // While a trip home is pending, this resume skips the profile lookup, so the listener is
        // not registered.
        if (this.pendingBackHome) {
            Logger.logWarning(this.logTag, "going back in onResume...");
            this.pendingBackHome = false;
            goBackHome();
        } else {
            Profile profileById = ProfileManager.findProfileById(getProfileId());
            this.pageController = profileById;
            if (profileById != null) {
                profileById.addListener(this);
            }
        }
        FloatingActionButton floatingActionButton = this.floatingButton;
        if (floatingActionButton != null && this.mainActivity != null) {
            // The cast requires the button to sit in a CoordinatorLayout. For example, a 56 px
            // bottom bar and a 16 px fab_offset give a right margin of 16 and a bottom margin of
            // 72.
            ViewGroup.MarginLayoutParams marginLayoutParams = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
            if (marginLayoutParams != null) {
                int bottomNavHeight = this.mainActivity.getBottomNavHeight();
                int fabOffset = (int) getResources().getDimension(R.dimen.fab_offset);
                marginLayoutParams.setMargins(0, 0, fabOffset, bottomNavHeight + fabOffset);
                this.floatingButton.setLayoutParams(marginLayoutParams);
            }
        }
        // Runs after every resume. A subclass that wants the button must configure it after
        // super.onResume, because this clears its click listener and hides it.
        resetFloatingButton();
        MainActivity activity = this.mainActivity;
        if (activity != null) {
            activity.getBottomInset();
        }
    }

    @Override
    public void onRemovingChanged(String profileId, boolean profileRemoving) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logWarning(this.logTag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    /**
     * Clears the listener, hides the button and tags it with ScrollAwareFABBehavior.SHOW_LOCK_TAG.
     * What the tag does is decided by that class.
     */
    protected void resetFloatingButton() {
        FloatingActionButton floatingActionButton = this.floatingButton;
        if (floatingActionButton == null) {
            return;
        }
        floatingActionButton.setOnClickListener(null);
        this.floatingButton.hide();
        this.floatingButton.setTag(ScrollAwareFABBehavior.SHOW_LOCK_TAG);
    }

    /**
     * Unlike applyPageTitle, this rereads no arguments and leaves titlePending untouched. It
     * pushes pageTitle as it is.
     */
    protected void updatePageInfo() {
        MainActivity activity = this.mainActivity;
        if (activity != null) {
            activity.setToolbarTitleWithListener(this.pageTitle, this, getPageTransition());
        } else {
            Logger.logInfo(this.logTag, "pageInfoHasChanged");
        }
    }
}
