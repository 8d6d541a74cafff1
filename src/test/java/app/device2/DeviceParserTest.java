/*
 * Checks how DeviceParser turns cloud device JSON into DeviceItem and AntitheftStatus values. The
 * cases cover a full device, a sparse device that falls back to defaults, and a partial update
 * applied in place. They also cover the antitheft status built from remote_commands and result,
 * and the choice of an IP suffix. Each JSON is inline, so every expected value can be traced to
 * its string.
 */
package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.device3.AntitheftStatus;
import app.device3.DeviceItem;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device as the cloud sends it, read into the fields the Devices tab and details page use. */
@RunWith(RobolectricTestRunner.class)
public class DeviceParserTest {
    private static final DeviceParser P = DeviceParser.INSTANCE;

    @Test
    public void aCloudDeviceFillsTheFieldsTheScreensRead() throws Exception {
        DeviceItem d = P.parseDevice(new JSONObject("{\"device_id\":\"DEV0001\",\"display_name\":\"Sam's phone\","
                + "\"device_type\":\"phone\",\"device_os\":\"android\",\"profile_id\":\"p2\",\"box_device_id\":\"BOX0001\","
                + "\"box_managed\":1,\"onbox\":1,\"blocked\":3,\"network\":1,\"traffic\":{\"blocked\":1},"
                + "\"macs\":[\"aa:bb\"],\"mac_vendor\":[{\"mac\":\"aa:bb\",\"vendor\":\"Acme\"}],"
                + "\"ip_list\":{\"eth0\":{\"ipv4\":[\"192.168.1.20\"],\"ipv6\":[\"fe80::1\"]}},"
                + "\"protection_status\":{\"protected\":1,\"protection_app\":\"com.lantavia.bms\",\"issues\":2}}"));
        assertEquals("DEV0001", d.getDeviceId());
        assertEquals("Sam's phone", d.getName());
        assertEquals("p2", d.getProfileId());
        assertTrue(d.isBoxManaged());
        assertTrue(d.isOnBox());
        assertEquals(3, d.getBlockedCount());
        assertTrue(d.isNetworkEnabled());
        assertTrue(d.isBlocked());
        assertTrue(d.isMobileDevice());
        // Only the IPv4 addresses from ip_list are returned, so fe80::1 is dropped.
        assertEquals(Arrays.asList("192.168.1.20"), d.getIpAddresses());
        assertEquals("Acme", d.getFirstMacVendor());
        assertEquals("com.lantavia.bms", d.getProtectionStatus().getProtectionApp());
        assertEquals(2, d.getProtectionStatus().getIssues());
    }

    @Test
    public void absentFieldsTakeTheirEmptyValuesAndProfileZeroMeansNone() throws Exception {
        // A profile_id of "0" reads as no profile, and box_managed 2 reads as not managed.
        DeviceItem d = P.parseDevice(new JSONObject("{\"device_id\":\"D\",\"profile_id\":\"0\",\"blocked\":2,\"box_managed\":2}"));
        assertEquals("", d.getProfileId());
        assertFalse(d.isBoxManaged());
        assertFalse(d.isBlocked()); // top-level "blocked" is a count, not the pause flag
        assertFalse(d.isNetworkEnabled());
        // When box_online_ts is absent, the time is Long.MIN_VALUE, below any real timestamp.
        assertEquals(Long.MIN_VALUE, d.getBoxOnlineTs());
        assertTrue(d.getMacs().isEmpty());
        assertEquals("", d.getProtectionStatus().getProtectionApp());
    }

    @Test
    public void aPartialUpdateKeepsOtherFieldsButClearsTheProfile() throws Exception {
        DeviceItem d = P.parseDevice(new JSONObject("{\"device_id\":\"D\",\"display_name\":\"Old\",\"profile_id\":\"p2\",\"blocked\":1,\"macs\":[\"m\"]}"));
        // updateDevice changes d in place. Fields missing from the update keep their values, such
        // as the blocked count 1 and the macs, but the profile is cleared.
        P.updateDevice(d, new JSONObject("{\"display_name\":\"New\",\"network\":1}"));
        assertEquals("New", d.getName());
        assertEquals(1, d.getBlockedCount());
        assertEquals(1, d.getNetwork());
        assertEquals(Arrays.asList("m"), d.getMacs());
        assertEquals("", d.getProfileId());
    }

    @Test
    public void antitheftStatusFromFlagsOrErrorCode() throws Exception {
        // A flag of 1 is on, while 2 or a missing flag is off. With no result key, the status is
        // OK.
        AntitheftStatus ok = P.parseRemoteCommands(new JSONObject("{\"remote_commands\":{\"lock\":1,\"locate\":2,\"alert\":1}}"));
        assertTrue(ok.getLock());
        assertFalse(ok.getLocate());
        assertFalse(ok.getWipe());
        assertTrue(ok.getAlert());
        assertEquals(AntitheftStatus.StatusCode.OK, ok.getStatus());

        // With a pin_not_set result, lock reads false even though the flag says 1.
        AntitheftStatus pin = P.parseRemoteCommands(new JSONObject("{\"result\":\"pin_not_set\",\"remote_commands\":{\"lock\":1}}"));
        assertFalse(pin.getLock());
        assertEquals(AntitheftStatus.StatusCode.PIN_NOT_SET, pin.getStatus());
        assertEquals(AntitheftStatus.StatusCode.ADMIN_OFF,
                P.parseRemoteCommands(new JSONObject("{\"result\":\"device_admin_off\"}")).getStatus());
        assertEquals(AntitheftStatus.StatusCode.NO_PERMISSIONS,
                P.parseRemoteCommands(new JSONObject("{\"result\":\"permissions_not_granted\"}")).getStatus());
        assertEquals(AntitheftStatus.StatusCode.NO_STATUS, P.parseRemoteCommands(new JSONObject("{\"result\":\"other\"}")).getStatus());
        assertEquals(AntitheftStatus.StatusCode.NO_STATUS, P.parseRemoteCommands(new JSONObject("{}")).getStatus());
    }

    @Test
    public void ipSuffixIsTheFirstNonEmptyOne() throws Exception {
        // The empty suffix and the bare 7 are skipped, "12" is taken, and the later "34" is
        // ignored. With no ip_alloc, the suffix is empty.
        assertEquals("12", P.parseIpSuffix(new JSONObject("{\"ip_alloc\":[{\"ip_suffix\":\"\"},7,{\"ip_suffix\":\"12\"},{\"ip_suffix\":\"34\"}]}")));
        assertEquals("", P.parseIpSuffix(new JSONObject("{}")));
    }
}
