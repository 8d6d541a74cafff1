package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Devices status card: counts from the stand-in's devices, its tip; a tap opens the filtered device list. */
@RunWith(RobolectricTestRunner.class)
public class DevicesCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static void tapAndSettle(View view) {
        TestApp.tap(view);
        TestApp.settle();
    }

    @Test
    public void devicesCardCountsTheStandInsDevicesAndOpensTheFilteredList() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both seed devices are at risk (none managed): the at-risk card, then an empty protected one.
        assertEquals(2, list.getAdapter().getItemCount());
        View atRisk = list.getChildAt(0);
        assertEquals(String.valueOf(TestApp.cloud.state.getJSONArray("devices").length()), ((TextView) atRisk.findViewById(R.id.status_card_count)).getText().toString());
        // Sam's phone is unprotected: the tips below the cards say one device needs care.
        TextView tip = ((View) list.getParent()).findViewById(R.id.linear_list_text_view);
        assertTrue(tip.getText() + "", TestApp.until(() -> activity.getString(R.string.devices_card_tip_sensors_issue).equals(tip.getText().toString()), 10000));
        tapAndSettle(atRisk.findViewById(R.id.status_card_count));
        Fragment page = activity.getCurrentFragment();
        assertEquals("DeviceListFragment", page.getClass().getSimpleName());
        assertEquals(0, page.getArguments().getInt("int.weak_filter", -1));
    }
}
