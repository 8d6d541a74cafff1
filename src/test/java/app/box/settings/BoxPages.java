package app.box.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The box pages' common start: the box stand-in behind the phone's Wi-Fi, the app signed in, the hub open. */
final class BoxPages {
    static BoxStandIn box;

    private BoxPages() {
    }

    /** The box stand-in on 127.0.0.1:443 as the seed's box, its settings those the cloud holds; the phone on its Wi-Fi. */
    static MainActivity start() throws Exception {
        TestApp.startCloud();
        TestApp.cloud.find("devices", "device_id", "BOX0001").put("device_type", "network_equipment");
        box = BoxStandIn.start(443);
        box.trustInThisJvm();
        box.deviceId = "BOX0001";
        box.network = TestApp.cloud.settingsOf("BOX0001").getJSONObject("network");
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
        TestApp.signIn();
        return TestApp.start(null);
    }

    /** The More tab, then its box settings row (unless the hub shows), then the hub's row; the box's first answer waited for. */
    static Fragment open(MainActivity activity, int row) {
        if (!(activity.getCurrentFragment() instanceof BoxSettingsFragment)) openHub(activity);
        TestApp.settle();
        activity.getCurrentFragment().requireView().findViewById(row).performClick();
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
        activity.findViewById(R.id.menu_more).performClick();
        TestApp.settle();
        ExpandableListView list = activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
        int group = app.central.box.ExpandableSettingsAdapter.GroupType.BOX_SETTINGS.ordinal();
        list.expandGroup(group);
        TestApp.settle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        View child = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
        list.performItemClick(child, flat, list.getExpandableListAdapter().getChildId(group, 0));
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof BoxSettingsFragment);
    }

    static void back(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
    }

    static void stop() {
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
