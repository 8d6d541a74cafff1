/*
 * Signs in through the form, which registers the app for push. Another device of the same account
 * then changes the first name through the event store, and the test waits for the new name to show
 * up in the app's stored profile. Robolectric runs with SignInFlowTest's Play Services shadow, and
 * TestApp is stopped after the test.
 */
package com.lantavia.centralmgmt.push;

import static org.junit.Assert.assertTrue;

import app.account.SignInFlowTest;
import app.common2.PrefsStore;
import app.dashboard.DashboardFragment;

import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import network.EventStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A change made on the cloud's side reaches the app as a push (stand-in → FCM stand-in → PushService → PushEvent). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.account.SignInFlowTest.PlayServices.class)
public class PushFlowTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void anAccountChangedElsewhereIsReloadedThroughItsPush() throws Exception {
        MainActivity activity = SignInFlowTest.startSignedOut();
        SignInFlowTest.signIn(activity, TestApp.PASSWORD);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DashboardFragment, 15000));
        // The name change below is made only once the cloud state holds at least five push
        // registrations for this sign-in.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("push_registrations") != null
                && TestApp.cloud.state.optJSONArray("push_registrations").length() >= 5, 15000));

        // Another app of the account changes the owner's first name.
        JSONObject otherApp = new JSONObject().put("user_token", TestApp.cloud.userToken()).put("device_id", "OTHERAPP");
        new EventStore().call("connect/user_info", "setInfo", new JSONObject().put("info", new JSONObject().put("firstname", "Jo")), otherApp);

        assertTrue(TestApp.until(() -> "Jo".equals(PrefsStore.getInstance().getString("prefs.user.profile.name")), 15000));
    }
}
