package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceManagerV2;
import app.device3.AntitheftStatus;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote tasks of a protected Windows laptop on an account with the plan that grants them; a phone's anti-theft rows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemoteTasksTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** An active Total Security plan whose classic app carries the TS level. */
    static JSONObject plan() throws Exception {
        return new JSONObject().put("service_id", "s9").put("bundle_id", "com.lantavia.cl.ts").put("service_type", "subscription")
                .put("type", "paid").put("status", "ACTIVE").put("slots", 5).put("active_slots", 1).put("end_date", 4102444800L)
                .put("applications", new JSONArray().put(new JSONObject().put("app_id", "com.lantavia.cl").put("countable", 1)
                        .put("app_params", new JSONObject().put("level", "TS"))));
    }

    /** A Windows laptop whose classic app protects it. */
    static JSONObject protectedLaptop() throws Exception {
        return DeviceDetailsTest.laptop().put("protection_status", new JSONObject().put("protected", 1).put("protection_app", "com.lantavia.cl"))
                .put("apps", new JSONArray().put(new JSONObject().put("app_id", "com.lantavia.cl").put("state", 1).put("enable", 1).put("installed_version", "25.0.1")));
    }

    /** Taps the task row titled title on the details page. */
    static void tapTask(MainActivity activity, int title) {
        DevicesTabTest.layout(activity);
        RecyclerView tasks = activity.getCurrentFragment().getView().findViewById(R.id.remote_actions_list);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (((TextView) row.findViewById(R.id.card_text_view)).getText().toString().equals(activity.getString(title))) TestApp.tap(row);
        }
        TestApp.settle();
    }

    /** Locks the laptop with code from its details page; once the cloud has the code, the sheet details then shows. */
    static TaskStatusSheet lock(MainActivity activity, JSONObject laptop, String code) {
        tapTask(activity, R.string.antitheft_lock_title);
        View lock = activity.getCurrentFragment().getView();
        ((EditText) lock.findViewById(R.id.password_input)).setText(code);
        TestApp.tap(lock.findViewById(R.id.submit_button));
        assertTrue(TestApp.until(() -> code.equals(laptop.optString("lock_sequence")), 10000));
        TestApp.settle();
        TaskStatusSheet sheet = null;
        for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof TaskStatusSheet) sheet = (TaskStatusSheet) f;
        }
        return sheet;
    }

    /** The status line the task row titled title shows, "" when hidden. */
    private static String status(MainActivity activity, int title) {
        DevicesTabTest.layout(activity);
        RecyclerView tasks = activity.getCurrentFragment().getView().findViewById(R.id.remote_actions_list);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            TextView status = tasks.getChildAt(i).findViewById(R.id.status_text_view);
            if (((TextView) tasks.getChildAt(i).findViewById(R.id.card_text_view)).getText().toString().equals(activity.getString(title))) {
                return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
            }
        }
        return null;
    }

    @Test
    public void lockWithACodeAndAQuickScanReachTheCloudAndShowTheirStatus() throws Exception {
        JSONObject laptop = protectedLaptop();
        JSONObject phone = DevicesTabTest.device("DEVP01", "Pat's phone", 1).put("device_os", "android").put("device_type", "phone")
                .put("protection_status", new JSONObject().put("protected", 1).put("protection_app", "com.lantavia.bms"))
                .put("apps", new JSONArray().put(new JSONObject().put("app_id", "com.lantavia.bms").put("state", 1).put("enable", 1).put("installed_version", "4.0.1")));
        JSONObject mobilePlan = plan().put("service_id", "s8").put("bundle_id", "com.lantavia.tsmd")
                .put("applications", new JSONArray().put(new JSONObject().put("app_id", "com.lantavia.bms").put("countable", 1)));
        MainActivity activity = DevicesTabTest.openDevicesTab(laptop, phone, plan(), mobilePlan);

        // A phone whose app reports its anti-theft features on, but its sound alert off: its locate, lock and wipe rows are offered.
        TestApp.cloud.settingsOf("DEVP01").put("antitheft_status", new JSONObject().put("remote_commands",
                new JSONObject().put("lock", 1).put("locate", 1).put("wipe", 1).put("alert", 0)));
        DeviceDetailsTest.openDetails(activity, "Pat's phone");
        for (int title : new int[]{R.string.antitheft_locate_title, R.string.antitheft_lock_title, R.string.antitheft_wipe_title}) {
            assertTrue(TestApp.until(() -> "".equals(status(activity, title)), 10000));
        }
        // Once the details are loaded, the app's phone is the copy read back from the cache: its flags are as reported.
        AntitheftStatus reported = new AntitheftStatus(true, true, true, false, AntitheftStatus.StatusCode.OK);
        TestApp.until(() -> reported.equals(DeviceManagerV2.findDeviceById("DEVP01").getIssueStatus()), 10000);
        TestApp.settle();
        assertEquals(reported, DeviceManagerV2.findDeviceById("DEVP01").getIssueStatus());
        activity.onBackPressed();
        TestApp.settle();
        DeviceDetailsTest.openDetails(activity, "Office laptop");

        // Lock with a code: the cloud gets the code, and back on details the lock's sheet shows.
        TaskStatusSheet sheet = lock(activity, laptop, "1234");
        assertEquals(activity.getString(R.string.confirm_dialog_title), ((TextView) sheet.requireView().findViewById(R.id.lottie_status_title_text)).getText().toString());
        sheet.dismiss();
        TestApp.settle();

        // A quick scan: the cloud records it pending, and its row shows that state.
        tapTask(activity, R.string.quick_scan_desc);
        assertTrue(TestApp.until(() -> laptop.optJSONObject("tasks").has("quick_scan"), 10000));
        String pending = activity.getString(R.string.issue_status_pending);
        assertTrue(TestApp.until(() -> pending.equals(status(activity, R.string.quick_scan_desc)), 10000));

        // Wipe, confirmed, on a phone with no biometric or credential enrolled: sent at once.
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(false);
        tapTask(activity, R.string.antitheft_wipe_title);
        View wipe = activity.getCurrentFragment().getView();
        ((CompoundButton) wipe.findViewById(R.id.target2_switch)).setChecked(true);
        TestApp.tap(wipe.findViewById(R.id.action_button));
        assertTrue(TestApp.until(() -> laptop.has("antitheft_wipe"), 10000));
    }
}
