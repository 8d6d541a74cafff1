package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.data.views.BoxAnimationImageView;
import com.lantavia.centralmgmt.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The offline repair page from the Home card's "fix it": the box's WAN cable unplugged, then plugged in and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class BoxOfflineRepairTest {
    private BoxStandIn box;

    @After
    public void tearDown() {
        TestApp.stop();
        if (box != null) {
            box.stop();
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStoreType");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    @Test
    public void cableUnpluggedThenPluggedInAndRefreshed() throws Exception {
        box = BoxStandIn.start(443);
        box.trustInThisJvm();
        box.deviceId = "BOX0001";
        box.wanCablePlugged = false;
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"Lantavia BOX\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(wifi.addNetwork(config));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestApp.startCloud().list("subscriptions").put(AnomalyExceptionsTest.boxPlan());
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        AnomalyExceptionsTest.layout(activity);

        // The Home card shows the box's error; its "fix it" opens the repair page for that cause.
        BoxAnimationImageView image = activity.findViewById(R.id.animation_image);
        String unplugged = activity.getString(R.string.error_cable_unplugged);
        java.lang.reflect.Field body = BoxAnimationImageView.class.getDeclaredField("bodyView");
        java.lang.reflect.Field fix = BoxAnimationImageView.class.getDeclaredField("fixItView");
        body.setAccessible(true);
        fix.setAccessible(true);
        assertTrue(TestApp.until(() -> {
            try {
                return unplugged.equals(((TextView) body.get(image)).getText().toString());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 20000));
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        TextView fixIt = (TextView) fix.get(image);
        float x = fixIt.getX() + fixIt.getWidth() / 2f, y = fixIt.getY() + fixIt.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof BoxOfflineErrorFragment, 20000));
        TextView title = activity.getCurrentFragment().requireView().findViewById(R.id.title);
        assertEquals(activity.getString(R.string.ERROR_CABLE_WAN_TITLE), title.getText().toString());

        // The cable plugged in, Refresh asks the box to check its internet; when the countdown ends the page leaves for Home.
        box.wanCablePlugged = true;
        activity.getCurrentFragment().requireView().findViewById(R.id.button_action).performClick();
        for (int i = 0; i < 4 && activity.getCurrentFragment() instanceof BoxOfflineErrorFragment; i++) {
            TestApp.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        TestApp.settle();
        assertTrue(box.log.toString(), box.log.toString().contains("check_internet_connection"));
        assertTrue(String.valueOf(activity.getCurrentFragment()), !(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment));
    }
}
