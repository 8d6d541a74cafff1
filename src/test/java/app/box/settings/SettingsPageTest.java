/*
 * Drives the Settings screen that is reached from the More tab. row returns the bound item view at
 * a position of the settings RecyclerView, tap taps a view and settles, and openSettings navigates
 * and checks that SettingsFragment opened; SupportPageTest reuses all three. The single test walks
 * the rows as it uses them: the reports switch in row 2, support in row 3 with a return, about in
 * row 4, and the theme picker in row 0 last. Night mode is then checked in three places: the
 * stored preference, the global AppCompat default, and the theme resolved under a night
 * configuration.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.central.box.ExpandableSettingsAdapter.GroupType;
import app.dialog.ThemeDialogFragment;
import app.settings2.SettingsPrefs;
import app.support.SupportAreaListFragment;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.AboutActivity;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings from the More tab: the reports switch (analytics opt-out), the theme picker, the support and about rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no bound holder, so only
     * rows that are laid out can be used; any other position throws NullPointerException here.
     */
    static View row(MainActivity activity, int position) {
        RecyclerView rows = activity.getCurrentFragment().requireView().findViewById(R.id.settings_list);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Settling after the tap lets the next step see what the click caused, such as a new fragment
     * or a dialog.
     */
    static void tap(View view) {
        TestApp.tap(view);
        TestApp.settle();
    }

    /** Opens Settings from the More tab's settings row. */
    static void openSettings(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_more);
        TestApp.settle();
        ExpandableListView more = activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
        // Using the ordinal relies on the order of GroupType matching the group positions in the
        // expandable list.
        int group = GroupType.SETTINGS.ordinal();
        // The packed position for child 0 of the group becomes the ListView row index that tapRow
        // needs, counting the group headers and any expanded children above it.
        UsersJobsTest.tapRow(more, more.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)));
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof SettingsFragment);
    }

    @Test
    public void settingsSwitchesReportsPicksTheThemeAndOpensSupportAndAbout() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        openSettings(activity);

        // The tap goes to the switch inside row 2, not the row itself; the following assertion
        // reads the analytics SDK's privacy status, which must become OPT_OUT.
        tap(row(activity, 2).findViewById(R.id.switchControl));
        assertEquals(MobilePrivacyStatus.OPT_OUT, MobileCore.privacyStatus);

        tap(row(activity, 3));
        assertTrue(activity.getCurrentFragment() instanceof SupportAreaListFragment);
        // Going back returns to the settings list, so row 4 is bound again for the next tap.
        activity.onBackPressed();
        TestApp.settle();
        tap(row(activity, 4));
        // About is started as an activity; the Robolectric shadow records the started intent, so
        // the test checks its component class.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(row(activity, 0));
        // The theme picker is a DialogFragment, found by the tag that ThemeDialogFragment
        // publishes.
        DialogFragment theme = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ThemeDialogFragment.getFragmentTag());
        Dialog dialog = theme.requireDialog();
        ((RadioGroup) dialog.findViewById(R.id.option_group)).check(R.id.second_option);
        // Confirming applies the night mode: the choice is stored, and the screen that it recreates wears
        // the theme's night (dark) side.
        TestApp.tap(dialog.findViewById(R.id.confirm_button));
        // As asserted, second_option stands for MODE_NIGHT_YES, and confirming stores it in
        // SettingsPrefs.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SettingsPrefs.getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The configuration is copied so that the activity's own configuration is not changed.
        Configuration night = new Configuration(activity.getResources().getConfiguration());
        // The night bits are cleared with the complement of UI_MODE_NIGHT_MASK and
        // UI_MODE_NIGHT_YES is set, keeping the other bits; a uiMode of NIGHT_NO with a normal
        // type becomes NIGHT_YES with the same type.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | (night.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
        // Wrapping the night configuration in AppTheme resolves attributes the way a screen
        // recreated in night mode would.
        Context screen = new ContextThemeWrapper(activity.createConfigurationContext(night), R.style.AppTheme);
        TypedValue light = new TypedValue();
        screen.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        // A data value of 0 means isLightTheme is false, so AppTheme's night resources give a dark
        // theme.
        assertEquals(0, light.data);
    }
}
