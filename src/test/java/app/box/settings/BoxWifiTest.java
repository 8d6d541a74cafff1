/*
 * Drives the box's Wi-Fi page inside a Robolectric MainActivity and checks what it does to the
 * box's JSON network settings held by BoxPages. Each test starts the activity with BoxPages.start,
 * may change the box's bands through band() before the page opens, opens the page from its
 * settings button, acts on its views, and then reads either the box's JSON or the page's fields.
 * BoxPages.stop runs after every test, pairing each BoxPages.start.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The box's Wi-Fi page: what it saves reaches the box and shows when it opens again; its update dialog; separating combined bands. */
@RunWith(RobolectricTestRunner.class)
public class BoxWifiTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    /** A band of the box's Wi-Fi as the box stand-in holds it. */
    private static JSONObject band(String name) throws Exception {
        // Returns the JSON object held inside the network settings, so put calls on it change what
        // the page loads when it opens; throws JSONException if the wifi object or the named band
        // is missing.
        return BoxPages.box.network.getJSONObject("wifi").getJSONObject(name);
    }

    private static String text(View page, int id) {
        // Reads any TextView's text, which also covers the EditText fields the assertions compare.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiChangeReachesTheBoxAndShowsAgain() throws Exception {
        MainActivity activity = BoxPages.start();
        View wifi = BoxPages.open(activity, R.id.box_settings_btn_wifi).requireView();
        // Each tap flips a band's switch, and the checks after the save expect both bands enabled;
        // the settle lets the page react to the switches before the fields are filled.
        TestApp.tap(wifi.findViewById(R.id.box_wifi_5_enabled));
        TestApp.tap(wifi.findViewById(R.id.box_wifi_24_enabled));
        TestApp.settle();
        ((EditText) wifi.findViewById(R.id.box_wifi_5_ssid)).setText("Upstairs-5");
        ((EditText) wifi.findViewById(R.id.box_wifi_5_password)).setText("five-pass-1");
        ((EditText) wifi.findViewById(R.id.box_wifi_24_ssid)).setText("Downstairs");
        TestApp.tap(wifi.findViewById(R.id.button_apply));
        // Applying returns the app to the box settings page; the wait polls for that for up to
        // 10000 ms, and the box's JSON is read only after it has happened.
        TestApp.until(() -> activity.getCurrentFragment() instanceof BoxSettingsFragment, 10000);
        // Joining the three fields into one string gives a single assertion whose failure message
        // shows every value at once, for example "Upstairs-5 true five-pass-1".
        assertEquals("Upstairs-5 true five-pass-1", band("5_GHz").get("ssid") + " " + band("5_GHz").get("enabled") + " " + band("5_GHz").get("password"));
        assertEquals("Downstairs true", band("2_4_GHz").get("ssid") + " " + band("2_4_GHz").get("enabled"));

        // Opening the page again builds a new view, so the checks below read what the page loads
        // from the box, not the text typed before.
        wifi = BoxPages.open(activity, R.id.box_settings_btn_wifi).requireView();
        assertTrue(((Switch) wifi.findViewById(R.id.box_wifi_5_enabled)).isChecked());
        assertEquals("Upstairs-5", text(wifi, R.id.box_wifi_5_ssid));
        assertEquals("Downstairs", text(wifi, R.id.box_wifi_24_ssid));
    }

    /** Separating combined bands names them after the combined name, their channels back to auto. */
    @Test
    public void separatingTheBandsNamesEachAfterTheCombinedName() throws Exception {
        MainActivity activity = BoxPages.start();
        // The bands are changed after start but before the page opens, so the page loads these
        // values: 5 GHz named HomeNet on channel 36, and 2.4 GHz on channel 6.
        band("5_GHz").put("ssid", "HomeNet").put("enabled", true).put("channel", "36");
        band("2_4_GHz").put("enabled", true).put("channel", "6");
        View wifi = BoxPages.open(activity, R.id.box_settings_btn_wifi).requireView();
        // A hidden 2.4 GHz name field together with an enabled combine control means the bands are
        // shown combined under one name.
        assertFalse(wifi.findViewById(R.id.box_wifi_24_ssid).isShown());
        assertTrue(wifi.findViewById(R.id.box_wifi_combine).isEnabled());
        TestApp.tap(wifi.findViewById(R.id.box_wifi_combine));
        TestApp.settle();
        // From the combined name HomeNet the two bands become HomeNet_5 and HomeNet_2.4, and
        // channels 36 and 6 both show as Auto.
        assertEquals("HomeNet_5 HomeNet_2.4", text(wifi, R.id.box_wifi_5_ssid) + " " + text(wifi, R.id.box_wifi_24_ssid));
        assertTrue(wifi.findViewById(R.id.box_wifi_24_ssid).isShown());
        assertEquals("Auto Auto", text(wifi, R.id.box_wifi_5_channel) + " " + text(wifi, R.id.box_wifi_24_channel));
    }

    /**
     * Away from the box's Wi-Fi the page only reads: its edit button tells which network to join, and OK closes that.
     * The page then reads the settings from the cloud, which refuses a later test's requests in the same JVM: JUnit's
     * order runs this test first.
     */
    @Test
    public void updateDialogNamesTheNetworksAndOkClosesIt() throws Exception {
        MainActivity activity = BoxPages.start();
        band("5_GHz").put("enabled", true);
        band("2_4_GHz").put("enabled", true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active mobile connection rather than Wi-Fi puts the page in its read-only state for
        // this test.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        View wifi = BoxPages.open(activity, R.id.box_settings_btn_wifi).requireView();
        // This test never sets the 5 GHz name, so HomeNet-5 is the value the box already held; the
        // field shows it but stays disabled.
        assertEquals("HomeNet-5", text(wifi, R.id.box_wifi_5_ssid));
        assertFalse(wifi.findViewById(R.id.box_wifi_5_ssid).isEnabled());
        TestApp.tap(wifi.findViewById(R.id.box_wifi_5_edit));
        TestApp.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's text must name HomeNet and HomeNet-5 together in one sentence.
        assertTrue(BoxPages.shows(dialog.getWindow().getDecorView(), "Change HomeNet and HomeNet-5"));
        TestApp.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.settle();
        // Only the positive button's tap happens between showing and this check, so that tap alone
        // must close the dialog.
        assertFalse(dialog.isShowing());
    }
}
