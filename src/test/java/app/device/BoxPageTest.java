/*
 * Opens the Devices tab through the bottom navigation, taps its first row to reach the box page,
 * and checks the single device listed behind the box. It then follows the guest Wi-Fi prompt,
 * comes back, and opens the box settings from the toolbar menu; the settings page must carry the
 * box id as its argument. rows relies on DevicesTabTest.layout for a layout pass, because the
 * RecyclerView has no child views to read before one.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.box.settings.BoxSettingsFragment;
import app.box.settings.BoxWifiGuestFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box page, opened from the Devices tab's box row: the devices behind it, the guest prompt, the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class BoxPageTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The texts of the rows' name views in the list, after a layout pass. */
    private static List<String> rows(MainActivity activity, int listId) {
        DevicesTabTest.layout(activity);
        RecyclerView list = activity.getCurrentFragment().requireView().findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read, so rows outside the visible area are missing from
            // the result.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.deviceNameTextView)).getText().toString());
        }
        return names;
    }

    @Test
    public void devicesGuestPromptAndSettingsMenu() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_devices);
        TestApp.settle();
        RecyclerView tab = activity.getCurrentFragment().requireView().findViewById(R.id.content_list);
        // Called only for its layout pass, and the names are dropped. Without this call the tab
        // has no child to tap.
        rows(activity, R.id.content_list);
        // The first row is expected to be the box, whose page is the DevicesCardFragment checked
        // below.
        TestApp.tap(tab.getChildAt(0));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof DevicesCardFragment);
        assertEquals(List.of("Sam's phone"), rows(activity, R.id.item_list));

        // The box has no guest Wi-Fi: the prompt shows and opens the guest Wi-Fi page.
        View prompt = activity.getCurrentFragment().requireView().findViewById(R.id.status_include);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        TestApp.tap(prompt);
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof BoxWifiGuestFragment);
        // Back returns to the box page, so the toolbar menu used next belongs to that page.
        activity.onBackPressed();
        TestApp.settle();

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.boxSettings, 0);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof BoxSettingsFragment);
        assertEquals("BOX0001", activity.getCurrentFragment().requireArguments().getString("device_id"));
    }
}
