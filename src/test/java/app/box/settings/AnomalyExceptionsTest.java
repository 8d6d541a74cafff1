/*
 * Lists the box's anomaly exceptions and removes one. openHub seeds a box plan, signs in, opens
 * the box from the Devices tab and reaches BoxSettingsFragment through the toolbar menu; the test
 * then opens the anomaly page from there. The first row's texts are checked. Its action button
 * must empty the cloud's exceptions list, and the page then hides the list and shows its empty
 * title.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box's anomaly exceptions, from the box settings hub's anomaly row: listed, one removed. */
@RunWith(RobolectricTestRunner.class)
public class AnomalyExceptionsTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** A box secure edition plan with free slots, valid for a day. */
    public static JSONObject boxPlan() throws Exception {
        // Times are in seconds: for now = 1000, end_date is 87400, one day later.
        long now = System.currentTimeMillis() / 1000;
        // 5 slots with 1 active leaves 4 free.
        return new JSONObject().put("service_id", "sbox").put("type", "box").put("active", true).put("bundle_id", "com.lantavia.boxse_tsmd")
                .put("slots", 5).put("active_slots", 1).put("server_time", now).put("end_date", now + 86400)
                .put("applications", new JSONArray().put(new JSONObject().put("app_id", "com.lantavia.boxse").put("countable", 1)));
    }

    /** Runs a frame: the window lays itself out at the screen's size, and lists bind their rows. */
    public static void layout(MainActivity activity) {
        // RecyclerView children exist only after a frame has run, so tests call this before
        // reading rows.
        TestApp.step();
    }

    /** Signed in with the box plan, the Devices tab's box row, then the box page's settings menu: the hub. */
    static MainActivity openHub() throws Exception {
        // The plan is put on the cloud before sign-in, so the first fetch already sees the box.
        TestApp.startCloud().list("subscriptions").put(boxPlan());
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_devices);
        TestApp.settle();
        // The box is the first row of the Devices tab.
        TestApp.tap(((RecyclerView) activity.getCurrentFragment().requireView().findViewById(R.id.content_list)).getChildAt(0));
        TestApp.settle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.boxSettings, 0);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof BoxSettingsFragment);
        return activity;
    }

    @Test
    public void listAndRemove() throws Exception {
        MainActivity activity = openHub();
        TestApp.tap(activity.getCurrentFragment().requireView().findViewById(R.id.box_settings_btn_anomaly));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof AnomalyListFragment);
        View page = activity.getCurrentFragment().requireView();
        RecyclerView list = page.findViewById(R.id.anomaly_list);
        // Runs a frame first, otherwise getChildAt(0) finds no bound row.
        layout(activity);
        View row = list.getChildAt(0);
        assertEquals("bad.example", ((TextView) row.findViewById(R.id.anomaly_title)).getText().toString());
        // Only the time text's ending is checked, since the rest of its format depends on the
        // locale.
        assertTrue(((TextView) row.findViewById(R.id.anomaly_time)).getText().toString().endsWith("2023"));
        // The anomaly_severity view is where the row shows the device's name.
        assertEquals("Sam's phone", ((TextView) row.findViewById(R.id.anomaly_severity)).getText().toString());

        TestApp.tap(row.findViewById(R.id.anomaly_action));
        // The removal reaches the cloud asynchronously, so its exceptions list is polled until it
        // is empty.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("exceptions").length() == 0, 10000));
        TestApp.settle();
        // With no exceptions left, the list is hidden and the empty-state title takes its place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.anomaly_empty_title),
                ((TextView) page.findViewById(R.id.notification_empty_title)).getText().toString());
    }
}
