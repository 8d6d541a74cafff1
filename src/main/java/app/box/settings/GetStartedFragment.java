/*
 * Runs the onboarding "get started" page, which offers two set-up paths and a way to skip. The
 * primary button records an analytics action and asks the main activity to launch QuadeTixActivity
 * for a result. The secondary button starts the install flow for the protection product. The skip
 * menu item pops the back stack and shows a message. On every resume the page stops the loading
 * animation and then hides the bottom navigation in a posted task. The view binding exists only
 * between onCreateView and onDestroyView, so getBinding returns null outside that window.
 */
package app.box.settings;

import app.analytics.AdobeAnalytics;
import app.binding.ButtonPanelBinding;
import app.dashboard.NavigationHelper;
import install.InstallUtils;
import install.Product;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.QuadeTixActivity;
import com.lantavia.centralmgmt.main.MainActivity;

public final class GetStartedFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; any use of getBinding outside that window
     * gets null.
     */
    private ButtonPanelBinding binding;
    /**
     * Created once per fragment instance, so the same listener objects are attached again each
     * time onViewCreated runs for a rebuilt view.
     */
    private final View.OnClickListener protectionClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            GetStartedFragment.onProtectionClicked(view);
        }
    };
    private final View.OnClickListener quadeTixClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            GetStartedFragment.onQuadeTixClicked(GetStartedFragment.this, view);
        }
    };

    /**
     * Static with the fragment passed in explicitly; nothing happens, not even the analytics call,
     * while the fragment has no main activity.
     */
    private static final void onQuadeTixClicked(GetStartedFragment fragment, View view) {
        MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null) {
            AdobeAnalytics.trackAction("QuadeTixStarted", "app:central:onboarding:getstarted");
            // The setup result is delivered to the activity, not to this fragment.
            mainActivity.startActivityForResult(new Intent(mainActivity, QuadeTixActivity.class), 124);
        }
    }

    /**
     * Pops the top back-stack entry, if a fragment manager is reachable, and then gives the user
     * exactly one piece of feedback chosen by OS version.
     */
    private final void dismissFlow() {
        FragmentManager fm;
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null && (fm = mainActivity.getSupportFragmentManager()) != null) {
            fm.popBackStack();
        }
        // On Android 12 (API level S) and later the error snackbar is shown; the early return
        // keeps the dismiss message from appearing as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.mainActivity.showErrorSnackbar();
            return;
        }
        MainActivity mainActivity2 = this.mainActivity;
        if (mainActivity2 != null) {
            mainActivity2.showMessageRes(R.string.dismiss_install_box_toast);
        }
    }

    private final ButtonPanelBinding getBinding() {
        return this.binding;
    }

    /**
     * Passes the current protection install state into the install flow, so the flow is started
     * the same way whether or not protection is already present.
     */
    private static final void onProtectionClicked(View v) {
        AdobeAnalytics.trackAction("InstallProtection", "app:central:onboarding:getstarted");
        InstallUtils.startInstallFlow$default(Product.PROTECTION, InstallUtils.isProtectionInstalled(), null, 4, null);
    }

    /**
     * Returns true so the click counts as consumed and is not passed on to onOptionsItemSelected.
     */
    private static final boolean onSkipMenuItemClicked(GetStartedFragment fragment, MenuItem item) {
        AdobeAnalytics.trackAction("InstallFlowDismissed", "app:central:onboarding:getstarted");
        fragment.dismissFlow();
        return true;
    }

    /**
     * Posted from onResume, so it can run after the fragment has lost its activity; the null check
     * turns that case into a no-op.
     */
    private static final void hideBottomNav(GetStartedFragment fragment) {
        MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null) {
            mainActivity.setBottomNavVisible(false);
        }
    }

    @Override
    public boolean isRootPage() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The skip listener is attached to the item itself rather than handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_skip, menu);
        MenuItem skipIcon = menu.findItem(R.id.wizard_participate_later);
        // Guards against the inflated menu lacking the skip item; in that case no skip action is
        // available.
        if (skipIcon != null) {
            skipIcon.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    return GetStartedFragment.onSkipMenuItemClicked(GetStartedFragment.this, menuItem);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        this.binding = ButtonPanelBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view hierarchy be collected while the fragment
        // instance stays alive on the back stack.
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            mainActivity.setLoadingAnimation(false);
        }
        // The bottom-nav hide is queued on the current thread's looper, so it runs after this
        // resume pass finishes and overrides visibility changes made during that pass.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                GetStartedFragment.hideBottomNav(GetStartedFragment.this);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdobeAnalytics.trackState("app:central:onboarding:getstarted");
        this.pageTitle = " ";
        // Needed for onCreateOptionsMenu to be called, which is where the skip item is wired up.
        setHasOptionsMenu(true);
        // The primary button leads to QuadeTix setup and the secondary button to the protection
        // install.
        getBinding().primaryButton.setOnClickListener(this.quadeTixClickListener);
        getBinding().secondaryButton.setOnClickListener(this.protectionClickListener);
        NavigationHelper.setVisible(true);
    }
}
