/*
 * Checks that tapping a remote task for a device with no subscription opens a bottom sheet and
 * queues nothing. The test reuses openDevicesTab and openDetails from the other device tests, then
 * taps the first task row. Afterwards it reads the laptop JSON's tasks object to confirm that
 * nothing was written.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote tasks on the device details page. Each test class runs in its own JVM: the app keeps its devices in static singletons. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTasksTest {
    @After
    public void tearDown() {
        // Ends the app run that each test starts through TestApp.
        TestApp.stop();
    }

    @Test
    public void remoteTaskWithoutSubscriptionShowsTheSubscriptionSheetAndSendsNothing() throws Exception {
        JSONObject laptop = DeviceDetailsTest.laptop().put("protection_status", new JSONObject().put("protected", 1).put("protection_app", "com.lantavia.cl"));
        MainActivity activity = DevicesTabTest.openDevicesTab(laptop);
        View page = DeviceDetailsTest.openDetails(activity, "Office laptop");
        RecyclerView tasks = page.findViewById(R.id.remote_actions_list);
        // Rows exist only after a layout pass, so each poll runs a frame, for up to 10 s.
        assertTrue(TestApp.until(() -> { DevicesTabTest.layout(activity); return tasks.getChildCount() > 0; }, 10000));
        TestApp.tap(tasks.getChildAt(0));
        TestApp.settle();
        // The sheet is a child fragment of the current page, and isAdded leaves out one that is
        // already dismissed.
        assertTrue(activity.getCurrentFragment().getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.google.android.material.bottomsheet.BottomSheetDialogFragment && f.isAdded()));
        assertEquals(0, laptop.getJSONObject("tasks").length());
    }
}
