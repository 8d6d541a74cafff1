package app.networkscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.central.box.ExpandableSettingsAdapter.GroupType;
import app.connectivity.NetworkScanFragment;
import app.dashboard.DashboardFragment;
import app.network2.DeviceDetails;
import app.networkscan.ui.DevicesFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The LAN scan, from the More tab, over a loopback Wi-Fi where the test serves two UPnP hosts. The SDK
 * starts once per process (its managers are static singletons), so only the first test runs signed in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkScanTest {
    /**
     * ip, friendly name, maker, model, UPnP device type, SSDP server header. The sweep takes the
     * subnet's addresses one at a time (127.0.0.0 up), and a host is identified only when its UPnP
     * answer came before the sweep reached it: these hosts sit some 780 addresses in.
     */
    private static final String[][] HOSTS = {
            {"127.0.3.10", "Living Room Speaker", "Sonance", "S-1", "urn:schemas-upnp-org:device:MediaRenderer:1", "Linux/5.10 UPnP/1.0 Sonance/2.1"},
            {"127.0.3.20", "Porch Camera", "Vigil", "VC-20", "urn:schemas-upnp-org:device:DigitalSecurityCamera:1", "Linux/4.9 UPnP/1.0 Vigil/1.4"}};
    private final List<Closeable> served = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestApp.stop();
        for (Closeable c : served) c.close();
    }

    /** The phone on Wi-Fi "Home" at 127.0.0.1, its gateway 127.0.0.254 (no box there). */
    private static void onLoopbackWifi() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.gateway = 0xfe00007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Each host serves its UPnP description over HTTP; an SSDP search on 127.0.0.1:1900 is answered from each host's address. */
    private void serveHosts() throws Exception {
        String[] locations = new String[HOSTS.length];
        for (int i = 0; i < HOSTS.length; i++) {
            String[] h = HOSTS[i];
            HttpServer http = HttpServer.create(new InetSocketAddress(h[0], 0), 0);
            byte[] xml = ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><deviceType>" + h[4]
                    + "</deviceType><friendlyName>" + h[1] + "</friendlyName><manufacturer>" + h[2] + "</manufacturer><modelName>"
                    + h[3] + "</modelName></device></root>").getBytes(StandardCharsets.UTF_8);
            http.createContext("/desc.xml", exchange -> {
                exchange.sendResponseHeaders(200, xml.length);
                exchange.getResponseBody().write(xml);
                exchange.close();
            });
            http.start();
            served.add(() -> http.stop(0));
            locations[i] = "http://" + h[0] + ":" + http.getAddress().getPort() + "/desc.xml";
        }
        DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 1900));
        served.add(ssdp);
        Thread responder = new Thread(() -> {
            byte[] buffer = new byte[2048];
            try {
                while (true) {
                    DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                    ssdp.receive(search);
                    if (!new String(buffer, 0, search.getLength(), StandardCharsets.US_ASCII).startsWith("M-SEARCH")) continue;
                    for (int i = 0; i < HOSTS.length; i++) {
                        byte[] reply = ("HTTP/1.1 200 OK\r\nST: upnp:rootdevice\r\nUSN: uuid:host-" + i + "::upnp:rootdevice\r\nSERVER: "
                                + HOSTS[i][5] + "\r\nLOCATION: " + locations[i] + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                        try (DatagramSocket from = new DatagramSocket(new InetSocketAddress(HOSTS[i][0], 0))) {
                            from.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
                        }
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        responder.setDaemon(true);
        responder.start();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void assertShows(String row, String... parts) {
        for (String part : parts) assertTrue(row, ("|" + row).contains(part));
    }

    @Test
    public void aScanFromTheMoreTabListsTheWifisHostsIdentified() throws Exception {
        onLoopbackWifi();
        serveHosts();
        TestApp.startCloud();
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'f1','service_type':'subscription','bundle_id':'com.lantavia.avfree',"
                + "'type':'free','status':'ACTIVE','end_date':4102444800,'applications':[{'app_id':'com.lantavia.avfree','countable':1}]}"));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);

        Fragment start = openScan(activity);
        assertTrue(String.valueOf(start), start instanceof NetworkScanFragment);

        // The screen asks for the location permission (to read the Wi-Fi name); the user grants it.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestApp.settle();
        assertEquals("Network scan", ((TextView) start.requireView().findViewById(R.id.network_scan_title)).getText().toString());
        assertEquals("Connected to Home", ((TextView) start.requireView().findViewById(R.id.network_scan_subtitle)).getText().toString());

        View button = start.requireView().findViewById(R.id.network_scan_button);
        TestApp.tap(button);
        // Started once: the button is off and the progress shows until the box check answers.
        assertTrue(!button.isEnabled() && start.requireView().findViewById(R.id.network_scan_progress).getVisibility() == View.VISIBLE);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DevicesFragment, 40000));
        DevicesFragment scan = (DevicesFragment) activity.getCurrentFragment();
        TestApp.settle(); // the page transition ends
        assertTrue(TestApp.until(() -> Boolean.FALSE.equals(scan.getViewModel().getScanningState().getValue()), 120000));
        RecyclerView list = scan.requireView().findViewById(R.id.scan_devices_list);
        List<String> rows = new ArrayList<>();
        for (int position = 3; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            TestApp.step();
            StringBuilder row = new StringBuilder();
            texts(list.findViewHolderForAdapterPosition(position).itemView, row);
            rows.add(row.toString());
        }
        // The phone, the two hosts identified from their UPnP descriptions, and (three unrecognised
        // devices on a free-antivirus account) the trial card after the first two.
        assertEquals(4, rows.size());
        assertShows(rows.get(0), "|127.0.0.1|");
        assertShows(rows.get(1), "|127.0.3.10|", "|Living Room Speaker|", "|Device type speakers|", "|Sonance|");
        assertShows(rows.get(2), "Try protection for free|", "|Some devices here could not be recognised.");
        assertShows(rows.get(3), "|127.0.3.20|", "|Porch Camera|", "|Device type camera|", "|Vigil|");
        assertEquals("Network: Home", ((TextView) scan.requireView().findViewById(R.id.scan_status_text)).getText().toString());

        // System Back (through the activity's back dispatcher) leaves the results for Home, without a new search.
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof DashboardFragment);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("DevicesFragment"));
        // The scan page opened again works as the first time.
        Fragment again = openScan(activity);
        assertEquals("Network scan", ((TextView) again.requireView().findViewById(R.id.network_scan_title)).getText().toString());
        TestApp.tap(again.requireView().findViewById(R.id.network_scan_button));
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DevicesFragment, 40000));
    }

    /** While a scan runs, the header gives way to the small progress view only once the list's progress row has scrolled out. */
    @Test
    public void whileAScanRunsTheHeaderStaysUntilTheProgressRowIsScrolledOut() throws Exception {
        onLoopbackWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.startCloud();
        MainActivity activity = TestApp.start(null);
        // Not signed in (see the class comment): the scan page is opened directly, as the More tab's row opens it.
        activity.openFragment(NetworkScanFragment.class, null);
        TestApp.settle();
        TestApp.tap(activity.getCurrentFragment().requireView().findViewById(R.id.network_scan_button));
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DevicesFragment, 40000));
        DevicesFragment scan = (DevicesFragment) activity.getCurrentFragment();
        TestApp.settle();
        // The sweep is over within these frames, so the page is put back into a running scan that has found six hosts.
        List<DeviceDetails> hosts = new ArrayList<>();
        for (int n = 1; n <= 6; n++) hosts.add(new DeviceDetails("127.0.2." + n));
        scan.getViewModel().onScanResultsReady(hosts);
        scan.getViewModel().getScanningState().setValue(true);
        TestApp.settle();
        RecyclerView list = scan.requireView().findViewById(R.id.scan_devices_list);
        View header = scan.requireView().findViewById(R.id.scan_header_layout);
        View progress = scan.requireView().findViewById(R.id.scan_progress_view);

        list.scrollBy(0, 20);
        assertTrue(list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        list.scrollBy(0, 3000);
        assertEquals(null, list.findViewHolderForAdapterPosition(1));
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    /** The More tab's network scan row opens the scan page. */
    private static Fragment openScan(MainActivity activity) {
        TestApp.tap(activity.findViewById(R.id.menu_more));
        TestApp.settle();
        ExpandableListView more = activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
        int flat = more.getFlatListPosition(ExpandableListView.getPackedPositionForChild(GroupType.NETWORK_SCAN.ordinal(), 0));
        more.setSelection(flat);
        TestApp.settle();
        View entry = more.getChildAt(flat - more.getFirstVisiblePosition());
        assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        more.performItemClick(entry, flat, 0);
        TestApp.settle();
        return activity.getCurrentFragment();
    }
}
