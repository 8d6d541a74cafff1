package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import announcement.NotificationDetailsFragment;

import app.box.settings.BaseFragment;
import app.box.settings.DeviceDetailsFragment;
import app.common2.PrefsStore;
import app.device2.AnomalyRepository;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Notification details opened from the list: sections shown, no blank or dead button, like, each action reaching what it names, a threat group's site, delete. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailsTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static JSONObject wire(String id, String type, String subtype, String device, JSONObject data) throws Exception {
        JSONObject wire = NotificationsTabTest.wire(id, type, false);
        wire.getJSONObject("app_fields").put("timestamp", System.currentTimeMillis()).getJSONObject("notification_params")
                .put("notification_subtype", subtype).put("device_id", device).put("data", data);
        return wire;
    }

    /** Back to the list if needed, then taps the row of notification id; returns the details page. */
    private static View open(MainActivity activity, String id) {
        if (activity.getCurrentFragment() instanceof NotificationDetailsFragment) {
            activity.onBackPressed();
            TestApp.settle();
        }
        ListView list = NotificationsTabTest.openTab(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Notification && ((Notification) item).getNotifId().equals(id)) {
                list.performItemClick(list.getChildAt(i), i, i);
                TestApp.settle();
                assertTrue(activity.getCurrentFragment() instanceof NotificationDetailsFragment);
                return activity.getCurrentFragment().getView();
            }
        }
        throw new AssertionError("no row for " + id);
    }

    /** The text of the view, which the page shows. */
    private static String text(View page, int id) {
        assertTrue(page.findViewById(id).isShown());
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Each button the page shows has a word and an action. */
    private static View noDeadButtons(View view) {
        if (view instanceof Button && view.isShown()) {
            assertTrue(view + " has no word", ((Button) view).getText().length() > 0);
            assertTrue(view + " does nothing", view.hasOnClickListeners());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            noDeadButtons(((ViewGroup) view).getChildAt(i));
        }
        return view;
    }

    /** A Windows laptop behind the seed's box, protected by the account's security app. */
    static void addOfficeLaptop() throws Exception {
        TestApp.cloud.list("devices").put(new JSONObject().put("device_id", "DEVW01").put("display_name", "Office laptop")
                .put("device_type", "computer").put("device_os", "windows").put("agent_status", 2).put("box_managed", 1).put("onbox", 1)
                .put("box_device_id", "BOX0001").put("created", 1700000000).put("issues", new JSONArray()).put("tasks", new JSONObject())
                .put("protection_status", new JSONObject().put("protected", 1).put("protection_app", "com.lantavia.cl")));
    }

    @Test
    public void detailsShowSectionsAndEachActionReachesWhatItNames() throws Exception {
        TestApp.startCloud();
        addOfficeLaptop();
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'r1','service_type':'subscription','bundle_id':'com.lantavia.cl.is',"
                + "'type':'paid','status':'ACTIVE','slots':3,'active_slots':0,'end_date':4102444800,'server_time':1700000000,'source':{'type':'zuora'},"
                + "'applications':[{'app_id':'com.lantavia.cl','countable':1,'slots':{'min':1,'max':3},'app_params':{'level':'IS'}}]}"));
        JSONArray all = TestApp.cloud.list("notifications");
        all.put(NotificationsTabTest.wire("d1", "boxse_new_device", false));
        all.put(wire("u1", "boxse_update", "new_update_available", "BOX0001", new JSONObject()));
        all.getJSONObject(3).getJSONObject("app_fields").getJSONObject("notification_params").put("latest_version", "2.1.62");
        all.put(wire("a1", "network_attack", "dos_outgoing", "DEVW01", new JSONObject().put("display_name", "Office laptop").put("target_ip", "10.0.0.9")));
        all.put(wire("x1", "network_anomaly", "network_anomaly", "DEVW01", new JSONObject().put("threat_id", "T1")));
        all.put(wire("h1", "malicious_host", "malicious_host", "DEV0001", new JSONObject()));
        all.getJSONObject(6).getJSONObject("app_fields").getJSONObject("notification_params").put("threat_group_id", "G1").put("threats_count", 1);
        TestApp.cloud.list("threats").put(new JSONObject().put("threat_group_id", "G1").put("threat_type", "malicious_host")
                .put("object", new JSONObject().put("blocked_url", "http://bad.example/login").put("domain", "bad.example").put("status", new JSONArray().put("phishing"))));
        // a malicious process whose group G2 has no threats in the cloud, so its list never loads
        all.put(wire("p1", "malicious_process", "malicious_process", "DEV0001", new JSONObject()));
        all.getJSONObject(7).getJSONObject("app_fields").getJSONObject("notification_params").put("threat_group_id", "G2").put("threats_count", 1);
        all.put(wire("d2", "boxse_new_device", null, "DEVW01", new JSONObject()));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);

        // a new device on the box network: its sections, a like, and device management opening the device's page
        View page = noDeadButtons(open(activity, "d1"));
        assertEquals("text d1", text(page, R.id.notifications_details_subtitle));
        assertEquals(activity.getString(R.string.manage_device), text(page, R.id.notifications_details_positive_button));
        assertEquals("Sam's phone", text(page, R.id.notifications_details_link_title));
        TestApp.tap(page.findViewById(R.id.notifications_details_like_layout));
        assertTrue(PrefsStore.getInstance().getString("prefs.notifications.like.states").contains("{\"id\":\"d1\",\"state\":1}"));
        TestApp.tap(page.findViewById(R.id.notifications_details_positive_button));
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof DeviceDetailsFragment);
        assertEquals("DEV0001", activity.getCurrentFragment().getArguments().getString(BaseFragment.DEVICE_ID_ARG));
        activity.onBackPressed();
        TestApp.settle();
        // a new adult's device can also have its internet paused, under that word
        assertEquals(activity.getString(R.string.device_management_block_internet_button),
                text(noDeadButtons(open(activity, "d2")), R.id.notifications_details_negative_button));

        // the box's update: the update task on the box
        TestApp.tap(noDeadButtons(open(activity, "u1")).findViewById(R.id.notifications_details_positive_button));
        TestApp.settle();
        assertEquals("pending", TestApp.cloud.find("devices", "device_id", "BOX0001").getJSONObject("tasks").getJSONObject("update_product").getString("task_state"));

        // an outgoing attack from the laptop: its target in its section (no action buttons), a scan task on it
        page = noDeadButtons(open(activity, "a1"));
        assertEquals("10.0.0.9", text(page, R.id.notifications_details_link_desc2_text));
        TestApp.tap(page.findViewById(R.id.notifications_details_footer_button));
        TestApp.settle();
        assertTrue(TestApp.cloud.find("devices", "device_id", "DEVW01").getJSONObject("tasks").has("scan"));

        // a malicious host: the page shows its texts and its group's threat, the blocked site and what it was
        page = noDeadButtons(open(activity, "h1"));
        assertEquals("text h1", text(page, R.id.notifications_details_subtitle));
        assertEquals("Phishing", text(page, R.id.notifications_details_link_title));
        assertTrue(text(page, R.id.notifications_details_link_text).length() > 0);
        assertTrue(text(page, R.id.notifications_details_footer_text).length() > 0);
        assertEquals("bad.example", text(page, R.id.notifications_details_link_desc_text));

        // a malicious process without its threats: the general process note
        page = noDeadButtons(open(activity, "p1"));
        assertEquals(activity.getString(R.string.notif_note_malicious_process), text(page, R.id.notifications_details_link_text));

        // an anomaly: allowing it sets the exception on the laptop's box
        TestApp.tap(noDeadButtons(open(activity, "x1")).findViewById(R.id.notifications_details_action_link));
        TestApp.settle();
        JSONObject exception = TestApp.cloud.find("exceptions", "threat_id", "T1");
        assertEquals("BOX0001", exception.getString("device_id"));
        // each anomaly watched the anomaly list only until its page had its answer
        assertFalse(AnomalyRepository.getAnomalies().hasObservers());

        // delete from the page's menu
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        TestApp.settle();
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.settle();
        assertTrue(!NotificationsTabTest.ids().contains("x1") && NotificationsTabTest.ids().contains("a1"));
    }
}
