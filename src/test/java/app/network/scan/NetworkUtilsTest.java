/*
 * Checks the subnet helpers: a prefix becomes a mask, AND with the mask gives the network, OR with
 * the inverted mask gives the broadcast, and listHostAddresses builds the host list between them.
 */
package app.network.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

/** The subnet arithmetic the LAN scan takes its host list from. */
public class NetworkUtilsTest {
    private static int ip(int a, int b, int c, int d) {
        // The casts wrap octets above 127, so 255 is passed as -1.
        return NetworkUtils.ipBytesToInt(new byte[]{(byte) a, (byte) b, (byte) c, (byte) d});
    }

    @Test
    public void hostsOfASlash24LeaveOutTheNetworkTheBroadcastAndThePhone() {
        int phone = ip(127, 0, 0, 10);
        int mask = NetworkUtils.prefixToNetmask((short) 24);
        int network = NetworkUtils.bitwiseAnd(phone, mask);
        int broadcast = NetworkUtils.combineWithInvertedMask(phone, mask);
        assertEquals("127.0.0.0", NetworkUtils.intToIpString(network));
        assertEquals("127.0.0.255", NetworkUtils.intToIpString(broadcast));

        List<String> hosts = NetworkUtils.listHostAddresses(network, broadcast, "127.0.0.10", true, true);
        assertEquals("127.0.0.1", hosts.get(0));
        assertEquals("127.0.0.253", hosts.get(hosts.size() - 1));
        assertFalse(hosts.contains("127.0.0.10"));
        assertEquals(252, hosts.size());
    }

    @Test
    public void aWideSubnetIsCappedAt1024Addresses() {
        int phone = ip(127, 0, 5, 1);
        int mask = NetworkUtils.prefixToNetmask((short) 16);
        List<String> hosts = NetworkUtils.listHostAddresses(NetworkUtils.bitwiseAnd(phone, mask),
                NetworkUtils.combineWithInvertedMask(phone, mask), "127.0.5.1", false, false);
        assertEquals(1024, hosts.size());
        assertEquals("127.0.0.0", hosts.get(0));
        assertEquals("127.0.3.255", hosts.get(1023));
    }
}
