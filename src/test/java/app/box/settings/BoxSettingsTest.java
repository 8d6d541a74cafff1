package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box settings jobs, from the More tab, against the cloud and box stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BoxSettingsTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Signed in, the More tab, then its box settings row: the hub. */
    private BoxSettingsFragment openHub() throws Exception {
        activity = TestApp.startSignedIn();
        activity.findViewById(R.id.menu_more).performClick();
        TestApp.settle();
        ExpandableListView list = activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
        int group = app.central.box.ExpandableSettingsAdapter.GroupType.BOX_SETTINGS.ordinal();
        list.expandGroup(group);
        TestApp.settle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof BoxSettingsFragment);
        return (BoxSettingsFragment) page;
    }

    private String value(Fragment page, int row) {
        return ((TextView) page.requireView().findViewById(row).findViewById(R.id.setting_value)).getText().toString();
    }

    @Test
    public void hub() throws Exception {
        BoxSettingsFragment hub = openHub();
        assertEquals("Home box", value(hub, R.id.box_settings_btn_name));
    }
}
