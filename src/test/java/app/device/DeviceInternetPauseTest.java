/*
 * Works on the Kitchen TV from the default device list. Tapping its title must open the Wi-Fi
 * status dialog as a child of the details fragment. Two taps on the avatar must set the cloud's
 * blocked flag to 1 and then back to 0. The TV's cloud record is held by reference and polled,
 * since the writes arrive asynchronously.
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

/** Internet pause and resume from device details, and the Wi-Fi status sheet. Each test class runs in its own JVM: the app keeps its devices in static singletons. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInternetPauseTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void internetPauseAndResumeAndTheWifiStatusSheet() throws Exception {
        MainActivity activity = DevicesTabTest.openDevicesTab();
        View page = DeviceDetailsTest.openDetails(activity, "Kitchen TV");
        TestApp.tap(page.findViewById(R.id.title_text));
        TestApp.settle();
        androidx.fragment.app.Fragment details = activity.getCurrentFragment();
        // The dialog is searched for among the details fragment's children, not the activity's,
        // and must be added.
        assertTrue(details.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.wifi.ui.WifiStatusDialog && f.isAdded()));

        JSONObject tv = TestApp.cloud.find("devices", "device_id", "DEVT02");
        TestApp.tap(page.findViewById(R.id.avatar_image));
        // The default of -1 keeps a missing flag from passing as 0 in the resume check.
        assertTrue(TestApp.until(() -> tv.optInt("blocked", -1) == 1, 10000));
        // Settling lets the page finish handling the first tap, so the second tap acts on the
        // updated page.
        TestApp.settle();
        TestApp.tap(page.findViewById(R.id.avatar_image));
        assertTrue(TestApp.until(() -> tv.optInt("blocked", -1) == 0, 10000));
    }
}
