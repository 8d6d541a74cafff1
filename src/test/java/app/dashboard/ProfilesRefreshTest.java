/*
 * Removes the box from the cloud's devices, signs in, and waits for the dashboard and for two
 * profiles. It then adds a third profile to the cloud and reuses GreetingRefreshTest.pullToRefresh
 * to check that a refresh fetches the profiles again.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.devices.list.ProfileManager;

import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pull to refresh on an account without a box: the profiles are fetched again with the other sources. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesRefreshTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void pullToRefreshReloadsTheProfiles() throws Exception {
        TestApp.startCloud();
        TestApp.cloud.remove("devices", "device_id", "BOX0001");
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DashboardFragment, 15000));
        // Waiting for 2 first sets the baseline, so the 3 read after the refresh can only come
        // from a new fetch.
        assertTrue(TestApp.until(() -> ProfileManager.getAllProfiles().size() == 2, 15000));

        // org.json's parser accepts single-quoted keys and strings.
        TestApp.cloud.list("profiles").put(new JSONObject("{'profile_id':'p9','first_name':'Kim','type':'child'}"));
        GreetingRefreshTest.pullToRefresh(activity);
        assertEquals(3, ProfileManager.getAllProfiles().size());
    }
}
