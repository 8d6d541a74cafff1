package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The box's guest Wi-Fi page: what it saves reaches the box and shows when it opens again. In a class of its own: its
 * page reads the box's settings from the cloud, which refuses a later test's requests in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxWifiGuestTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void guestWifiIsSavedAndShownAgain() throws Exception {
        MainActivity activity = BoxPages.start();
        View page = BoxPages.open(activity, R.id.box_settings_btn_guestWifi).requireView();
        ((Switch) page.findViewById(R.id.toggle_guest_enabled)).setChecked(true);
        ((EditText) page.findViewById(R.id.guest_ssid_edit_input)).setText("Visitors");
        ((EditText) page.findViewById(R.id.guest_wp2_passwd_input)).setText("guest-pass-1");
        TestApp.tap(page.findViewById(R.id.button_save_guest));
        TestApp.until(() -> activity.getCurrentFragment() instanceof BoxSettingsFragment, 10000);
        assertEquals("guest-pass-1", BoxPages.box.network.getJSONObject("wifi_guest").getJSONObject("2_4_GHz").getString("password"));

        View again = BoxPages.open(activity, R.id.box_settings_btn_guestWifi).requireView();
        assertTrue(((Switch) again.findViewById(R.id.toggle_guest_enabled)).isChecked());
        assertEquals("Visitors", ((EditText) again.findViewById(R.id.guest_ssid_edit_input)).getText().toString());
    }
}
