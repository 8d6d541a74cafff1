package app.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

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

    private static void tapAndSettle(View view) {
        view.performClick();
        TestApp.settle();
    }

    @Test
    public void networkScanCardOpensTheScan() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        tapAndSettle(activity.findViewById(R.id.network_scan_card_content));
        assertEquals("NetworkScanFragment", activity.getCurrentFragment().getClass().getSimpleName());
    }
}
