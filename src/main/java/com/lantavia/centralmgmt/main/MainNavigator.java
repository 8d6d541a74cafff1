/*
 * Manages fragment navigation inside MainActivity's container view and picks the first page after
 * a backstack refresh. refreshBackstack decides the start page. A logged-in user goes to the main
 * screen. A logged-out user first resolves the launch intent's deep link asynchronously, once
 * only, and later refreshes open the welcome page directly. openPageAt either replaces the whole
 * back stack with a new root page or pushes a page tagged with its simple class name.
 * getTopFragment depends on that tag to find the top page again.
 */
package com.lantavia.centralmgmt.main;

import app.common2.AuthManager;
import app.common2.Logger;
import app.dashboard.DashboardFragment;
import app.dashboard.NavigationHelper;
import app.device.DeviceListFragment;
import links.DeepLinkData;
import links.DeepLinks;
import app.box.settings.BaseFragment;
import app.box.settings.MoreFragment;
import app.box.settings.NotificationsFragment;
import app.box.settings.WelcomeFragment;
import app.quiz.QuizPresentationFragment;
import app.settings2.SettingsPrefs;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

class MainNavigator {
    private static final String TAG = "MainNavigator";

    private final int containerId;

    MainNavigator(int containerId) {
        this.containerId = containerId;
    }

    /**
     * The lookup is asynchronous. Both the success and failure callbacks end by opening a page, so
     * the start page appears only after the lookup finishes.
     */
    private void handleDeepLink(final MainActivity activity) {
        DeepLinks.getInstance().getLink(activity.getIntent())
                .addOnSuccessListener(data -> onDynamicLink(activity, data))
                .addOnFailureListener(e -> onDynamicLinkFailed(activity, e));
    }

    private void onDynamicLink(MainActivity activity, DeepLinkData data) {
        if (data != null) {
            Uri deepLink = data.getUri();

            // Any non-null link result marks the install as coming from a share, whatever its
            // query. That makes later refreshBackstack calls skip the lookup.
            SettingsPrefs.setInstalledFromShare(true);

            // A substring match on the raw encoded query. Example: "utm=x&campaign=share_apps"
            // opens the quiz page, and any other query opens the welcome page.
            if (deepLink != null && deepLink.getEncodedQuery() != null
                    && deepLink.getEncodedQuery().contains("campaign=share_apps")) {
                activity.showPage(QuizPresentationFragment.class);
            } else {
                openDefaultPage(activity);
            }
        } else {
            openDefaultPage(activity);
        }
    }

    private void onDynamicLinkFailed(MainActivity activity, Exception e) {
        openDefaultPage(activity);
    }

    private void openDefaultPage(MainActivity activity) {
        // The welcome page opens as a new root, and the loading animation is turned off.
        activity.openPage(WelcomeFragment.class, true, null);
        activity.setLoadingAnimation(false);
    }

    Fragment getContainerFragment() {
        FragmentActivity mainAct = MainActivity.getActivity();

        if (mainAct == null) {
            return null;
        }

        FragmentManager fm = mainAct.getSupportFragmentManager();

        if (fm == null) {
            return null;
        } else {
            return fm.findFragmentById(containerId);
        }
    }

    Fragment getTopFragment() {
        FragmentActivity mainAct = MainActivity.getActivity();

        if (mainAct == null) {
            return null;
        }

        FragmentManager fm = mainAct.getSupportFragmentManager();
        if (fm == null) {
            return null;
        }

        int countStack = fm.getBackStackEntryCount();
        // The newest back stack entry is named with the fragment's simple class name in
        // openPageAt, and that is also its tag, so the tag lookup finds the pushed fragment.
        FragmentManager.BackStackEntry entry = (countStack > 0) ? fm.getBackStackEntryAt(countStack - 1) : null;

        return fm.findFragmentByTag(entry != null ? entry.getName() : "");
    }

    Fragment getCurrentFragment(boolean allowContainerChecking) {
        Fragment ret = getTopFragment();

        // Root pages opened with isDirty are never on the back stack, so they are found only
        // through this container fallback.
        if ((ret == null) && allowContainerChecking) {
            ret = getContainerFragment();
        }

        return ret;
    }

    boolean isTopPageDismissible() {
        Fragment topFragment = getCurrentFragment(true);
        if (topFragment instanceof BaseFragment) {
            // Returns the page's own isRootPage answer. Non-BaseFragment pages and a null result
            // count as not dismissible.
            return ((BaseFragment) topFragment).isRootPage();
        }

        return false;
    }

    boolean isTopPageTab() {
        Fragment topFragment = getCurrentFragment(true);
        return (topFragment instanceof NotificationsFragment)
                || (topFragment instanceof DashboardFragment)
                || (topFragment instanceof MoreFragment)
                || (topFragment instanceof DeviceListFragment);
    }

    protected void openPage(Class<? extends BaseFragment> fClass, boolean isDirty, Bundle args) {
        // -1 for both animations means no custom animation is set.
        openPageAt(fClass, isDirty, args, -1, -1);
    }

    protected void openPageAt(Class<? extends BaseFragment> fClass, boolean isDirty, Bundle args, int enterAnim, int exitAnim) {
        Logger.logWarning(TAG, "openPage=" + fClass + " stackName=" + fClass.getSimpleName());

        MainActivity mainAct = MainActivity.getActivity();

        if (mainAct != null) {
            mainAct.setToolbarVisible(false);
        }

        try {
            // The page is built through its public no-arg constructor. If that fails, the
            // exception is only printed and no page is opened.
            Fragment fragment = fClass.getConstructor().newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }

            FragmentManager fm = MainActivity.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Custom animations are applied only when both values are given. A single -1 disables
            // both.
            if (enterAnim != -1 && exitAnim != -1) {
                ft.setCustomAnimations(enterAnim, exitAnim);
            }

            ft.replace(containerId, fragment, fClass.getSimpleName());

            if (isDirty) {
                if (mainAct != null) {
                    mainAct.setRootPage(fClass);
                }
                // The inclusive pop of the whole stack is queued before the replace, so the new
                // page becomes the only page with no back entry under it.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                ft.addToBackStack(fClass.getSimpleName());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }

            ft.commit();
            // Running the transactions immediately makes getTopFragment and getContainerFragment
            // reflect the new page as soon as this method returns.
            fm.executePendingTransactions();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Logger.logError(TAG, "cannot open page because of NPE, check the code.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mainAct != null) {
            // The page tracker is notified even when opening the page failed in the try block.
            mainAct.pageTracker.onPageOpened();
        }
    }

    void refreshBackstack() {
        Logger.logInfo(TAG, "refreshBackstackAndTopFragment.. isLoggedIn=" + AuthManager.isLoggedIn());
        MainActivity activity = MainActivity.getActivity();

        if (activity != null) {
            if (!AuthManager.isLoggedIn()) {
                // The deep-link lookup is made only until a link has marked the install as shared.
                // After that, the welcome page opens directly.
                if (!SettingsPrefs.isInstalledFromShare()) {
                    handleDeepLink(activity);
                } else {
                    openDefaultPage(activity);
                }
            } else {
                NavigationHelper.openMainScreen();
            }
        }
    }
}
