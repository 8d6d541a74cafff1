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

/** Edit device, opened from device details: a saved static IP shown, rename and remove. Each test class runs in its own JVM: the app keeps its devices in static singletons. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void editDeviceRenameAndRemove() throws Exception {
        MainActivity activity = DevicesTabTest.openDevicesTab(DevicesTabTest.device("DEVP01", "Hall printer", 0).put("device_type", "printer"));
        // Study PC has a static IP on the box; the printer (no owner, no port forwards, no static IP) is opened and left without an edit.
        TestApp.cloud.settingsOf("BOX0001").put("ip_allocation", new org.json.JSONArray().put(new JSONObject().put("device_id", "DEVT01").put("mac", "aa:bb:cc:00:00:01").put("ip_suffix", "42")));
        openAndLeaveUntouched(activity, "Hall printer", R.id.input_second, "Hall printer");
        // Study PC, its MAC listed, opens with its saved static IP in the field and leaves untouched with no dialog.
        TestApp.cloud.settingsOf("BOX0001").put("network", new JSONObject().put("status", new JSONObject().put("lan_addresses", new org.json.JSONArray().put("192.168.1.1"))));
        TestApp.cloud.find("devices", "device_id", "DEVT01").put("ip_list", new JSONObject().put("eth0", new JSONObject().put("ipv6", new org.json.JSONArray().put("aa:bb:cc:00:00:01"))));
        DevicesTabTest.pullToRefresh(activity);
        TestApp.settle();
        openAndLeaveUntouched(activity, "Study PC", R.id.input_first, "192 . 168 . 1 . 42");

        DeviceDetailsTest.openDetails(activity, "Kitchen TV");
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.settings, 0);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof app.devices.ui.DeviceSettingsFragment);
        View settings = activity.getCurrentFragment().getView();
        ((TextView) settings.findViewById(R.id.input_second)).setText("Living room TV");
        TestApp.tap(activity.findViewById(R.id.menu_action_edit)); // Save, on the toolbar
        JSONObject tv = TestApp.cloud.find("devices", "device_id", "DEVT02");
        assertTrue(TestApp.until(() -> "Living room TV".equals(tv.optString("friendly_name")), 10000));
        // Saved, the page goes back to the details; the Devices list, reloaded, lists the new name.
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof app.box.settings.DeviceDetailsFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
        DevicesTabTest.pullToRefresh(activity);
        assertTrue(TestApp.until(() -> DevicesTabTest.names(activity).contains("Living room TV"), 10000));
        assertTrue(!DevicesTabTest.names(activity).contains("Kitchen TV"));
        DeviceDetailsTest.openDetails(activity, "Living room TV");
        menu.performIdentifierAction(R.id.settings, 0);
        TestApp.settle();
        settings = activity.getCurrentFragment().getView();

        TestApp.tap(settings.findViewById(R.id.text_footer));
        TestApp.settle();
        TestApp.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestApp.until(() -> !TestApp.cloud.state.optJSONArray("devices").toString().contains("DEVT02"), 10000));
    }

    /** Opens the device's edit page, waits for the field to show the text given, and leaves it untouched with Back: no dialog, back on the details, then on the list. */
    private static void openAndLeaveUntouched(MainActivity activity, String name, int field, String shown) throws Exception {
        DeviceDetailsTest.openDetails(activity, name);
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.settings, 0);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof app.devices.ui.DeviceSettingsFragment);
        View page = activity.getCurrentFragment().getView();
        assertTrue(TestApp.until(() -> shown.equals(((TextView) page.findViewById(field)).getText().toString()), 10000));
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null);
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof app.box.settings.DeviceDetailsFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
    }
}
