/*
 * Checks the shared fields of a tracker batch sent while signed in. One push-latency event is
 * sent, the test waits for the cloud's first karma_batches entry, and then compares its
 * common_fields with the cloud's device id, the account fingerprint and the app's package name.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantavia.centralmgmt.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signed in, the Karma envelope carries the app, the account's fingerprint and this device's id. */
@RunWith(RobolectricTestRunner.class)
public class KarmaEnvelopeTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aSignedInEventCarriesTheAccountsIdentity() throws Exception {
        TestApp.startSignedIn();
        KarmaEventTracker.sendPushDeliveryLatency("L1");
        // optJSONArray stays null until the cloud receives the first batch, so non-null means one
        // has arrived.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("karma_batches") != null, 15000));
        JSONObject common = TestApp.cloud.list("karma_batches").getJSONObject(0).getJSONObject("common_fields");
        // The assertion message is the whole common_fields object, so a mismatch shows every field
        // sent.
        assertEquals(common.toString(), TestApp.cloud.state.getString("app_device_id"), common.optString("sensor_id"));
        assertEquals(TestApp.cloud.state.getJSONObject("user_info").getString("fingerprint"), common.optString("fingerprint"));
        assertEquals(common.toString(), org.robolectric.RuntimeEnvironment.getApplication().getPackageName(), common.optString("app_id"));
    }
}
