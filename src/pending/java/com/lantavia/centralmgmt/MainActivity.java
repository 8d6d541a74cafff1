/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one center container whose
 * fragment follows the login state and drawer selections. It listens for login, notification,
 * drawer and back-stack events. onResume registers those listeners and publishes the instance
 * through getInstance; onPause removes them and clears it. On login it registers push topics and
 * refreshes the data managers; on logout it unregisters push and clears their data. The toolbar
 * text comes from pageTitle, accountId and useOwnerName, which setPageTitle stores and
 * updateActionBar renders. workType records which busy indicator is showing.
 */
package com.lantavia.centralmgmt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.android.connect.devices.DeviceRegistration;
import com.bd.android.connect.push.PushManager;
import com.bd.android.connect.topics.TopicRegistration;
import com.lantavia.centralmgmt.data.DataStore;
import com.lantavia.centralmgmt.data.DataSync;
import com.lantavia.centralmgmt.data.Device;
import com.lantavia.centralmgmt.data.DevicesManager;
import com.lantavia.centralmgmt.data.EventReporter;
import com.lantavia.centralmgmt.data.NavigationItem;
import com.lantavia.centralmgmt.data.NotificationEntry;
import com.lantavia.centralmgmt.data.NotificationList;
import com.lantavia.centralmgmt.data.NotificationsListener;
import com.lantavia.centralmgmt.data.NotificationsManager;
import com.lantavia.centralmgmt.data.Owner;
import com.lantavia.centralmgmt.data.OwnersManager;
import com.lantavia.centralmgmt.data.SubscriptionsManager;
import com.lantavia.centralmgmt.data.account.BrowserLauncher;
import com.lantavia.centralmgmt.data.account.LoginListener;
import com.lantavia.centralmgmt.data.account.LoginManager;
import com.lantavia.centralmgmt.data.account.Session;
import com.lantavia.centralmgmt.fragments.DeviceDetailsFragment;
import com.lantavia.centralmgmt.fragments.HomeFragment;
import com.lantavia.centralmgmt.fragments.LandingFragment;
import com.lantavia.centralmgmt.fragments.NavigationDrawerCallbacks;
import com.lantavia.centralmgmt.fragments.NavigationDrawerFragment;
import com.lantavia.centralmgmt.fragments.OverviewFragment;
import com.lantavia.centralmgmt.fragments.PageFragment;
import com.lantavia.centralmgmt.fragments.SubscriptionDetailsFragment;

import java.lang.reflect.InvocationTargetException;

import net.hockeyapp.android.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener, NotificationsListener, LoginListener, NavigationDrawerCallbacks {

	/**
	 * Returns the instance set in onResume and cleared in onPause, so callers get null whenever no
	 * MainActivity is resumed.
	 */
	public static MainActivity getInstance() {
		return currentInstance;
	}

	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	NavigationDrawerFragment navigationDrawer;

	private Toolbar toolbar;
	private View workIndicator;
	private ProgressDialog progressDialog;
	/**
	 * Busy state for setWorkType: 0 shows nothing, 2 shows the inline indicator and 1 shows a
	 * blocking progress dialog; starting at 0 makes a first setWorkType(0) a no-op.
	 */
	private int workType = 0;

	/**
	 * pageTitle, accountId and useOwnerName are only written by setPageTitle and only read by
	 * updateActionBar.
	 */
	private String pageTitle;
	private String accountId;
	private boolean useOwnerName;
	static final String TAG = MainActivity.class.getSimpleName();
	private static MainActivity currentInstance;

	private GlobalApp globalApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate=" + this);
		super.onCreate(savedInstanceState);

		DataStore.start();

		setContentView(R.layout.activity_main);

		workIndicator = findViewById(R.id.work_indicator_container);
		workIndicator.setOnTouchListener(new WorkIndicatorTouchListener(this));

		navigationDrawer =
				(NavigationDrawerFragment) f()
						.a(R.id.navigation_drawer);

		toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);

		// Set up the drawer.
		navigationDrawer.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		ActionBar actionBar = g();
		if (actionBar != null) {
			actionBar.b(true);
			actionBar.setElevation(0.0F);
		}

		globalApp = (GlobalApp) getApplicationContext();

		// The drawer stays locked while logged out, and refreshCenterFragment picks the landing or
		// overview page from the same login state.
		boolean loggedIn = LoginManager.isLoggedIn();
		navigationDrawer.setDrawerLocked(!loggedIn);
		refreshCenterFragment();

		// DataSync is started here and stopped only in onDestroy, so syncing outlives onPause.
		DataSync.start(this);
		DataSync.update(this);

		// Notifications are only reset and fetched for a logged-in user; onLoginStateChanged
		// handles later logins.
		if (LoginManager.isLoggedIn()) {
			NotificationsManager.reset();
			NotificationsManager.refresh();
		}

		GlobalApp.init();

		f().a(this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.v(TAG, "onNewIntent");
		super.onNewIntent(intent);
		// checkOpenNotification reads getIntent, so storing the new intent lets a notification tap
		// delivered to a running activity be handled on the next resume.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.v(TAG, "onResume");
		LoginManager.setListener(this, false);
		LoginManager.setListener(this, true);
		NotificationsManager.setListener(true, this);
		DataStore.start();
		currentInstance = this;
		checkForCrashes();
		// A notification is opened right away only when both managers report state 2; otherwise,
		// as the log says, the check is left for those managers, which is why
		// checkOpenNotification is public.
		if(DevicesManager.getState() == 2 && SubscriptionsManager.getState(false) == 2) {
			checkOpenNotification();
		} else {
			Log.d(TAG, "onResume checkSystemNotificationClicked to call later in Subs/Device Manager");
		}
	}
	/**
	 * Malformed JSON in open_notification becomes an empty object, and the stored entry with the
	 * same id is used when one exists. The extra is removed before navigating, so a later resume
	 * with the same intent does not navigate again.
	 */
	public void checkOpenNotification() {
		String paramKey = "open_notification";
		Intent ownerIntent = getIntent();
		if (ownerIntent != null
				&& ownerIntent.hasExtra(paramKey)) {
			JSONObject openNotificationJson;
			try {
				String openNotification = ownerIntent.getStringExtra(paramKey);
				openNotificationJson = new JSONObject(openNotification);
			} catch (JSONException e) {
				e.printStackTrace();
				openNotificationJson = new JSONObject();
			}
			ownerIntent.removeExtra(paramKey);
			NotificationEntry notification = new NotificationEntry(openNotificationJson);

			// prefer the stored version when one is found
			NotificationEntry loaded =
					NotificationsManager.find(notification.id);
			if (loaded == null) {
				loaded = notification;
			}

			// The navigation result is only logged; nothing else happens when it fails.
			boolean didNavigate = DeviceDetailsFragment.navigateTo(loaded);

			Log.i(TAG, "onResume. did navigate to the required path=" + didNavigate);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.v(TAG, "onPause=" + this);

		LoginManager.setListener(this, false);
		NotificationsManager.setListener(false, this);
		DataStore.stop();
		// Clearing the static reference makes getInstance return null until the next onResume.
		currentInstance = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataSync.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LoginManager.setListener(this, false);
		LoginManager.setListener(this, true);
		NotificationsManager.setListener(true, this);
		Log.d(TAG, "onActivityResult result=" + resultCode + " sdkInt=" + Build.VERSION.SDK_INT);

		// Request code 1000 goes to GlobalApp; every other code goes to super so fragments still
		// receive their results.
		if(requestCode == 1000)
			globalApp.handleActivityResult(data, resultCode, this);
		else {
			Log.d(TAG, "received unknown activity result for code=" + requestCode + " forwarding to fragments.");
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// invalidateOptionsMenu in onDataChanged leads back here, which is how data changes redraw
		// the toolbar.
		updateActionBar();
		return super.onPrepareOptionsMenu(menu);
	}

	private void refreshCenterFragment() {

		Log.v(
				TAG, "refreshing.. isLoggedIn=" + LoginManager.isLoggedIn() +

						" backstack=" + f()
						.e()
		);


		// A fresh center fragment is installed only when the drawer is missing or
		// populateNavigationItems returns false: OverviewFragment when logged in, LandingFragment
		// otherwise.
		boolean previousFragmentFound = false;
		if (navigationDrawer != null) {
			previousFragmentFound = navigationDrawer.populateNavigationItems();
		}
		if (!previousFragmentFound) {

			setCenterFragment(
					LoginManager.isLoggedIn() ? new OverviewFragment() : new LandingFragment()

			);
		}

		Log.v(
				TAG,
				"after refresh backstack=" + f()
						.e()
		);
	}

	public void onAccountDataUpdated() {
		Log.d(TAG, "onAccountDataUpdated");
		navigationDrawer.updateDrawerList();
	}

	/**
	 * Adds the fragment with its simple class name as tag; getTopFragment and the home drawer item
	 * look fragments up by that tag, for example "HomeFragment". A null fragment is only logged.
	 */
	private void setCenterFragment(Fragment fragment)
	{
		if (fragment == null) {
			Log.e(TAG, "cannot set null fragment as center.");
			return;
		}

		Log.d(TAG, "setCenterFragment=" + fragment);
		popBackStack();

		f().a()
				.a(R.id.container, fragment, fragment.getClass()
						.getSimpleName()
				)
				.a();

		updateActionBar();
	}

	/* methods from callbacks */

	@Override
	public void onLoginStateChanged(boolean isLoggedIn) {

		refreshCenterFragment();

		navigationDrawer.setDrawerLocked(!isLoggedIn);
		setGooglePushEnabled(isLoggedIn);

		Session.reset();
		if (isLoggedIn) {
			SubscriptionsManager.refresh();
			OwnersManager.refresh();

			NotificationsManager.refresh();

			// The flag is written after sendFirstInstallEvent returns, whatever its outcome, so
			// the event goes out once per preferences store.
			if (!PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("ec_first_install_probably_sent", false)) {
				EventReporter.sendFirstInstallEvent();

				PreferenceManager.getDefaultSharedPreferences(this)
						.edit()
						.putBoolean("ec_first_install_probably_sent", true)
						.apply();
			}
		} else {
			// Logout clears the cached subscriptions, owners, home data and notifications so the
			// next account starts empty.
			DataSync.update(this);
			HomeFragment.reset();
			SubscriptionsManager.reset(true);
			OwnersManager.clear();

			NotificationsManager.reset();

			NotificationsManager.clear();
		}

	}

	@Override
	public void onPushTokenChanged(boolean gcmTokenChanged) {
	}

	@Override
	public void onNotificationCountChanged(int totalCount, int unseenCount) {
		if (unseenCount == 2) {
			if (navigationDrawer.populateNavigationItems()) {
			}

		}
	}

	/**
	 * Routes drawer items by id: -1 asks to confirm logout, -2 opens support links, 11 only logs,
	 * 1 reuses or builds the home page, and any other id opens its page class.
	 */
	@Override
	public void onNavigationDrawerItemSelected(NavigationItem item) {
		Log.v(TAG, "onNavigationDrawerItemSelected");

		if (item == null) {
			Log.d(TAG, "null navigation drawer item selected. (could be an error)");
			return;
		} else if (item.getId() == -1) {
			// logout, after confirmation
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.a(getString(R.string.logout_confirm_title))
					.b(getString(R.string.logout_confirm_message))
					.a(getString(R.string.ok), new LogoutClickListener(this))
					.b(getString(R.string.cancel), null)
					.b();

			// The dismiss listener runs for both OK and cancel, since either choice dismisses the
			// dialog.
			alertDialog.setOnDismissListener(new LogoutDialogDismissListener(this));

			alertDialog.show();


			return;
		} else if (item.getId() == -2) {
			openSupportLinks();
			return;
		} else if (item.getId() == 11) {
			showServerNameDialog();

			navigationDrawer.populateNavigationItems();
		} else if (item.getId() == 1) {
			// Home is built only when no fragment tagged HomeFragment exists; otherwise only
			// popBackStack is called and no new fragment is made.
			if (f().a(HomeFragment.class.getSimpleName()) == null) {
				Log.v(TAG, "creating myDevices for the first time");
				try {
					Class clazz = item.getPageClass();
					if (clazz != null) {
						// Reflection needs a public no-argument constructor; any failure,
						// including a failed cast to PageFragment, is logged and no page is
						// opened.
						PageFragment fragment =
								(PageFragment) clazz.getConstructor()
										.newInstance();
						Bundle args = new Bundle();

						args.putString(PageFragment.ARG_TITLE, item.getTitle());
						fragment.g(args);

						setCenterFragment(fragment);
					} else {
						Log.d(
								TAG, "cannot open null page, maybe you shouldn't see this."
						);
					}

				} catch (Exception e) {
					Log.e(TAG, "cannot create class, reason=" + e.getMessage());
				}
			} else {
				popBackStack();
			}
		} else {
			Log.v(TAG, "opening regular from left menu.");
			// Only ids 10 and 7 call popBackStack first; the other pages are handed to openPage on
			// the current stack.
			if (item.getId() == 10 ||

			    item.getId() == 7) {
				popBackStack();
			}

			Bundle args = new Bundle();

			args.putString(PageFragment.ARG_TITLE, item.getTitle());
			openPage(item.getPageClass(), args);
		}

	}

	@Override
	public void onUnseenCountChanged(int unseenCount) {
	}

	/* end methods from callbacks */

	/* Methods specific to MainActivity */

	public void updateActionBar() {

		// The title falls back to app_name when pageTitle is empty. The subtitle is the owner's
		// full name, such as firstName "A" and lastName "B" giving "A B", then the fallback owner
		// name, then the account name, then "".
		String title;
		if (TextUtils.isEmpty(pageTitle)) {
			title = getString(R.string.app_name);
		} else {
			title = pageTitle;
		}

		Device account = DevicesManager.find(accountId, false);
		Owner owner = null;

		if (account != null) {
			owner = OwnersManager.find(account.ownerId);
		}

		String subtitle;
		if (useOwnerName) {
			if (owner != null) {
				subtitle = owner.firstName + " " + owner.lastName;
			} else {
				subtitle = getString(R.string.fallback_owner_name);
			}
		} else {
			if (account != null) {
				subtitle = account.name;
			} else {
				subtitle = "";
			}
		}


		toolbar.setTitle(title);
		toolbar.setSubtitle(subtitle);
		boolean hasSubtitle = !TextUtils.isEmpty(subtitle);

		// find the views for title and subtitle, to restyle them
		TextView titleTV = null;
		TextView subtitleTV = null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof TextView) {
				String childText = ((TextView) child).getText()
						.toString();
				if (childText.equals(title)) {
					titleTV = (TextView) child;
				} else if (hasSubtitle && childText.equals(subtitle)) {
					subtitleTV = (TextView) child;
				}

				if (titleTV != null && (!hasSubtitle || (hasSubtitle && subtitleTV != null))) {
					break;
				}
			}
		}
		applyTitleStyle(titleTV);
		applyTitleStyle(subtitleTV);

		// The owner icon row shows only in owner-name mode with a known account; otherwise it is
		// removed from the layout.
		View extensionView = findViewById(R.id.main_toolbar_extension_container);
		if (useOwnerName && account != null) {
			extensionView.setVisibility(View.VISIBLE);
			account.showIcon(this.findViewById(R.id.main_toolbar_extension_icon),
					            1
			);
		} else {
			extensionView.setVisibility(View.GONE);
		}


		Log.d(TAG, "setActionBarAsGlobal title=" + title);

		if (g() == null) {
			Log.d(TAG, "cannot setActionBarAsGlobal with no actionBar");
			return;
		}

		updateNavigationIndicator();

	}

	/**
	 * A null view is ignored, so a title or subtitle view that was not found is simply left
	 * unstyled.
	 */
	private void applyTitleStyle(TextView toolbarTextView) {
		if (toolbarTextView != null) {

			toolbarTextView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			toolbarTextView.setGravity(Gravity.CENTER);

			// remove padding from both sides (used for centering)
			toolbarTextView.setPadding(0, 0, 0, 0);

			// adjusts the view again once it has been laid out
			toolbarTextView.getViewTreeObserver()
					.addOnGlobalLayoutListener(new TitleLayoutListener(this, toolbarTextView));
		}
	}

	private void updateNavigationIndicator() {

		// detail screens keep the drawer indicator instead of a back button
		boolean fragmentHasBackButton = f().e()
				> 0 && !isOnDetailFragment();
		g().a(fragmentHasBackButton || LoginManager.isLoggedIn());
		navigationDrawer.setDrawerIndicatorEnabled(!fragmentHasBackButton);
	}

	public boolean isOnDetailFragment() {
		Fragment topFragment = getTopFragment();
		return topFragment instanceof SubscriptionDetailsFragment ||
		       topFragment instanceof DeviceDetailsFragment;
	}

	/**
	 * Storing app_name in place of an empty title keeps updateActionBar's own fallback and this
	 * value in step.
	 */
	public void setPageTitle(String pageTitle, String accountId, boolean useOwnerName) {
		if (TextUtils.isEmpty(pageTitle)) {
			pageTitle = getString(R.string.app_name);
		}

		Log.v(TAG, "setCurrentPageTitle with=" + pageTitle);

		this.pageTitle = pageTitle;
		this.accountId = accountId;
		this.useOwnerName = useOwnerName;

		updateActionBar();
	}

	@Override
	public void onRefreshStateChanged(boolean refreshShowWork) {

		// A true flag shows the inline indicator (2); false maps to 0, which hides both the
		// indicator and any progress dialog.
		int workType = refreshShowWork ? 2
				: 0;

		setWorkType(workType);
	}

	public void setWorkType(int workType) {
		setWorkType(workType, false);
	}

	public void setWorkType(int workType, boolean canCancel) {

		// An unchanged type returns early, so canCancel is ignored when the dialog is already
		// showing. Moving from 1 to 2 leaves the dialog up, because only 0 dismisses it.
		if (this.workType == workType) return;

		this.workType = workType;

		if (workType == 0) {
			workIndicator.setVisibility(View.GONE);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} else if (workType == 2) {
			workIndicator.setVisibility(View.VISIBLE);
		} else if (workType == 1) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.please_wait));
				progressDialog.setCancelable(canCancel);
				progressDialog.show();
			}
		} else {
			Log.d(TAG, "unknown workType, check the code.");
		}
	}

	/**
	 * True while either busy indicator is showing, including a dialog left up after a switch from
	 * 1 to 2.
	 */
	public boolean isWorkInProgress() {
		return progressDialog != null
		       || workIndicator.getVisibility() == View.VISIBLE;
	}

	public boolean isDrawerOpen() {
		return navigationDrawer != null && navigationDrawer.isDrawerOpen();
	}

	public void openPage(Class clazz) {
		openPage(clazz, null);
	}

	/**
	 * Builds the page by reflection, so clazz needs a public no-argument constructor. Its simple
	 * name is the fragment tag and the string passed after it. Reflection failures are swallowed
	 * and nothing is added, but the navigation indicator is still updated.
	 */
	public void openPage(Class clazz, Bundle args) {

		Log.v(
				TAG, "openPage=" + clazz + " stackName=" + clazz.getSimpleName()
		);

		try {

			PageFragment fragment =
					(PageFragment) clazz.getConstructor()
							.newInstance();
			if (args != null) {
				fragment.g(args);
			}

			FragmentManager fragmentManager = f();
			fragmentManager.a()
					.a(R.id.container, fragment, clazz.getSimpleName())
					.a(clazz.getSimpleName())
					.a(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.a();
			fragmentManager.b();

		} catch (NoSuchMethodException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}

		updateNavigationIndicator();
	}


	/**
	 * Looks up the fragment named by the last back-stack entry; with an empty stack it falls back
	 * to the fragment tagged HomeFragment. The result can be null.
	 */
	public Fragment getTopFragment() {
		Fragment page = null;


		FragmentManager fragmentManager = f();

		FragmentManager.BackStackEntry backStackEntry = null;
		if (fragmentManager != null && fragmentManager.e() > 0) {
			backStackEntry =
					fragmentManager.b(fragmentManager.e() - 1);
		}

		if (backStackEntry != null) {
			page = fragmentManager.a(backStackEntry.c());
		} else {
			page = fragmentManager.a(HomeFragment.class.getSimpleName());
		}

		return page;
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open drawer instead of going back; the indicator is
		// refreshed in both cases.
		boolean wasClosed = navigationDrawer != null && navigationDrawer.closeDrawer();
		if (!wasClosed) {
			super.onBackPressed();
		}

		updateNavigationIndicator();
	}

	/**
	 * On login it registers three topics with the same sender id and Session.token: inventory for
	 * all devices, tasks for the "mgmt" device, and a device registration watching all apps on all
	 * devices. Logging out only calls PushManager.unregister.
	 */
	private void setGooglePushEnabled(boolean onOff) {

		Log.d(TAG, "setGooglePushOnOff =" + onOff);

		if (onOff) {
			String senderId = getString(R.string.google_push_sender_id);

			TopicRegistration registrationRequest = new TopicRegistration(this);
			JSONObject payloadWatchDevices = new JSONObject();
			JSONObject payloadInventory = new JSONObject();
			JSONObject payloadTasks = new JSONObject();
			try {
				payloadWatchDevices.put("app_id", "all");
				payloadWatchDevices.put("device_id", "all");
				payloadInventory.put("app_id", "com.lantavia.device_inventory");
				payloadInventory.put("device_id", "all");
				payloadTasks.put("app_id", "com.lantavia.connect_mgmt");
				payloadTasks.put("device_id", "mgmt");
			} catch (JSONException e) {
				// keys and values are constants
			}

			registrationRequest.register(senderId,
									   Session.token, payloadInventory,
									   new InventoryRegistrationCallback(this)
			);

			registrationRequest.register(senderId,
									   Session.token, payloadTasks,
									   new TasksRegistrationCallback(this)
			);

			new DeviceRegistration(this).register(senderId,
								 Session.token, payloadWatchDevices, new DevicesRegistrationCallback(this)
			);
		} else {
			Log.d(TAG, "MAYBE SHOULD UNREGISTER GCM.");
			PushManager.unregister(this);
		}
	}

	private void checkForCrashes() {
		Log.d(TAG, "checkForCrashes");
		// Runs on every resume, using the crash app id from resources and a CrashListener bound to
		// this activity.
		CrashManager.register(this, getString(R.string.hockey_app_id), new CrashListener(this));
	}

	@Override
	public void onNotificationListChanged(NotificationList list) {
		Log.v(TAG, "onNotificationListChanged");
	}

	/**
	 * The refresh indicator is cleared here only once NotificationsManager reports it is idle.
	 */
	@Override
	public void onDataChanged() {
		invalidateOptionsMenu();
		navigationDrawer.refreshItems();
		if (NotificationsManager.isIdle()) {
			onRefreshStateChanged(false);
		}
	}

	private void showServerNameDialog() {
		// The server name dialog is not shown; selecting item 11 only logs this line.
		Log.d(TAG, "server name dialog cannot be shown on release");
	}

	public void openSupportLinks() {
		openLocalizedLink("links_support.json",
								 R.string.link_fallback_support
		);
	}

	/**
	 * Looks up the current language in the JSON file, for example the key for the current language
	 * mapped to a URL. A missing file or key falls back to the string resource, or to "" when
	 * fallbackStringId is 0. The launcher gets getInstance(), which is null unless a MainActivity
	 * is resumed.
	 */
	public void openLocalizedLink(String linkFileName, int fallbackStringId) {

		if (TextUtils.isEmpty(linkFileName)) {
			Log.d(TAG, "cannot openLocalizedLinkInBrowser from unknown file, check the code.");
			return;
		}

		JSONObject linksJson = DataStore.loadJson(linkFileName);

		String fallbackUrl = "";
		if (fallbackStringId != 0) {
			fallbackUrl = getString(fallbackStringId);
		}

		String urlToOpen = linksJson != null ?
				                   linksJson.optString(globalApp.getLanguage(), fallbackUrl) :
				                   fallbackUrl;

		BrowserLauncher.open(urlToOpen, getInstance(), true);
	}

	private void popBackStack() {
		f().b(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}


	/**
	 * Keeps the drawer's highlighted item matched to whichever fragment is now on top.
	 */
	@Override
	public void onBackStackChanged() {
		Log.v(TAG, "onBackStackChanged");

		if (navigationDrawer != null) {
			navigationDrawer.syncSelectionWithTopFragment();
		}
	}

	/* end specific to MainActivity */

}
