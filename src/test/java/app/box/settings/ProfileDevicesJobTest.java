/*
 * Takes user p2 through removing one device and assigning another, checking each step on the
 * cloud's device records through their profile_id. DEV0002 is added to the cloud's devices before
 * signing in and starting, so it can be offered for assignment. The device removed is DEV0001, as
 * the first wait checks.
 */
package app.box.settings;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user's devices: one removed, another assigned, both on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDevicesJobTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static JSONObject device(String id) {
        // Wraps the checked JSONException in an unchecked one, so callers, including the polled
        // conditions, need not catch or declare it.
        try {
            return TestApp.cloud.find("devices", "device_id", id);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aUsersDeviceIsRemovedAndAnotherAssigned() throws Exception {
        TestApp.startCloud();
        TestApp.cloud.list("devices").put(new JSONObject("{'device_id':'DEV0002','display_name':'Laptop','device_type':'laptop',"
                + "'device_os':'windows','box_device_id':'BOX0001','ip':'192.168.1.30','mac':'aa:bb:cc:00:00:02','created':1700000000,'last_seen':1700000000}"));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        // button3 on p2's profile page opens the page listing the devices assigned to p2.
        TestApp.tap(RemoveProfileJobTest.openProfile(activity, "p2").requireView().findViewById(R.id.button3));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof RemoveDeviceFragment);
        RecyclerView assigned = activity.getCurrentFragment().requireView().findViewById(R.id.remove_device_list);
        // The list fills after the page shows, so the test waits up to 10000 ms for its first row
        // before tapping it.
        assertTrue(TestApp.until(() -> assigned.findViewHolderForAdapterPosition(0) != null, 10000));
        TestApp.tap(assigned.findViewHolderForAdapterPosition(0).itemView);
        TestApp.step(); // the dialog is drawn
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the removal must clear profile_id on DEV0001 in the cloud.
        assertTrue(TestApp.until(() -> !device("DEV0001").has("profile_id"), 10000));
        // The floating action button opens a dialog whose positive answer leads to the device
        // chooser.
        TestApp.tap(activity.findViewById(R.id.main_fab));
        TestApp.step();
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof ManageDevicesFragment);
        ListView choices = activity.getCurrentFragment().requireView().findViewById(R.id.list_view);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Every row whose text contains DEV0002 is tapped; the loop does not stop at the first
            // match.
            if (String.valueOf(choices.getAdapter().getItem(i)).contains("DEV0002")) UsersJobsTest.tapRow(choices, i);
        }
        TestApp.settle(); // the menu is rebuilt for the selection: save is enabled only then
        // A tap on the toolbar's save item (the page compares the tapped item with its own menu item).
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // The save must set DEV0002's profile_id to p2 on the cloud.
        assertTrue(TestApp.until(() -> "p2".equals(device("DEV0002").optString("profile_id")), 10000));
    }
}
