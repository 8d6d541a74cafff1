package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.box.settings.DeviceDetailsFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device details, opened from the Devices tab, and what it starts against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** A Windows laptop whose agent is installed and whose protection is not enabled yet. */
    static JSONObject laptop() throws Exception {
        return DevicesTabTest.device("DEVW01", "Office laptop", 0).put("device_os", "windows").put("agent_status", 2)
                .put("protection_status", new JSONObject().put("protected", 0));
    }

    /** Taps the Devices tab row showing name and returns the page it opens. */
    static View openDetails(MainActivity activity, String name) {
        // A reload (a push after a change) may redraw the list: the row is looked for until it is drawn.
        assertTrue(name + " is not listed", TestApp.until(() -> {
            RecyclerView list = activity.getCurrentFragment().getView().findViewById(R.id.content_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.deviceNameTextView)).getText().toString().equals(name) && row.isShown()) {
                    TestApp.tap(row);
                    return true;
                }
            }
            return false;
        }, 10000));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof DeviceDetailsFragment);
        DevicesTabTest.layout(activity);
        return activity.getCurrentFragment().getView();
    }

    @Test
    public void detailsShowStatusAndProductsAndActivateEnablesTheApp() throws Exception {
        JSONObject laptop = laptop();
        MainActivity activity = DevicesTabTest.openDevicesTab(laptop);
        View page = openDetails(activity, "Office laptop");
        assertEquals(activity.getString(R.string.status_activation_required_title), ((TextView) page.findViewById(R.id.footer_label)).getText().toString());
        RecyclerView products = page.findViewById(R.id.recycler_view);
        assertTrue(products.getChildCount() > 0);
        TestApp.tap(products.getChildAt(0));
        assertTrue(TestApp.until(() -> laptop.optJSONArray("apps") != null, 10000));
        assertEquals("com.lantavia.cl", laptop.getJSONArray("apps").getJSONObject(0).getString("app_id"));
    }
}
