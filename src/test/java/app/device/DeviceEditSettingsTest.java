/*
 * Drives a device's edit screens end to end in Robolectric and checks what the cloud records. The
 * test seeds a PC with one MAC, one installed app and one account, and opens it from the Devices
 * tab. It then walks the owner picker and the account picker, fills in the static IP, UPnP and
 * port-forward fields, and saves. Owner, account and UPnP are checked on the device's own JSON
 * object. Static IP and port forwards are checked on the box's settings object, which the test
 * holds by reference from before the save.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Edit device's sub-screens, from device details: owner, Windows account, static IP, UPnP and port forwarding. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditSettingsTest {
    /**
     * Stops the app after each test so the next one starts from a fresh session.
     */
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void ownerAccountStaticIpUpnpAndPortForwardReachTheCloud() throws Exception {
        // The single MAC matters because the static IP entry asserted later carries it, and the
        // single account's sid is what the account picker must write back.
        JSONObject pc = DevicesTabTest.device("DEVE01", "Den PC", 0).put("device_os", "windows").put("macs", new JSONArray().put("aa:bb:cc:00:00:01"))
                .put("apps", new JSONArray().put(new JSONObject().put("app_id", "com.lantavia.nccparental").put("state", 1).put("enable", 1).put("installed_version", "3.0")))
                .put("device_accounts", new JSONArray().put(new JSONObject().put("sid", "S-1-5-21-7").put("name", "sam").put("is_enabled", "1")));
        MainActivity activity = DevicesTabTest.openDevicesTab(pc, DeviceRemoteTasksTest.plan());
        // Held by reference, so the later assertions read whatever the app's save wrote into this
        // same object.
        JSONObject box = TestApp.cloud.settingsOf("BOX0001");
        // The box is given a LAN address before the edit page opens; the test then types only the
        // suffix 42 and expects ip_suffix "42" back.
        box.put("network", new JSONObject().put("status", new JSONObject().put("lan_addresses", new JSONArray().put("192.168.1.1"))));
        DeviceDetailsTest.openDetails(activity, "Den PC");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The menu fetched here is reused for the Done and Save actions further down.
        menu.performIdentifierAction(R.id.settings, 0);
        TestApp.settle();

        // Owner: Sam, a child; then Sam's Windows account on this PC.
        TestApp.tap(activity.getCurrentFragment().getView().findViewById(R.id.container_extra));
        TestApp.settle();
        DevicesTabTest.layout(activity);
        // The row to tap is found by the position of profile p2 in the profile list, so the test
        // does not depend on a fixed row order.
        int sam = app.devices.list.ProfileManager.getAllProfiles().indexOf(app.devices.list.ProfileManager.findProfileById("p2"));
        TestApp.tap(((RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.user_list)).getChildAt(sam));
        // Back leaves the owner picker and returns to the edit page; the choice is expected to
        // persist, as the p2 assertion at the end shows.
        activity.onBackPressed();
        TestApp.settle();
        TestApp.tap(activity.getCurrentFragment().getView().findViewById(R.id.container_footer));
        TestApp.settle();
        DevicesTabTest.layout(activity);
        TestApp.tap(((RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.windows_account_list)).getChildAt(1)); // row 0: no account
        // Done confirms the account choice and returns to the edit page.
        menu.performIdentifierAction(R.id.done, 0);
        TestApp.settle();

        // Static IP .42, UPnP on, and a port forward 80 -> 8080.
        View settings = activity.getCurrentFragment().getView();
        ((CompoundButton) settings.findViewById(R.id.switch_extra)).setChecked(true);
        ((EditText) settings.findViewById(R.id.input_first)).append("42");
        ((CompoundButton) settings.findViewById(R.id.switch_option)).setChecked(true);
        // Adding a rule creates one row in list_items, and the forced layout makes that row a
        // child before it is read.
        TestApp.tap(settings.findViewById(R.id.button_add_port));
        DevicesTabTest.layout(activity);
        // As the assertions below show, the value typed in the start-port field ends up in
        // lan_port and the one in the end-port field in wan_port.
        View rule = ((RecyclerView) settings.findViewById(R.id.list_items)).getChildAt(0);
        ((EditText) rule.findViewById(R.id.port_rule_start_port)).setText("8080");
        ((EditText) rule.findViewById(R.id.port_rule_end_port)).setText("80");
        // The edit action saves all the changes at once, and the writes reach the cloud
        // asynchronously.
        menu.performIdentifierAction(R.id.menu_action_edit, 0);

        // The arrival of port forwards is the one thing waited on; the remaining assertions read
        // their fields without waiting, so they assume those writes landed no later.
        assertTrue(TestApp.until(() -> box.has("port_fwd"), 10000));
        assertEquals("p2", pc.getString("profile_id"));
        assertEquals("S-1-5-21-7", pc.getString("device_account_sid"));
        assertEquals(1, pc.getInt("upnp_enabled"));
        // The first ip_allocation entry pairs the typed suffix with the device's only MAC.
        JSONObject ip = box.getJSONArray("ip_allocation").getJSONObject(0);
        assertEquals("42", ip.getString("ip_suffix"));
        assertEquals("aa:bb:cc:00:00:01", ip.getString("mac"));
        JSONObject forward = box.getJSONArray("port_fwd").getJSONObject(0);
        assertEquals(8080, forward.getInt("lan_port"));
        assertEquals(80, forward.getInt("wan_port"));
    }
}
