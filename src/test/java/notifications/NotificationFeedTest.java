/*
 * Exercises NotificationFeed's static state directly: the list given to setNotifications, the
 * unread count, recall push events and markAllRead. recall builds a PushEvent whose app_fields
 * string holds the notification topic, recall set to true and an array of ids. The feed is static,
 * so tearDown clears it after each test to keep one test's list and count out of the next.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lantavia.centralmgmt.push.PushEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unread count the Notifications tab badge shows, as recall pushes and mark-all change it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFeedTest {
    private static Notification notif(String id, boolean ack) throws Exception {
        return new Notification(new JSONObject().put("ack", ack)
                .put("app_fields", new JSONObject().put("notification_id", id)));
    }

    private static PushEvent recall(String... ids) throws Exception {
        Bundle b = new Bundle();
        b.putString("app_fields", new JSONObject().put("topic", "notification").put("recall", true)
                .put("notification_id", new org.json.JSONArray(Arrays.asList(ids))).toString());
        return new PushEvent(b);
    }

    @After
    public void tearDown() {
        NotificationFeed.clearAll(false);
    }

    @Test
    public void aRecallDropsTheCountOnlyForListedUnreadItemsAndNeverBelowZero() throws Exception {
        Notification n1 = notif("n1", false);
        Notification n3 = notif("n3", false);
        // n2 starts read, so the count of 2 matches the unread n1 and n3.
        List<Notification> list = new ArrayList<>(Arrays.asList(n1, notif("n2", true), n3));
        NotificationFeed.setNotifications(list);
        NotificationFeed.setUnreadCount(2);

        // n1 is listed and unread, so the count drops from 2 to 1 and n1 is acked. n2 is already
        // read and unknown is not in the list, so neither one lowers it.
        NotificationFeed.onPushEvent(recall("n1", "n2", "unknown"));
        assertEquals(1, NotificationFeed.getUnreadCount());
        assertTrue(n1.isAcked());
        assertFalse(n3.isAcked());

        // Recalling n1 a second time leaves the count at 1, because it is already acked.
        NotificationFeed.onPushEvent(recall("n1"));
        assertEquals(1, NotificationFeed.getUnreadCount());

        // With the count forced to 0, recalling the unread n3 still acks it, but the count stays
        // at 0 instead of reaching -1.
        NotificationFeed.setUnreadCount(0);
        NotificationFeed.onPushEvent(recall("n3"));
        assertEquals(0, NotificationFeed.getUnreadCount());
        assertTrue(n3.isAcked());
    }

    @Test
    public void markAllReadSendsNothingWhenEveryItemIsRead() throws Exception {
        // The list holds one read item and one null entry. markAllRead returns false and leaves no
        // fetch running.
        NotificationFeed.setNotifications(new ArrayList<>(Arrays.asList(notif("a", true), null)));
        assertFalse(NotificationFeed.markAllRead());
        assertFalse(NotificationFeed.isFetching());
    }
}
