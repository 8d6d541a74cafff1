package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cloud.CloudStandIn;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sign-in with e-mail and password against the cloud stand-in (seed user parent@example.com), and
 * the start with a session kept from an earlier run. The SDK starts once per process (its managers
 * are static singletons), so the kept session's test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginManagerTest {
    private CloudStandIn cloud;

    /** The app's process starting with the session an earlier run kept: the cloud's user token and this app's device id stored. */
    public static class KeptSession extends GlobalApp {
        @Override
        public void onCreate() {
            try {
                CloudStandIn cloud = TestApp.startCloud();
                cloud.state.put("user_token", "kept-token");
                // Two records of one phone, for the cloud's merge to join.
                cloud.list("devices").put(new JSONObject().put("device_id", "DEVM01").put("mac", "AA:BB:CC:00:00:01"))
                        .put(new JSONObject().put("device_id", "DEVM02").put("mac", "AA:BB:CC:00:00:01"));
                getSharedPreferences("bd.connect", 0).edit().putString("user.token", "kept-token")
                        .putString("user.device.id", cloud.state.getString("app_device_id")).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Before
    public void setUp() throws Exception {
        cloud = TestApp.cloud != null ? TestApp.cloud : TestApp.startCloud();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    private int signIn(String password) {
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        LoginManager.getInstance().loginUser(TestApp.USER, password, code::set);
        TestApp.until(() -> code.get() != Integer.MIN_VALUE, 15000);
        return code.get();
    }

    @Test
    @Config(application = KeptSession.class)
    public void aKeptSessionAsksTheCloudToMergeItsDevicesAtStart() throws Exception {
        assertTrue(TestApp.until(() -> !cloud.state.optJSONArray("devices").toString().contains("DEVM02"), 15000));
        assertTrue(cloud.state.getJSONArray("devices").toString().contains("DEVM01"));
    }

    @Test
    public void theRightPasswordSignsIn() throws Exception {
        assertEquals(200, signIn(TestApp.PASSWORD));
        assertTrue(AccountHelper.hasUserToken());
        assertEquals(cloud.userToken(), AccountPrefs.getInstance().getUserToken());
    }

    @Test
    public void aWrongPasswordGivesAuthorizationError3000AndNoSession() throws Exception {
        assertEquals(3000, signIn("wrong"));
        assertFalse(AccountHelper.hasUserToken());
    }
}
