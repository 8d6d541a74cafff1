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
        DevicesTabTest.layout(activity);
        RecyclerView list = activity.getCurrentFragment().getView().findViewById(R.id.content_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.deviceNameTextView)).getText().toString().equals(name)) row.performClick();
        }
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
        products.getChildAt(0).performClick();
        assertTrue(TestApp.until(() -> laptop.optJSONArray("apps") != null, 10000));
        assertEquals("com.lantavia.cl", laptop.getJSONArray("apps").getJSONObject(0).getString("app_id"));
    }

    @Test
    public void internetPauseAndResumeAndTheWifiStatusSheet() throws Exception {
        MainActivity activity = DevicesTabTest.openDevicesTab();
        View page = openDetails(activity, "Kitchen TV");
        page.findViewById(R.id.title_text).performClick();
        TestApp.settle();
        androidx.fragment.app.Fragment details = activity.getCurrentFragment();
        assertTrue(details.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.wifi.ui.WifiStatusDialog && f.isAdded()));

        JSONObject tv = TestApp.cloud.find("devices", "device_id", "DEVT02");
        page.findViewById(R.id.animation_view).performClick();
        assertTrue(TestApp.until(() -> tv.optInt("blocked", -1) == 1, 10000));
        TestApp.settle();
        page.findViewById(R.id.animation_view).performClick();
        assertTrue(TestApp.until(() -> tv.optInt("blocked", -1) == 0, 10000));
    }

    @Test
    public void issuesListAndFixAll() throws Exception {
        org.json.JSONArray issues = new org.json.JSONArray()
                .put(new JSONObject().put("device_id", "DEVI01").put("app_id", "com.lantavia.avfree").put("issue_id", 3).put("fixable", 1).put("severity", 2))
                .put(new JSONObject().put("device_id", "DEVI01").put("app_id", "com.lantavia.avfree").put("issue_id", 5).put("fixable", 0).put("severity", 1));
        JSONObject pc = DevicesTabTest.device("DEVI01", "Den PC", 1).put("issues", issues);
        pc.getJSONObject("protection_status").put("issues", 2);
        MainActivity activity = DevicesTabTest.openDevicesTab(pc);
        View page = openDetails(activity, "Den PC");
        page.findViewById(R.id.action_button).performClick();
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof DeviceIssuesFragment);
        DevicesTabTest.layout(activity);
        View issuesPage = activity.getCurrentFragment().getView();
        assertEquals(1, ((RecyclerView) issuesPage.findViewById(R.id.second_list)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) issuesPage.findViewById(R.id.item_list)).getAdapter().getItemCount());
        issuesPage.findViewById(R.id.action_row).performClick();
        assertTrue(TestApp.until(() -> pc.optJSONArray("issues").length() == 0, 10000));
    }

    @Test
    public void remoteTaskWithoutSubscriptionShowsTheSubscriptionSheetAndSendsNothing() throws Exception {
        JSONObject laptop = laptop().put("protection_status", new JSONObject().put("protected", 1).put("protection_app", "com.lantavia.cl"));
        MainActivity activity = DevicesTabTest.openDevicesTab(laptop);
        View page = openDetails(activity, "Office laptop");
        RecyclerView tasks = page.findViewById(R.id.remote_actions_list);
        assertTrue(TestApp.until(() -> { DevicesTabTest.layout(activity); return tasks.getChildCount() > 0; }, 10000));
        tasks.getChildAt(0).performClick();
        TestApp.settle();
        assertTrue(activity.getCurrentFragment().getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.google.android.material.bottomsheet.BottomSheetDialogFragment && f.isAdded()));
        assertEquals(0, laptop.getJSONObject("tasks").length());
    }

    @Test
    public void editDeviceRenameAndRemove() throws Exception {
        MainActivity activity = DevicesTabTest.openDevicesTab();
        openDetails(activity, "Kitchen TV");
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.settings, 0);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof app.devices.ui.DeviceSettingsFragment);
        View settings = activity.getCurrentFragment().getView();
        ((TextView) settings.findViewById(R.id.input_second)).setText("Living room TV");
        menu.performIdentifierAction(R.id.menu_action_edit, 0);
        JSONObject tv = TestApp.cloud.find("devices", "device_id", "DEVT02");
        assertTrue(TestApp.until(() -> "Living room TV".equals(tv.optString("friendly_name")), 10000));

        settings.findViewById(R.id.text_footer).performClick();
        TestApp.settle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.until(() -> !TestApp.cloud.state.optJSONArray("devices").toString().contains("DEVT02"), 10000));
    }
}
