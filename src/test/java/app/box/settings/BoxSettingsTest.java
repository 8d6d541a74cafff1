/*
 * Three tests drive the box settings hub, opened from the More tab, and check that each change
 * reaches TestApp.cloud's settings or device record for BOX0001, or, for reboot, BoxPages.box.
 * Setup starts the cloud with BOX0001 typed as network_equipment, signs in and keeps the started
 * MainActivity in activity, which every helper then uses. value reads a row's setting_value text.
 * boxSettings and find turn JSONException into AssertionError so they work inside the lambdas
 * passed to TestApp.until. tearDown's BoxPages.stop also stops a box a test started.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device2.DeviceManagerV2;
import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The box settings jobs, from the More tab, against the cloud and box stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BoxSettingsTest {
    /**
     * Assigned by startWithBox or directly by a test; back, value and openHubAgain need it set
     * first.
     */
    private MainActivity activity;

    /**
     * Only rebootRestartsTheBox sets this; the other tests leave it null.
     */
    private BoxStandIn box;

    @After
    public void tearDown() {
        BoxPages.stop();
    }

    /** Signed in, the More tab, then its box settings row: the hub. */
    private BoxSettingsFragment openHub() throws Exception {
        startWithBox();
        return openHubAgain();
    }

    /** The cloud with the seed box reported as the app's network equipment, signed in, started. */
    private void startWithBox() throws Exception {
        TestApp.startCloud();
        find("BOX0001").put("device_type", "network_equipment");
        TestApp.signIn();
        activity = TestApp.start(null);
    }

    /** The More tab, then its box settings row. */
    private BoxSettingsFragment openHubAgain() {
        BoxPages.openHub(activity);
        return (BoxSettingsFragment) activity.getCurrentFragment();
    }

    /**
     * A row is a layout that holds a setting_value TextView, found under the row's id.
     */
    private String value(Fragment page, int row) {
        return ((TextView) page.requireView().findViewById(row).findViewById(R.id.setting_value)).getText().toString();
    }

    private static JSONObject boxSettings() {
        try {
            return TestApp.cloud.settingsOf("BOX0001");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Works the same as BoxPages.back, but on this test's activity.
     */
    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
    }

    /** About (versions, automatic upgrade), name, LED level and AUR switch, each read again after. */
    @Test
    public void aboutNameLedAndAurAreSavedAndReadBack() throws Exception {
        BoxSettingsFragment hub = openHub();
        // The regex keeps the first "digits %" in the row text, so "Brightness 50 % on" gives "50
        // %"; text with no match comes back unchanged and fails the check.
        assertEquals("50 %", value(hub, R.id.box_settings_btn_led).replaceAll(".*?(\\d+ %).*", "$1"));
        assertTrue(((Switch) hub.requireView().findViewById(R.id.box_settings_comms_switch)).isChecked());

        TestApp.tap(hub.requireView().findViewById(R.id.box_settings_btn_about));
        TestApp.settle();
        View about = activity.getCurrentFragment().requireView();
        assertEquals("2.1.60", ((TextView) about.findViewById(R.id.box_about_software_version_installed)).getText().toString());
        assertEquals("2.1.62", ((TextView) about.findViewById(R.id.box_about_software_version_installed_pending_update)).getText().toString());
        SwitchCompat upgrade = about.findViewById(R.id.box_about_enable_automatic_updates);
        assertTrue(upgrade.isChecked());
        // The switch starts checked, so one tap turns automatic upgrade off and the cloud stores
        // 0.
        TestApp.tap(upgrade);
        TestApp.settle();
        assertEquals(0, boxSettings().getInt("automatic_upgrade"));
        back();

        hub = (BoxSettingsFragment) activity.getCurrentFragment();
        TestApp.tap(hub.requireView().findViewById(R.id.box_settings_btn_name));
        TestApp.settle();
        View name = activity.getCurrentFragment().requireView();
        ((EditText) name.findViewById(R.id.box_name)).setText("Attic box");
        TestApp.tap(name.findViewById(R.id.box_name_btn));
        TestApp.settle();
        assertEquals("Attic box", TestApp.cloud.find("devices", "device_id", "BOX0001").optString("friendly_name"));
        back();

        hub = (BoxSettingsFragment) activity.getCurrentFragment();
        SeekBar led = hub.requireView().findViewById(R.id.box_settings_btn_led).findViewById(R.id.branding_color);
        // The fragment is the SeekBar's listener; calling start and stop around setProgress
        // imitates a drag. The test expects progress 1 to be saved as intensity_level 2 and shown
        // as 25 %, against the seed's 50 %.
        hub.onStartTrackingTouch(led);
        led.setProgress(1);
        hub.onStopTrackingTouch(led);
        // The comms switch was checked at start, so tapping its container turns aur_enabled off.
        TestApp.tap(hub.requireView().findViewById(R.id.box_settings_comms_container));
        // until's result is ignored; the two assertions below carry the check once the write has
        // landed.
        TestApp.until(() -> boxSettings().optJSONObject("led").optInt("intensity_level") == 2, 5000);
        assertEquals(false, boxSettings().getJSONObject("privacy").getBoolean("aur_enabled"));
        assertEquals(2, boxSettings().getJSONObject("led").getInt("intensity_level"));

        back();
        // Leaving and reopening builds a new hub, so the LED and switch values are read again
        // rather than kept from the edits.
        hub = openHubAgain();
        assertEquals("25 %", value(hub, R.id.box_settings_btn_led).replaceAll(".*?(\\d+ %).*", "$1"));
        assertEquals(false, ((Switch) hub.requireView().findViewById(R.id.box_settings_comms_switch)).isChecked());

        // The devices reloaded (the Devices tab, pulled down), the hub names the box by its new name.
        back();
        TestApp.tap(activity.findViewById(R.id.menu_devices));
        TestApp.settle();
        SwipeRefreshLayout refresh = activity.getCurrentFragment().requireView().findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it runs a pull-down refresh without a gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits up to 10 s for DeviceManagerV2's cached BOX0001 to carry the new name before the
        // hub is checked.
        assertTrue(TestApp.until(() -> "Attic box".equals(app.device2.DeviceManagerV2.findDeviceById("BOX0001").getName()), 10000));
        assertEquals("Attic box", value(openHubAgain(), R.id.box_settings_btn_name));
    }

    /** A box whose record lists no app: About opens, its install button off. */
    @Test
    public void aboutOpensForABoxWithNoApp() throws Exception {
        TestApp.startCloud();
        // An empty apps array gives the box record no app.
        find("BOX0001").put("device_type", "network_equipment").put("apps", new JSONArray());
        TestApp.signIn();
        activity = TestApp.start(null);
        // The device list is reloaded, so an earlier test's cached box (with its app) is not used.
        DeviceManagerV2.INSTANCE.refreshDevices(false);
        // Waits for the reload started above to replace the cached apps list.
        assertTrue(TestApp.until(() -> DeviceManagerV2.findDeviceById("BOX0001").getApps().isEmpty(), 10000));
        TestApp.tap(openHubAgain().requireView().findViewById(R.id.box_settings_btn_about));
        TestApp.settle();
        assertFalse(activity.getCurrentFragment().requireView().findViewById(R.id.box_about_install_now).isEnabled());
    }

    /** Reboot through the box's local API: the box reboots and the row says so. */
    @Test
    public void rebootRestartsTheBox() throws Exception {
        BoxSettingsFragment hub = openHub();
        // The box starts after the hub is open; the reboot goes through the box's local API, so it
        // only has to be listening before the tap.
        box = BoxPages.startBox();
        View reboot = hub.requireView().findViewById(R.id.box_settings_btn_reboot);
        TestApp.tap(reboot);
        TestApp.step(); // the dialog is drawn
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // BoxStandIn counts the reboot requests it receives; exactly one is expected.
        assertTrue(TestApp.until(() -> box.reboots == 1, 10000));
        TestApp.settle();
        // After the reboot, the row's deviceState text shows the reboot loading title.
        assertEquals(activity.getString(R.string.box_reboot_loading_title), ((TextView) reboot.findViewById(R.id.deviceState)).getText().toString());

    }

    private static JSONObject find(String deviceId) {
        try {
            return TestApp.cloud.find("devices", "device_id", deviceId);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
