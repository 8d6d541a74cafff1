/*
 * Passes the network-scan card's content id to TestApp.tapOnHome and compares the simple class
 * name of the fragment it returns with the scan page's.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network-scan promo card: a tap opens the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScanCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void networkScanCardOpensTheScan() throws Exception {
        assertEquals("NetworkScanFragment", TestApp.tapOnHome(R.id.network_scan_card_content).getClass().getSimpleName());
    }
}
