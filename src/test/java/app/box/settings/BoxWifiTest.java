package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box's Wi-Fi and guest Wi-Fi pages: what they save reaches the box and shows when they open again. */
@RunWith(RobolectricTestRunner.class)
public class BoxWifiTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    /** The text field that shows the text. */
    private static EditText field(View v, String text) {
        if (v instanceof EditText && ((EditText) v).getText().toString().equals(text)) return (EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void guestWifiIsSavedAndShownAgain() throws Exception {
        MainActivity activity = BoxPages.start();
        ViewGroup wifi = (ViewGroup) BoxPages.open(activity, R.id.box_settings_btn_wifi).requireView();
        wifi.getChildAt(2).performClick(); // the 5 GHz band on
        field(wifi, "HomeNet-5").setText("Upstairs-5");
        ((EditText) wifi.getChildAt(7)).setText("five-pass-1");
        field(wifi, "HomeNet").setText("Downstairs");
        wifi.findViewById(R.id.button_apply).performClick();
        TestApp.until(() -> activity.getCurrentFragment() instanceof BoxSettingsFragment, 10000);
        JSONObject five = BoxPages.box.network.getJSONObject("wifi").getJSONObject("5_GHz");
        assertEquals("Upstairs-5 true five-pass-1", five.get("ssid") + " " + five.get("enabled") + " " + five.get("password"));
        wifi = (ViewGroup) BoxPages.open(activity, R.id.box_settings_btn_wifi).requireView();
        assertTrue(((Switch) wifi.getChildAt(2)).isChecked());
        assertEquals("Upstairs-5", ((EditText) wifi.getChildAt(4)).getText().toString());
        assertEquals("Downstairs", ((EditText) wifi.getChildAt(24)).getText().toString());
        BoxPages.back(activity);

        View page = BoxPages.open(activity, R.id.box_settings_btn_guestWifi).requireView();
        ((Switch) page.findViewById(R.id.toggle_guest_enabled)).setChecked(true);
        ((EditText) page.findViewById(R.id.guest_ssid_edit_input)).setText("Visitors");
        ((EditText) page.findViewById(R.id.guest_wp2_passwd_input)).setText("guest-pass-1");
        page.findViewById(R.id.button_save_guest).performClick();
        TestApp.until(() -> activity.getCurrentFragment() instanceof BoxSettingsFragment, 10000);
        assertEquals("guest-pass-1", BoxPages.box.network.getJSONObject("wifi_guest").getJSONObject("2_4_GHz").getString("password"));

        View again = BoxPages.open(activity, R.id.box_settings_btn_guestWifi).requireView();
        assertTrue(((Switch) again.findViewById(R.id.toggle_guest_enabled)).isChecked());
        assertEquals("Visitors", ((EditText) again.findViewById(R.id.guest_ssid_edit_input)).getText().toString());
    }
}
