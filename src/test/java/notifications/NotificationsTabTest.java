/*
 * Drives the Notifications tab of MainActivity under Robolectric against the notification list in
 * TestApp.cloud, which is seeded through wire before signIn and start. One test works through a
 * fixed order: the unread badge, the load of a second page, the badge after a tab switch, mark all
 * read, clear all with its confirm dialog, and the rating dialog shown when
 * NotificationsFragment.showRatingOnResume is set and the tab is reopened. openTab is the shared
 * step for reaching the tab. tearDown calls TestApp.stop after each test.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.box.settings.NotificationsFragment;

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
import org.robolectric.shadows.ShadowDialog;

/** The Notifications tab from the app's start: pages, badge, mark all read, clear all, rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTabTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Builds one entry in the shape the list holds. ack true means it is already read, the text is
     * "text " plus the id, and app_fields carries the id, a fixed timestamp, the type and device
     * DEV0001.
     */
    static JSONObject wire(String id, String type, boolean ack) throws Exception {
        return new JSONObject().put("ack", ack).put("user_fields", new JSONObject().put("text", "text " + id))
                .put("app_fields", new JSONObject().put("notification_id", id).put("timestamp", 1700000000)
                        .put("notification_params", new JSONObject().put("notification_type", type).put("device_id", "DEV0001")));
    }

    /** The ids of the notifications the cloud stand-in holds. */
    static String ids() throws Exception {
        // Joins every notification_id in list order, each followed by one space, so entries a and
        // b give "a b ".
        StringBuilder ids = new StringBuilder();
        JSONArray all = TestApp.cloud.list("notifications");
        for (int i = 0; i < all.length(); i++) ids.append(all.getJSONObject(i).getJSONObject("app_fields").getString("notification_id")).append(' ');
        return ids.toString();
    }

    static ListView openTab(MainActivity activity) {
        BottomNavigationView tabs = activity.findViewById(R.id.navigation);
        TestApp.tap(tabs.findViewById(R.id.menu_notifications));
        TestApp.settle();
        // The current fragment's string form is the failure message, so a failing check names the
        // screen that was shown instead.
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof NotificationsFragment);
        return activity.findViewById(R.id.notifications_list);
    }

    @Test
    public void tabPagesBadgeMarkAllReadClearAllAndRatingPrompt() throws Exception {
        JSONArray all = TestApp.startCloud().list("notifications");
        // Adds m3 to m25, which is 23 entries. Only those with i > 20, m21 to m25, arrive
        // acknowledged.
        for (int i = 3; i <= 25; i++) all.put(wire("m" + i, "new_device", i > 20));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        BottomNavigationView tabs = activity.findViewById(R.id.navigation);
        ViewGroup item = tabs.findViewById(R.id.menu_notifications);
        // The badge is taken to be the last child view of the tab item.
        TextView badge = (TextView) item.getChildAt(item.getChildCount() - 1);
        assertTrue(badge.isShown());
        assertEquals("20", badge.getText().toString()); // on Home from the start: n1, n2 and m3..m20 unread
        TestApp.step();
        assertTrue(badge.getWidth() > 0 && badge.getWidth() < item.getWidth() / 2 && badge.getTop() == 0); // a small mark in the tab's top corner

        ListView list = openTab(activity);
        // a full first page of 20 asks for the next one as its last rows are drawn (scrolled to); plus the footer
        list.setSelection(19);
        TestApp.settle();
        // The rows are 2 + 23 = 25 notifications plus one footer, so the adapter counts 26.
        assertEquals(25 + 1, list.getAdapter().getCount());

        TestApp.tap(tabs.findViewById(R.id.menu_dashboard));
        TestApp.settle();
        // Opening the tab and leaving it marks nothing read, so the count is still 20.
        assertEquals("20", badge.getText().toString());

        list = openTab(activity);
        shadowOf(activity).clickMenuItem(R.id.action_mark_all_as_read);
        TestApp.settle();
        // Every entry of the seeded array must now carry ack true, including m21 to m25.
        for (int i = 0; i < all.length(); i++) assertTrue(all.getJSONObject(i).getBoolean("ack"));

        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        TestApp.settle();
        // Delete all waits for a confirmation, which is given by tapping the positive button of
        // the newest AlertDialog.
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.settle();
        assertEquals(0, TestApp.cloud.list("notifications").length());
        // Only the footer row is left.
        assertEquals(1, list.getAdapter().getCount());

        NotificationsFragment.showRatingOnResume = true;
        TestApp.tap(tabs.findViewById(R.id.menu_dashboard));
        TestApp.settle();
        openTab(activity);
        // The newest dialog is taken as the rating prompt, because the delete dialog came earlier
        // and was already answered.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
    }
}
