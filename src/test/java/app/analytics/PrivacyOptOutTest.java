/*
 * Tests that the settings page's reports switch turns the analytics tracker off and back on.
 * openMore selects the More tab. reportsSwitch then opens the Settings child row and finds the
 * switch by its content description. MobileCore.privacyStatus and MobileCore.hits are read to see
 * the state and the hits recorded. While opted out, reopening More must add no hit; after opting
 * back in, a state hit for the More menu must be recorded.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import app.box.settings.MoreFragment;
import app.box.settings.SettingsFragment;
import app.central.box.ExpandableSettingsAdapter.GroupType;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings page's reports switch opts the Adobe tracker out and in: the stand-in keeps no hit while out. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyOptOutTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static ExpandableListView openMore(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_more);
        // The tab switch changes fragments, so settle runs before the fragment is checked.
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof MoreFragment);
        return activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
    }

    /** Opens Settings from the More tab and returns its reports switch. */
    private static CompoundButton reportsSwitch(MainActivity activity) {
        ExpandableListView list = openMore(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The group index is the enum ordinal, so this relies on the adapter listing groups in
        // GroupType order.
        int g = GroupType.SETTINGS.ordinal();
        // A click on child 0 of the settings group, given by its flat list position and id, goes
        // through the list's own click handling.
        list.performItemClick(adapter.getChildView(g, 0, false, null, list),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), adapter.getChildId(g, 0));
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof SettingsFragment);
        RecyclerView settings = activity.getCurrentFragment().requireView().findViewById(R.id.settings_list);
        ArrayList<View> found = new ArrayList<>();
        // The settings rows bind after layout, so the search is retried for up to 5000 ms; if none
        // is found, found.get(0) throws and the test fails.
        TestApp.until(() -> {
            settings.findViewsWithText(found, "Reports", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !found.isEmpty();
        }, 5000);
        return (CompoundButton) found.get(0);
    }

    @Test
    public void theReportsSwitchOptsTheTrackerOutAndIn() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        CompoundButton reports = reportsSwitch(activity);
        // Reports start switched on.
        assertTrue(reports.isChecked());
        TestApp.tap(reports);
        TestApp.settle();
        assertEquals(MobilePrivacyStatus.OPT_OUT, MobileCore.privacyStatus);

        // Hits are counted after opting out, so only later hits are compared.
        int hits = MobileCore.hits.size();
        activity.onBackPressed();
        TestApp.settle();
        openMore(activity);
        // Going back and reopening More recorded no hit while opted out.
        assertEquals(hits, MobileCore.hits.size());

        reports = reportsSwitch(activity);
        // The reopened switch shows the opt-out that was kept.
        assertTrue(!reports.isChecked());
        TestApp.tap(reports);
        TestApp.settle();
        assertEquals(MobilePrivacyStatus.OPT_IN, MobileCore.privacyStatus);
        activity.onBackPressed();
        TestApp.settle();
        // skip(hits) looks only at the hits recorded after the count, where the More menu's state
        // hit must appear.
        assertTrue(MobileCore.hits.stream().skip(hits).anyMatch(h -> h.isState && h.name.equals("app:central:moremenu")));
    }
}
