package app.box.settings;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.setupbox.BoxStandIn;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.data.views.BoxAnimationImageView;
import com.lantavia.centralmgmt.main.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The box pages' common start: the box stand-in behind the phone's Wi-Fi, the app signed in, the hub open. */
public final class BoxPages {
    static BoxStandIn box;

    private BoxPages() {
    }

    /** The box stand-in on 127.0.0.1:443 as the seed's box, its settings those the cloud holds; the phone on its Wi-Fi. */
    static MainActivity start() throws Exception {
        TestApp.startCloud();
        TestApp.cloud.find("devices", "device_id", "BOX0001").put("device_type", "network_equipment");
        startBox().network = TestApp.cloud.settingsOf("BOX0001").getJSONObject("network");
        TestApp.signIn();
        return TestApp.start(null);
    }

    /** The phone on the box's Wi-Fi ("Lantavia BOX"), its gateway 127.0.0.1 where the box stand-in listens. */
    public static void onBoxWifi() {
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
    }

    /** The box stand-in on 127.0.0.1:443 as the seed's box, the phone on its Wi-Fi; the test then sets its state. */
    public static BoxStandIn startBox() throws Exception {
        box = BoxStandIn.start(443);
        box.trustInThisJvm();
        box.deviceId = "BOX0001";
        onBoxWifi();
        return box;
    }

    /** Signed in with the box plan and started: Home, its box card laid out. */
    static MainActivity home() throws Exception {
        TestApp.startCloud().list("subscriptions").put(AnomalyExceptionsTest.boxPlan());
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        AnomalyExceptionsTest.layout(activity);
        return activity;
    }

    /** Waits for the Home card to show this error, then taps its "fix it": the repair page for that cause. */
    static View fixIt(MainActivity activity, int error) throws Exception {
        BoxAnimationImageView image = activity.findViewById(R.id.animation_image);
        Field body = BoxAnimationImageView.class.getDeclaredField("bodyView");
        Field fix = BoxAnimationImageView.class.getDeclaredField("fixItView");
        body.setAccessible(true);
        fix.setAccessible(true);
        String text = activity.getString(error);
        assertTrue(TestApp.until(() -> {
            try {
                return text.equals(((TextView) body.get(image)).getText().toString());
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
        AnomalyExceptionsTest.layout(activity);
        return activity.getCurrentFragment().requireView();
    }

    /** Does a view under this root show this text (a snackbar's, a page's)? */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Runs the looper through this much time, 5 s at a time, the box's answers arriving in between. */
    static void pass(int seconds) {
        pass(seconds, () -> false);
    }

    /** The same, stopping as soon as the condition holds; returns whether it holds. */
    static boolean pass(int seconds, BooleanSupplier until) {
        for (int i = 0; i < seconds; i += 5) {
            TestApp.settle();
            if (until.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        TestApp.settle();
        return until.getAsBoolean();
    }

    /** The More tab, then its box settings row (unless the hub shows), then the hub's row; the box's first answer waited for. */
    static Fragment open(MainActivity activity, int row) {
        if (!(activity.getCurrentFragment() instanceof BoxSettingsFragment)) openHub(activity);
        TestApp.settle();
        TestApp.tap(activity.getCurrentFragment().requireView().findViewById(row));
        TestApp.settle();
        waitForBox();
        return activity.getCurrentFragment();
    }

    /** Lets the box client's 5 s waits before two status reads pass, and their answers arrive. */
    static void waitForBox() {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            TestApp.settle();
        }
    }

    static void openHub(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_more);
        TestApp.settle();
        ExpandableListView list = activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
        int group = app.central.box.ExpandableSettingsAdapter.GroupType.BOX_SETTINGS.ordinal();
        list.expandGroup(group);
        TestApp.settle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        UsersJobsTest.tapRow(list, flat);
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof BoxSettingsFragment);
    }

    static void back(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
    }

    public static void stop() {
        TestApp.stop();
        if (box != null) {
            box.stop();
            box = null;
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStoreType");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }
}
