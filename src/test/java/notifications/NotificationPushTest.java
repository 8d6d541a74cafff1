/*
 * Follows a notification from the cloud to the user. After signing in through the form and waiting
 * for push registration, the test opens the Notifications tab. It then adds a subscriptions
 * notification to the cloud and waits for it to reach NotificationFeed by push. It checks that the
 * list gained one row and the bottom-bar badge went from 2 to 3. It also checks that one
 * system-bar notification was posted on an existing channel. Its content intent must open the
 * announcement page, and its delete intent must record a PushNotificationDismissed hit.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import announcement.AnnouncementFragment;

import app.account.SignInFlowTest;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** A notification added to the account comes by push: the list and badge, the system bar, a tap opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInFlowTest.PlayServices.class)
public class NotificationPushTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aPushPostsToTheSystemBarOpensOnTapAndReportsItsDismissal() throws Exception {
        // Signed in through the form, which registers the app for push.
        MainActivity activity = SignInFlowTest.startSignedOut();
        SignInFlowTest.signIn(activity, TestApp.PASSWORD);
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("push_registrations") != null
                && TestApp.cloud.state.optJSONArray("push_registrations").length() >= 5, 15000));
        ListView list = NotificationsTabTest.openTab(activity);
        // Opening the tab must record a state hit named app:central:notifications.
        assertTrue(MobileCore.hits.stream().anyMatch(h -> h.isState && h.name.equals("app:central:notifications")));
        int rows = list.getAdapter().getCount();
        ViewGroup tab = ((BottomNavigationView) activity.findViewById(R.id.navigation)).findViewById(R.id.menu_notifications);
        // The badge is taken as the last child view of the tab's menu item.
        TextView badge = (TextView) tab.getChildAt(tab.getChildCount() - 1);
        assertEquals("2", badge.getText().toString());

        // A notification added to the account reaches the open list and the badge by the cloud's push.
        JSONObject wire = NotificationsTabTest.wire("p1", "subscriptions", false);
        wire.getJSONObject("app_fields").getJSONObject("notification_params").put("notification_subtype", "new_device_protected");
        TestApp.cloud.addNotification(wire);
        // The push arrives asynchronously, so the test waits for the feed to hold p1 and then
        // settles before reading the list size and the badge.
        assertTrue(TestApp.until(() -> NotificationFeed.findNotification("p1") != null, 15000));
        TestApp.settle();
        assertEquals(rows + 1, list.getAdapter().getCount());
        assertEquals("3", badge.getText().toString());
        Context app = RuntimeEnvironment.getApplication();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager bar = shadowOf(manager);
        // Exactly one system-bar notification must exist, so this push is the only one posted
        // during the test, and its channel must already have been created.
        assertEquals(1, bar.getAllNotifications().size());
        android.app.Notification posted = bar.getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));

        // A tap is replayed by giving the saved content intent to the running MainActivity as a
        // new intent, so the same activity shows the announcement page.
        TestApp.controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof AnnouncementFragment);

        // A dismissal is replayed by broadcasting the delete intent's saved intent, and that
        // broadcast must lead to the dismissal hit checked below.
        app.sendBroadcast(shadowOf(posted.deleteIntent).getSavedIntent());
        TestApp.settle();
        assertTrue(MobileCore.hits.stream().anyMatch(h -> h.name.equals("PushNotificationDismissed")));
    }
}
