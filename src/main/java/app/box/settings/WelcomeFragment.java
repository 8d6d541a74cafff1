/*
 * Root welcome page that hosts a sign-in form, two legal links and an optional quiz menu.
 * onActivityCreated asks for notification permission, wires the links to open in a Custom Tab,
 * inflates the login form into the base rootView and sends its two fields to
 * AuthManager.performLogin. The auth listener is registered in onResume and removed in onPause,
 * and it shows sign-in errors on the form. With the from_share argument set, an options menu
 * appears whose action view forwards to onOptionsItemSelected, which opens
 * QuizPresentationFragment.
 */
package app.box.settings;

import app.binding.LoginFormBinding;
import app.common2.AuthManager;
import app.common2.CustomTabsHelper;
import app.common2.Logger;

import utils.SdkUtils;

import app.dialog.BooleanFlags;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;

import app.quiz.QuizPresentationFragment;

public class WelcomeFragment extends BaseFragment {
    /**
     * Null until onActivityCreated inflates it, which is why the auth listener checks it first.
     */
    private LoginFormBinding loginForm;

    /** Shows a failed sign-in's message on the form. */
    private final AuthManager.AuthListener loginListener = new AuthManager.AuthListener() {
        @Override
        public void onAuthError(int err, int reqType) {
            // A 0 id is skipped, so the form keeps its previous error text.
            int message = GlobalApp.getErrorStringId(err);
            if (loginForm != null && message != 0) {
                loginForm.errorText.setText(message);
            }
        }

        @Override
        public void onAuthRequest(boolean start, int reqType) {
        }

        @Override
        public void onLoginStateChanged(boolean loggedIn) {
        }
    };

    private void onActionViewClick(MenuItem menuItem, View view) {
        onOptionsItemSelected(menuItem);
    }

    private void onFirstLinkClick(View view) {
        openLegalPage(true);
    }

    private void onSecondLinkClick(View view) {
        openLegalPage(false);
    }

    /**
     * Checks the network, then a Custom Tabs package. Each failure shows a snackbar with no action
     * and returns.
     */
    private void openLegalPage(boolean firstLink) {
        Context context = requireContext();
        if (!SdkUtils.isNetworkAvailable(context)) {
            showSnackbar(getString(R.string.NO_NETWORK_CONNECTION), null, null);
            return;
        }
        String customTabsPackage = CustomTabsHelper.INSTANCE.getCustomTabsPackage(context);
        if (customTabsPackage == null) {
            showSnackbar(getString(R.string.NO_BROWSER_FOUND), null, null);
            return;
        }
        // firstLink picks the first link pair. When BooleanFlags.FALSE_VALUE holds true, the _EU
        // strings are used, otherwise the _COM strings.
        Uri uri = firstLink ? BooleanFlags.FALSE_VALUE.booleanValue() ? Uri.parse(getString(R.string.WELCOME_EULA_LINK_EU)) : Uri.parse(getString(R.string.WELCOME_EULA_LINK_COM)) : BooleanFlags.FALSE_VALUE.booleanValue() ? Uri.parse(getString(R.string.WELCOME_EULA_LINK_2_EU)) : Uri.parse(getString(R.string.WELCOME_EULA_LINK_2_COM));
        CustomTabColorSchemeParams colorSchemeParams = new CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(context, R.color.primary)).build();
        // Share state 2 is CustomTabsIntent.SHARE_STATE_OFF, which removes the share action from
        // the tab.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setDefaultColorSchemeParams(colorSchemeParams).setShowTitle(true).setShareState(2).build();
        // Pins the intent to the package found above, so the tab opens in that browser.
        customTabsIntent.intent.setPackage(customTabsPackage);
        Logger.logWarning("TAG", "Launching Custom Tab with package: " + customTabsPackage);
        customTabsIntent.launchUrl(context, uri);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_welcome;
    }

    @Override
    public boolean isRootPage() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = this.mainActivity;
        // POST_NOTIFICATIONS is a runtime permission only from API 33. It is requested only when
        // not yet granted and shouldShowRequestPermissionRationale returns false for it.
        if (mainActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 23112);
        }
        // applyPageTitle overwrites this only when the title argument exists, so otherwise this
        // single space is what reaches the toolbar on resume.
        this.pageTitle = " ";
        Bundle arguments = getArguments();
        // The menu is enabled only for a from_share launch, because hasActionMenu stays false
        // here.
        if (arguments != null && arguments.getBoolean("from_share")) {
            setHasOptionsMenu(true);
        }
        findChildView(R.id.label_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onFirstLinkClick(view);
            }
        });
        findChildView(R.id.label_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onSecondLinkClick(view);
            }
        });
        // attachToParent is true, so the form is added to rootView, and rootView must be a
        // ViewGroup.
        loginForm = LoginFormBinding.inflate(getLayoutInflater(), (ViewGroup) rootView, true);
        // Both fields are read at click time, so each tap sends their current text.
        loginForm.primaryButton.setOnClickListener(view -> AuthManager.performLogin(
                loginForm.inputField.getText().toString(), loginForm.secondInputField.getText().toString()));
        AdobeAnalytics.trackState("app:central:onboarding:welcome");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflated before super. hasActionMenu is not overridden here, so the base adds no back
        // item and the quiz item stays at index 0 for onPrepareOptionsMenu.
        menuInflater.inflate(R.menu.quizz_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.test_me) {
            // Uses the static MainActivity.getActivity rather than this.mainActivity. Every item,
            // including the quiz one, still goes on to super.
            MainActivity mainActivity = MainActivity.getActivity();
            if (mainActivity != null) {
                mainActivity.showFragment(QuizPresentationFragment.class, true, null);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // Scrolling is turned off here and turned back on in onResume.
        super.onPause();
        // Balances the addListener in onResume, so errors only reach the form while the page is
        // resumed.
        AuthManager.removeListener(loginListener);
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            mainActivity.setScrollEnabled(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Depends on the quiz item being first and on its action view being a TextView. Otherwise
        // the cast or getItem fails.
        final MenuItem menuItem = menu.getItem(0);
        TextView textView = (TextView) menuItem.getActionView();
        SpannableString spannableString = new SpannableString(menuItem.getTitle().toString());
        // Recolors the whole title with the primary color by applying one span across the full
        // length.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary)), 0, spannableString.length(), 0);
        textView.setText(spannableString);
        // Clicks on a custom action view do not reach the normal menu item callback, so they are
        // forwarded to onOptionsItemSelected by hand.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onActionViewClick(menuItem, view);
            }
        });
        int padding = (int) getResources().getDimension(R.dimen.action_grid_padding);
        textView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onResume() {
        super.onResume();
        AuthManager.addListener(loginListener);
        MainActivity mainActivity = this.mainActivity;
        // Turns the activity's status manager off whenever this page resumes while it is active.
        if (mainActivity != null && mainActivity.getStatusManager().isActive()) {
            this.mainActivity.getStatusManager().setActive(false);
        }
        if (this.mainActivity != null) {
            this.mainActivity.setScrollEnabled(true);
        }
    }
}
