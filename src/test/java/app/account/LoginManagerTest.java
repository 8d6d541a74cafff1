package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cloud.CloudStandIn;

import com.lantavia.centralmgmt.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Sign-in with e-mail and password against the cloud stand-in (seed user parent@example.com). */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestApp.startCloud();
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
