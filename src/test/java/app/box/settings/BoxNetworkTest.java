/*
 * A single test saves WAN, LAN, IPv6 and DNS settings through their pages and checks each value on
 * BoxPages.box. It then opens every page again and expects the saved values back, so each page
 * must load its fields from the box rather than keep its own edits. BoxPages holds the box and
 * helpers in static state, so each test must end with BoxPages.stop.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LAN, WAN, IPv6 and DNS pages: each setting reaches the box and shows when the page opens again. */
@RunWith(RobolectricTestRunner.class)
public class BoxNetworkTest {
    @After
    public void tearDown() {
        // Stops the app and any box, then clears the javax.net.ssl trustStore, trustStoreType and
        // trustStorePassword properties before the next test starts a box on port 443.
        BoxPages.stop();
    }

    /**
     * The WAN static rows share the inner id input_edittext, so the row id picks which field is
     * meant.
     */
    private static EditText input(View page, int row) {
        return page.findViewById(row).findViewById(R.id.input_edittext);
    }

    @Test
    public void lanWanIpv6AndDnsAreSavedAndShownAgain() throws Exception {
        // start marks BOX0001 as network_equipment and gives the box the cloud's network object,
        // so the LAN and IPv6 checks below read that object.
        MainActivity activity = BoxPages.start();
        View wan = BoxPages.open(activity, R.id.box_settings_btn_wan).requireView();
        TestApp.tap(wan.findViewById(R.id.settings_wan_static_toggle));
        input(wan, R.id.settings_wan_static_ip).setText("192.0.2.10");
        input(wan, R.id.settings_wan_static_subnet_mask).setText("255.255.255.0");
        input(wan, R.id.settings_wan_static_gateway).setText("192.0.2.1");
        input(wan, R.id.settings_wan_static_dns).setText("192.0.2.53");
        TestApp.tap(wan.findViewById(R.id.wan_settings_save_button));
        // The result of until is not asserted here; a failed save only shows at the WAN read-back
        // near the end.
        TestApp.until(() -> BoxPages.box.wan.optString("ip").equals("192.0.2.10"), 15000);
        BoxPages.back(activity);

        View lan = BoxPages.open(activity, R.id.box_settings_btn_lan).requireView();
        ((EditText) lan.findViewById(R.id.edit_lan_ipv4)).setText("10.0.5.0");
        TestApp.tap(lan.findViewById(R.id.box_lan_save_button));
        TestApp.settle();
        // Idles two 5 s steps so the box client's two status reads land before the box's dhcp
        // address is read.
        BoxPages.waitForBox();
        assertEquals("10.0.5.0", BoxPages.box.network.getJSONObject("dhcp").getString("address"));

        View ipv6 = BoxPages.open(activity, R.id.box_settings_btn_ipv6).requireView();
        // One tap must leave ipv6 enabled, which the assertion below checks.
        TestApp.tap(ipv6.findViewById(R.id.ipv6_switch));
        TestApp.tap(ipv6.findViewById(R.id.ipv6_save_button));
        TestApp.settle();
        BoxPages.waitForBox();
        assertTrue(BoxPages.box.network.getJSONObject("ipv6").getBoolean("enabled"));

        View dns = BoxPages.open(activity, R.id.box_settings_btn_dns).requireView();
        ((CompoundButton) dns.findViewById(R.id.custom_dns_switch)).setChecked(true);
        // The add tap creates a row, and settle lays out the list so getChildAt(0) exists.
        TestApp.tap(dns.findViewById(R.id.add_ipv4_text));
        TestApp.settle();
        ListView servers = dns.findViewById(R.id.dns_listview_ipv4);
        ((EditText) servers.getChildAt(0).findViewById(R.id.one_dns_edit)).setText("9.9.9.9");
        // An invalid IPv6 server blocks the save; once removed, the save goes through.
        TestApp.tap(dns.findViewById(R.id.add_ipv6_text));
        TestApp.settle();
        ListView ipv6Servers = dns.findViewById(R.id.dns_listview_ipv6);
        ((EditText) ipv6Servers.getChildAt(0).findViewById(R.id.one_dns_edit)).setText("2001:db8::zz");
        TestApp.tap(dns.findViewById(R.id.dns_send));
        TestApp.settle();
        BoxPages.waitForBox();
        // The invalid IPv6 entry stops the whole save, so even the valid IPv4 server never reaches
        // the box and customDns stays "[]".
        assertEquals("[]", BoxPages.box.customDns.toString());
        ((EditText) ipv6Servers.getChildAt(0).findViewById(R.id.one_dns_edit)).setText("");
        TestApp.tap(ipv6Servers.getChildAt(0).findViewById(R.id.one_dns_remove));
        TestApp.settle();
        TestApp.tap(dns.findViewById(R.id.dns_send));
        TestApp.settle();
        BoxPages.waitForBox();
        // Only the IPv4 server is stored, printed as a one-element JSON array.
        assertEquals("[\"9.9.9.9\"]", BoxPages.box.customDns.toString());
        BoxPages.back(activity);

        // open skips openHub while the hub is current, and back returns to the hub, so each page
        // is rebuilt and read from the box.
        assertEquals("192.0.2.10", input(BoxPages.open(activity, R.id.box_settings_btn_wan).requireView(), R.id.settings_wan_static_ip).getText().toString());
        BoxPages.back(activity);
        assertEquals("10.0.5.0", ((EditText) BoxPages.open(activity, R.id.box_settings_btn_lan).requireView().findViewById(R.id.edit_lan_ipv4)).getText().toString());
        BoxPages.back(activity);
        assertTrue(((CompoundButton) BoxPages.open(activity, R.id.box_settings_btn_ipv6).requireView().findViewById(R.id.ipv6_switch)).isChecked());
        BoxPages.back(activity);
        ListView again = BoxPages.open(activity, R.id.box_settings_btn_dns).requireView().findViewById(R.id.dns_listview_ipv4);
        assertEquals("9.9.9.9", ((EditText) again.getChildAt(0).findViewById(R.id.one_dns_edit)).getText().toString());
    }
}
