package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;


import announcement.AnnouncementFragment;

import com.adobe.marketing.mobile.MobileCore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push that posts to the system bar and opens on a tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPushTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aPushPostsToTheSystemBarOpensOnTapAndReportsItsDismissal() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        NotificationsTabTest.openTab(activity);
        assertTrue(MobileCore.hits.stream().anyMatch(h -> h.isState && h.name.equals("app:central:notifications")));

        JSONObject wire = NotificationsTabTest.wire("p1", "subscriptions", false);
        wire.getJSONObject("app_fields").getJSONObject("notification_params").put("notification_subtype", "new_device_protected");
        TestApp.cloud.list("notifications").put(wire);
        Context app = RuntimeEnvironment.getApplication();
        JSONObject content = new JSONObject().put("topic", "notification").put("notification_id", new JSONArray().put("p1"))
                .put("connect_target", new JSONObject().put("app_id", "com.lantavia.connect_mgmt"));
        FirebaseMessaging.deliver(app, Collections.singletonMap("content", content.toString()));
        TestApp.settle();
        assertNotNull(NotificationFeed.findNotification("p1"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager bar = shadowOf(manager);
        assertEquals(1, bar.getAllNotifications().size());
        android.app.Notification posted = bar.getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));

        TestApp.controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof AnnouncementFragment);

        app.sendBroadcast(shadowOf(posted.deleteIntent).getSavedIntent());
        TestApp.settle();
        assertTrue(MobileCore.hits.stream().anyMatch(h -> h.name.equals("PushNotificationDismissed")));
    }
}
