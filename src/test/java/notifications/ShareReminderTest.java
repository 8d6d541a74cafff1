/*
 * Checks that a data push received while the app is in the background leads to a local
 * notification whose open intent mentions "share", and to a LocalPushNotificationTriggered
 * analytics hit. The single test seeds the cloud with a device and an active end-user
 * subscription, then signs in and starts the app. It then back-dates the login and last-update
 * dates, pauses and stops the activity, and waits for GlobalApp.inBackground. Only after that does
 * it deliver a device_info_changed message through FirebaseMessaging.
 */
package notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.startup.InitializationProvider;

import app.settings.AppPrefs;
import app.settings2.SettingsPrefs;

import com.adobe.marketing.mobile.MobileCore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.TestApp;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local "share the app" reminder: posted when the app is in the background, an end-user plan protects a device and 10 days have passed. */
@RunWith(RobolectricTestRunner.class)
public class ShareReminderTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aDeviceChangeInTheBackgroundPostsTheShareReminder() throws Exception {
        TestApp.startCloud();
        NotificationDetailsTest.addOfficeLaptop();
        // This is an ACTIVE end_user subscription with 1 of its 3 slots in use and an end_date
        // later than its server_time.
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'r1','service_type':'subscription','bundle_id':'com.lantavia.cl.is',"
                + "'type':'end_user','status':'ACTIVE','slots':3,'active_slots':1,'end_date':4102444800,'server_time':1700000000,'source':{'type':'zuora'},"
                + "'applications':[{'app_id':'com.lantavia.cl','countable':1,'slots':{'min':1,'max':3},'app_params':{'level':'IS'}}]}"));
        TestApp.signIn();
        // Android runs the manifest's startup provider before the app; Robolectric creates no provider
        Robolectric.setupContentProvider(InitializationProvider.class);
        TestApp.start(null);
        // Eleven days is one day past the 10-day wait. In milliseconds that is 11 × 24 × 3,600,000
        // = 950,400,000.
        long elevenDaysAgo = System.currentTimeMillis() - 11 * 24 * 3600_000L;
        AppPrefs.setLoginDate(elevenDaysAgo);
        SettingsPrefs.setLastUpdateDate(elevenDaysAgo);
        TestApp.controller.pause().stop();

        GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
        // Polls for up to 5000 ms. The push is sent only once the app reports that it is in the
        // background.
        assertTrue(TestApp.until(() -> app.inBackground, 5000));

        JSONObject content = new JSONObject().put("event", "device_info_changed").put("event_params", new JSONObject().put("device_id", "DEVW01"))
                .put("connect_target", new JSONObject().put("app_id", "com.lantavia.connect_mgmt"));
        // The message data has a single key, content, whose value is the whole content JSON as one
        // string.
        FirebaseMessaging.deliver(app, Collections.singletonMap("content", content.toString()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks through every posted notification for a content intent whose open_notification
        // extra contains the quoted word share, waiting up to 15000 ms.
        assertTrue(TestApp.until(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> shadowOf(n.contentIntent).getSavedIntent().getStringExtra("open_notification").contains("\"share\"")), 15000));
        // MobileCore.hits is read once, right after the notification is found, with no further
        // wait.
        assertTrue(MobileCore.hits.stream().anyMatch(h -> h.name.equals("LocalPushNotificationTriggered")));
    }
}
