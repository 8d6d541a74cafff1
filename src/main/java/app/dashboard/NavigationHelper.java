/*
 * Static navigation state for the main screen. openMainScreen shows the dashboard through
 * MainActivity, or, when no activity instance exists yet, only sets the pending flag that
 * isPending reports. While onboarding has not been shown, it also opens GetStartedFragment over
 * the dashboard, refreshes the cards, marks onboarding as shown and sets the ready flag. Otherwise
 * it enables navigation.
 */
package app.dashboard;

import app.box.settings.GetStartedFragment;

import app.settings2.SettingsPrefs;

import app.cards.CardsSync;

import com.lantavia.centralmgmt.main.MainActivity;

public final class NavigationHelper {
    private static boolean pendingNavigation;
    private static boolean navigationReady;
    private static boolean navigationVisible;
    public static final NavigationHelper INSTANCE = new NavigationHelper();
    public static final int $stable = 8;

    private NavigationHelper() {
    }

    public final boolean isReady() {
        return navigationReady;
    }

    public static final void setVisible(boolean value) {
        navigationVisible = value;
    }

    public static final boolean isVisible() {
        return navigationVisible;
    }

    public static final boolean isPending() {
        return pendingNavigation;
    }

    public static final void openMainScreen() {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            // Nothing is shown in this case; the flag stays set, since this class never clears it.
            pendingNavigation = true;
            return;
        }
        if (INSTANCE.needsOnboarding()) {
            // Only the onboarding path sets the ready flag; the regular path leaves it unchanged.
            navigationReady = true;
            // Mask 1: the first argument falls back to its default value.
            CardsSync.refreshCards$default(CardsSync.INSTANCE, false, 1, null);
            mainActivity.showFragment(DashboardFragment.class, true, null);
            mainActivity.openFragment(GetStartedFragment.class);
            // Recorded after GetStartedFragment is opened, so the next call takes the regular
            // path.
            SettingsPrefs.setOnboardingShowed();
            return;
        }
        mainActivity.setNavigationEnabled(true);
        mainActivity.showFragment(DashboardFragment.class, true, null);
    }

    private final boolean needsOnboarding() {
        return !SettingsPrefs.isOnboardingShowed();
    }
}
