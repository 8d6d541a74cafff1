package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import devicereport.DeviceReportDetailsFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device report page of a device with no report yet (its own JVM: the app keeps devices and tasks in singletons). */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportEmptyTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aFinishedTaskWithoutReportOpensAnEmptyReportPage() throws Exception {
        // The laptop updated its product before the app started: a finished task that leaves no report.
        JSONObject laptop = DeviceRemoteTasksTest.protectedLaptop();
        laptop.getJSONObject("tasks").put("update_product", new JSONObject().put("task_state", "idle")
                .put("last_summary_timestamp", System.currentTimeMillis()).put("summary", "{}"));
        MainActivity activity = DevicesTabTest.openDevicesTab(laptop, DeviceRemoteTasksTest.plan());
        DeviceDetailsTest.openDetails(activity, "Office laptop");
        DeviceReportDetailsFragment page = DeviceReportTest.openReports(activity);
        TestApp.settle();
        assertEquals(0, ((ViewGroup) page.requireView().findViewById(R.id.reports_container)).getChildCount());
        assertTrue(page.getChildFragmentManager().getFragments().isEmpty());
    }
}
