package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;

import cloud.CloudStandIn;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** Sign-in with e-mail and password against the cloud stand-in (seed user parent@example.com). */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(18642, new File("stubs/cloud/cloud_seed.json"));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // The Play Services version tag the AAR's manifest merge adds (this build merges none).
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private int signIn(String password) throws InterruptedException {
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        LoginManager.getInstance().loginUser("parent@example.com", password, code::set);
        for (int i = 0; i < 300 && code.get() == Integer.MIN_VALUE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return code.get();
    }

    @Test
    public void theRightPasswordSignsIn() throws Exception {
        assertEquals(200, signIn("Secret-123"));
        assertTrue(AccountHelper.hasUserToken());
        assertEquals(cloud.userToken(), AccountPrefs.getInstance().getUserToken());
    }

    @Test
    public void aWrongPasswordGivesAuthorizationError3000AndNoSession() throws Exception {
        assertEquals(3000, signIn("wrong"));
        assertFalse(AccountHelper.hasUserToken());
    }
}
