/*
 * Checks the report page of a protected laptop after a lock and a quick scan. The test starts both
 * tasks from the details page and then posts their results through the cloud's report_task
 * service, as if the device sent them. It reopens the details so they are loaded, and opens the
 * reports. The lock and scan cards are found among the page's child fragments and their texts are
 * checked. The scan card is then followed to its full report, which lists the one unresolved
 * threat. openReports is also used by DeviceReportEmptyTest.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.TimeUtils;
import app.devicestatus.ScanFullReportFragment;
import app.devicestatus.ScanReportCardFragment;

import cloud.CloudStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import devicereport.DeviceReportDetailsFragment;
import devices.reports.lock.LockReportCardFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device report page, opened from the reports row of a device's details page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The laptop's agent reports a task it ran to the cloud (the stand-in's device side). */
    private static void report(JSONObject laptop, String task, Object summary) throws Exception {
        // The device id is read from the laptop's own record, so the report is filed against that
        // device.
        JSONObject params = new JSONObject().put("device_id", laptop.getString("device_id")).put("task_name", task).put("summary", summary);
        // Holds the monitor of the cloud state while the handler runs, so other code that
        // synchronizes on the same object waits until it is done.
        synchronized (TestApp.cloud.state) {
            // Calls the handler registered under this path directly, with the test cloud and the
            // params, without any request from the app.
            CloudStandIn.SERVICES.get("connect/tasks_mgmt/report_task").call(TestApp.cloud, params);
        }
    }

    /** Taps the reports row of the details page, once it shows a report, and returns the report page. */
    static DeviceReportDetailsFragment openReports(MainActivity activity) {
        // The reports text reads this string only once a report is shown, so matching it is the
        // readiness signal.
        String showDetails = activity.getString(R.string.action_show_details);
        assertTrue(TestApp.until(() -> {
            // Layout is forced inside the poll so that the text view shows the latest binding.
            DevicesTabTest.layout(activity);
            return showDetails.equals(((TextView) activity.findViewById(R.id.device_details_reports_text)).getText().toString());
        }, 10000));
        TestApp.tap(activity.findViewById(R.id.device_details_reports_title));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof DeviceReportDetailsFragment);
        // The instanceof assertion above ensures this cast holds.
        return (DeviceReportDetailsFragment) activity.getCurrentFragment();
    }

    /**
     * Returns the first child fragment of the page that is an instance of type, or null if there
     * is none.
     */
    private static <T extends Fragment> T card(DeviceReportDetailsFragment page, Class<T> type) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * requireView throws if the card has no view yet.
     */
    private static String text(Fragment card, int id) {
        return ((TextView) card.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void finishedLockAndScanShowTheirCardsAndTheScanCardOpensItsThreats() throws Exception {
        JSONObject laptop = DeviceRemoteTasksTest.protectedLaptop();
        MainActivity activity = DevicesTabTest.openDevicesTab(laptop, DeviceRemoteTasksTest.plan());
        DeviceDetailsTest.openDetails(activity, "Office laptop");
        // The lock's sheet is dismissed at once, because only the task's record matters here.
        DeviceRemoteTasksTest.lock(activity, laptop, "1234").dismiss();
        TestApp.settle();
        DeviceRemoteTasksTest.tapTask(activity, R.string.quick_scan_desc);
        // Polls until the quick_scan entry appears in the laptop's tasks object.
        assertTrue(TestApp.until(() -> laptop.optJSONObject("tasks").has("quick_scan"), 10000));

        // The laptop takes a picture once locked and finishes its quick scan; back on its details, the user opens the reports.
        report(laptop, "lock", new JSONArray().put(new JSONObject().put("_id", "pic1").put("katastif_url", "http://127.0.0.1:18642/upload/pic1").put("timestamp", 1700000100L)));
        // The summary gives 1200 scanned, 2 resolved and 1 unresolved with one detail; the values
        // show up below in rows three, one and two.
        report(laptop, "quick_scan", new JSONObject().put("scanned_items", 1200).put("files_resolved", 2).put("files_unresolved", 1)
                .put("details_unresolved", new JSONArray().put(new JSONObject().put("threat", "Trojan.Agent.7").put("path", "C:\\Users\\ann\\setup.exe"))));
        // Leaving and reopening the details page makes it load the newly reported tasks.
        activity.onBackPressed();
        TestApp.settle();
        DeviceDetailsTest.openDetails(activity, "Office laptop");
        DeviceReportDetailsFragment page = openReports(activity);
        // Two children are expected: one card for the lock and one for the scan.
        assertTrue(TestApp.until(() -> ((ViewGroup) page.requireView().findViewById(R.id.reports_container)).getChildCount() == 2, 10000));

        LockReportCardFragment lockCard = card(page, LockReportCardFragment.class);
        // The reported timestamp 1700000100 is in seconds; the title is formatted from it times
        // 1000, which is 1700000100000 ms.
        assertEquals(TimeUtils.formatDateTime(1700000100000L), text(lockCard, R.id.title_text));
        assertTrue(lockCard.requireView().findViewById(R.id.star_two).hasOnClickListeners());
        assertFalse(lockCard.requireView().findViewById(R.id.star_three).hasOnClickListeners());

        ScanReportCardFragment scanCard = card(page, ScanReportCardFragment.class);
        assertEquals(activity.getString(R.string.quick_scan_desc), text(scanCard, R.id.report_card_scan_title));
        assertEquals("1200", text(scanCard, R.id.row_three_value));
        assertEquals("2", text(scanCard, R.id.row_one_value));
        assertEquals("1", text(scanCard, R.id.row_two_value));
        assertEquals(activity.getResources().getQuantityString(R.plurals.reg_your_trial_plan, 3, 3), text(scanCard, R.id.value_text));

        // The scan card's link opens its full report: the threat the scan left.
        DevicesTabTest.layout(activity);
        // The scan card's status text is the link that opens its full report.
        TestApp.tap(scanCard.requireView().findViewById(R.id.status_text));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof ScanFullReportFragment);
        // The forced layout is needed because the RecyclerView only has child rows after layout.
        DevicesTabTest.layout(activity);
        RecyclerView threats = activity.getCurrentFragment().requireView().findViewById(R.id.recycler_view);
        // There is one row, for the single entry in details_unresolved.
        assertEquals(1, threats.getChildCount());
        assertEquals("Trojan.Agent.7", ((TextView) threats.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
