/*
 * Pins down static helpers of SetupUtils: length bounds for Wi-Fi passwords and SSIDs, IPv4, IPv6
 * and MAC patterns, and input filters that complete or refuse typed address characters. It also
 * covers parsing of the box's status JSON and the order in which connectivity facts pick an error
 * key. The rest checks the JSON bodies built for DHCP, IPv6, guest Wi-Fi and Wi-Fi settings. Each
 * test calls the helpers with literal input and compares exact values.
 */
package app.setupbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.text.SpannableString;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The validation, parsing and JSON-building rules the box settings and the setup wizard rest on. */
@RunWith(RobolectricTestRunner.class)
public class SetupUtilsTest {
    private static String chars(int n) {
        // A new char array holds n NUL characters, each replaced by 'x'; chars(3) is "xxx".
        return new String(new char[n]).replace('\0', 'x');
    }

    @Test
    public void wifiPasswordAndSsidLengthBounds() {
        // The password must be 8 to 64 characters inclusive, and null is refused.
        assertFalse(SetupUtils.isValidWifiPassword(null));
        assertFalse(SetupUtils.isValidWifiPassword(chars(7)));
        assertTrue(SetupUtils.isValidWifiPassword(chars(8)));
        assertTrue(SetupUtils.isValidWifiPassword(chars(64)));
        assertFalse(SetupUtils.isValidWifiPassword(chars(65)));

        // The SSID must be 3 to 32 characters inclusive, and null is refused.
        assertFalse(SetupUtils.isValidSsid(null));
        assertFalse(SetupUtils.isValidSsid(chars(2)));
        assertTrue(SetupUtils.isValidSsid(chars(3)));
        assertTrue(SetupUtils.isValidSsid(chars(32)));
        assertFalse(SetupUtils.isValidSsid(chars(33)));
    }

    @Test
    public void addressPatterns() {
        assertTrue(SetupUtils.isIpv4Address("192.168.0.255"));
        // Each octet must stay at 255 or below, and all four octets must be present.
        assertFalse(SetupUtils.isIpv4Address("192.168.0.256"));
        assertFalse(SetupUtils.isIpv4Address("192.168.0"));

        // The compressed :: form and uppercase hex are accepted; a ninth group is refused.
        assertTrue(SetupUtils.isIpv6Address("FE80::1"));
        assertTrue(SetupUtils.isIpv6Address("1:2:3:4:5:6:7:8"));
        assertFalse(SetupUtils.isIpv6Address("1:2:3:4:5:6:7:8:9"));

        // Case may mix and - or : may separate any pair; five pairs or a non-hex G are refused.
        assertTrue(SetupUtils.isMacAddress("AB:cd:EF:01:23:45"));
        assertTrue(SetupUtils.isMacAddress("AB-cd:EF-01:23-45"));
        assertFalse(SetupUtils.isMacAddress("AB:CD:EF:01:23"));
        assertFalse(SetupUtils.isMacAddress("AB:CD:EF:01:23:4G"));
    }

    private static CharSequence type(InputFilter[] f, String before, String typed) {
        // Types at the end of the existing text; per InputFilter, null keeps the typed text as it
        // is and "" refuses it.
        return f[0].filter(typed, 0, typed.length(), new SpannableString(before), before.length(), before.length());
    }

    @Test
    public void inputFiltersCompleteOrRefuseWhatIsTyped() {
        InputFilter[] ip = SetupUtils.ipAddressInputFilters();
        // "6" after "2" returns "6.", so the field reads "26."; "6" after "25" would make 256 and
        // is refused; "5" in the last octet is kept with no dot.
        assertEquals("6.", String.valueOf(type(ip, "2", "6")));
        assertEquals("", String.valueOf(type(ip, "25", "6")));
        assertNull(type(ip, "10.0.0.2", "5"));

        InputFilter[] net = SetupUtils.networkAddressInputFilters();
        assertEquals("6.0", String.valueOf(type(net, "10.0.2", "6")));

        InputFilter[] mac = SetupUtils.macAddressInputFilters();
        // "D" after "AB:C" returns "D:", giving "AB:CD:"; the last hex digit is kept as typed; a
        // typed ":" after "AB" is refused.
        assertEquals("D:", String.valueOf(type(mac, "AB:C", "D")));
        assertNull(type(mac, "AB:CD:EF:01:23:4", "5"));
        assertEquals("", String.valueOf(type(mac, "AB", ":")));
    }

    @Test
    public void operationStatusCountsOnlyForAFullSetup() {
        SetupUtils.BoxStatus s = SetupUtils.parseOperationStatus(
                "{\"setup_type\":\"full\",\"operation\":{\"id\":\"flash_image\",\"result\":\"ok\",\"running\":true},"
                        + "\"info\":{\"image\":{\"type\":\"production\"}}}");
        // For a full setup with operation flash_image the status code is 8; result, running flag
        // and production image type are read as well.
        assertEquals(8, s.getStatusCode());
        assertEquals("ok", s.getResultMessage());
        assertTrue(s.isRunning());
        assertTrue(s.hasOperationData());
        assertTrue(s.isProductionImage());

        SetupUtils.BoxStatus basic = SetupUtils.parseOperationStatus("{\"setup_type\":\"basic\",\"operation\":{\"id\":\"reboot\"}}");
        // A basic setup yields -1 and no operation data, even with an operation present.
        assertEquals(-1, basic.getStatusCode());
        assertFalse(basic.hasOperationData());

        // A full setup without an operation, and text that is not JSON, both give null rather than
        // an exception.
        assertNull(SetupUtils.parseOperationStatus("{\"setup_type\":\"full\"}"));
        assertNull(SetupUtils.parseOperationStatus("not json"));
        assertEquals("d-1", SetupUtils.parseDeviceId("{\"info\":{\"box\":{\"device_id\":\"d-1\"}}}"));
    }

    private static String errorKey(boolean link, String type, boolean ipv4, String wan, int dns, int cloud) {
        return SetupUtils.getConnectionErrorKey(SetupUtils.parseDetailedState(
                "{\"detailed_state\":{\"connectivity\":{\"wan_connection_type\":\"" + type + "\",\"wan_port_has_link\":" + link
                        + ",\"wan_has_ipv4\":" + ipv4 + ",\"lan_ipv4_network_address\":\"10.1.0.0\",\"wan_ipv4_network_address\":\"" + wan
                        + "\",\"dns\":{\"requests\":{\"successful\":" + dns + "}},\"cloud\":{\"successful_requests\":" + cloud + "}}}}"));
    }

    @Test
    public void connectionErrorKeyFirstHitWins() {
        // Checks run in order, so no link gives cable_unplugged whatever the other facts are.
        assertEquals("cable_unplugged", errorKey(false, "pppoe", false, "10.2.0.0", 0, 0));
        // With a link, PPPoE without IPv4 gives wrong_pppoe, while DHCP without IPv4 gives
        // no_ip_wan.
        assertEquals("wrong_pppoe", errorKey(true, "pppoe", false, "10.2.0.0", 0, 0));
        assertEquals("no_ip_wan", errorKey(true, "dhcp", false, "10.2.0.0", 0, 0));
        assertEquals("ip_conflict", errorKey(true, "dhcp", true, "10.1.0.0", 0, 0));
        // Zero cloud requests give no_internet_connectivity before the zero DNS count is looked
        // at; with 3 cloud requests the zero DNS count gives invalid_dns.
        assertEquals("no_internet_connectivity", errorKey(true, "dhcp", true, "10.2.0.0", 0, 0));
        assertEquals("invalid_dns", errorKey(true, "dhcp", true, "10.2.0.0", 0, 3));
        assertEquals("ok", errorKey(true, "static", true, "10.2.0.0", 2, 3));
    }

    @Test
    public void dhcpAndIpv6Bodies() throws Exception {
        JSONObject fixed = SetupUtils.buildDhcpJson("10.9.8.0", false).getJSONObject("dhcp");
        assertFalse(fixed.getBoolean("autoselect"));
        assertEquals("10.9.8.0", fixed.getString("address"));
        assertEquals("255.255.255.0", fixed.getString("netmask"));
        assertEquals(100, fixed.getJSONObject("range").getInt("start"));
        assertEquals(200, fixed.getJSONObject("range").getInt("end"));
        // With autoselect on, only the autoselect flag is sent.
        assertEquals("{\"dhcp\":{\"autoselect\":true}}", SetupUtils.buildDhcpJson("10.9.8.0", true).toString());

        // Enabled with "not_present" gives mode auto; disabled sends only enabled false and drops
        // the mode.
        assertEquals("auto", SetupUtils.buildIpv6Json(true, "not_present").getJSONObject("ipv6").getString("mode"));
        assertEquals("{\"ipv6\":{\"enabled\":false}}", SetupUtils.buildIpv6Json(false, "slaac").toString());
    }

    @Test
    public void guestWifiBodySendsOneSsidOnBothBandsAndSwitchesGuestRadiosOff() throws Exception {
        // Both bands get the same SSID, password and auto channel, and each guest band is switched
        // off.
        JSONObject js = SetupUtils.buildGuestWifiJson("Guest", "password1", true, "10.9.8.0", true, false);
        JSONObject wifi = js.getJSONObject("wifi");
        for (String band : new String[]{"2_4_GHz", "5_GHz"}) {
            JSONObject b = wifi.getJSONObject(band);
            assertEquals("Guest", b.getString("ssid"));
            assertEquals("password1", b.getString("password"));
            assertEquals("auto", b.getString("channel"));
            assertFalse(b.has("use_default_password"));
            assertFalse(js.getJSONObject("wifi_guest").getJSONObject(band).getBoolean("enabled"));
        }
        assertTrue(wifi.getBoolean("unique_ssid"));
        assertEquals("10.9.8.0", js.getJSONObject("dhcp").getString("address"));
        assertTrue(js.getJSONObject("dhcp_guest").getBoolean("autoselect"));

        // With an empty password and no address, both DHCP sections are left out and the 5 GHz
        // band is told to use the default password.
        JSONObject noDhcp = SetupUtils.buildGuestWifiJson("Guest", "", false, "", false, true);
        assertFalse(noDhcp.has("dhcp"));
        assertFalse(noDhcp.has("dhcp_guest"));
        assertTrue(noDhcp.getJSONObject("wifi").getJSONObject("5_GHz").getBoolean("use_default_password"));
    }

    @Test
    public void wifiSettingsBodyKeepsOnlyNamedBandsAndGivesEachGuestBandItsChannel() throws Exception {
        // The 5 GHz SSID is empty, so only the named 2.4 GHz band is kept; it gets the auto
        // channel and a hidden SSID.
        JSONObject js = SetupUtils.buildWifiSettingsJson(true, "Home", "secret123", true, true, "", false, "",
                "", "", true, false, "36", false, "Guest", "", true, "10.9.8.0");
        JSONObject wifi = js.getJSONObject("wifi");
        assertFalse(wifi.has("5_GHz"));
        JSONObject w24 = wifi.getJSONObject("2_4_GHz");
        assertEquals("Home", w24.getString("ssid"));
        assertEquals("auto", w24.getString("channel"));
        assertTrue(w24.getBoolean("hidden_ssid"));
        assertFalse(w24.getBoolean("use_default_password"));

        JSONObject guest = js.getJSONObject("wifi_guest");
        // Each guest band takes its own channel: auto for 2.4 GHz and "36" for 5 GHz.
        assertEquals("auto", guest.getJSONObject("2_4_GHz").getString("channel"));
        assertEquals("36", guest.getJSONObject("5_GHz").getString("channel"));
        assertEquals("Guest", guest.getJSONObject("5_GHz").getString("ssid"));
        assertTrue(js.getJSONObject("dhcp").getBoolean("autoselect"));
        assertEquals("10.9.8.0", js.getJSONObject("dhcp_guest").getString("address"));

        // Here only the 5 GHz band is named, so 2.4 GHz is dropped and 5 GHz is sent without
        // hidden_ssid.
        JSONObject basic = SetupUtils.buildWifiSettingsJson(false, "", "", true, false, "", false, "",
                "Five", "", true, true, "", true, "", "", false, "");
        assertFalse(basic.getJSONObject("wifi").getJSONObject("5_GHz").has("hidden_ssid"));
        assertFalse(basic.getJSONObject("wifi").has("2_4_GHz"));
    }
}
