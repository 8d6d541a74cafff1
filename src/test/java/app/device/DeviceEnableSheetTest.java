/*
 * Checks that enabling protection from a laptop's details page shows a confirmation sheet with the
 * expected title and message. The sheet is a child of the details fragment. The test keeps that
 * fragment and polls its child fragment manager until a MessageBottomSheet with a view appears. It
 * then compares the sheet's two text views with the string resources.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Enabling protection from device details, and the sheet that confirms it. Own class: the app keeps its session in static singletons. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEnableSheetTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void enablingProtectionShowsTheSheetTitleAboveItsMessage() throws Exception {
        MainActivity activity = DevicesTabTest.openDevicesTab(DeviceDetailsTest.laptop());
        View page = DeviceDetailsTest.openDetails(activity, "Office laptop");
        // Taken before the tap, so the search keeps looking at this details fragment even if the
        // current fragment changes afterwards.
        Fragment details = activity.getCurrentFragment();
        TestApp.tap(page.findViewById(R.id.action_button));
        // A one-element array lets the lambda hand the found view back out.
        View[] sheet = new View[1];
        assertTrue(TestApp.until(() -> {
            for (Fragment f : details.getChildFragmentManager().getFragments()) {
                // A sheet only counts once its view exists, because its texts cannot be read
                // before that.
                if (f instanceof MessageBottomSheet && f.getView() != null) sheet[0] = f.getView();
            }
            return sheet[0] != null;
        }, 10000));
        assertEquals(activity.getString(R.string.app_enabled_title), ((TextView) sheet[0].findViewById(R.id.icon_row_title_text)).getText().toString());
        assertEquals(activity.getString(R.string.app_enabled_message), ((TextView) sheet[0].findViewById(R.id.icon_row_subtitle_text)).getText().toString());
    }
}
