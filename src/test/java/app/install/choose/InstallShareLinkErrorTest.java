package app.install.choose;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;


import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A share link the cloud cannot give shows the share-link error page; back returns to the product. */
@RunWith(RobolectricTestRunner.class)
public class InstallShareLinkErrorTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aFailedShareLinkShowsTheErrorPage() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        Fragment product = InstallOtherDeviceTest.openProduct(activity);
        // The cloud can no longer be reached.
        TestApp.stop();
        TestApp.tap(product.requireView().findViewById(R.id.footer_section));
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof InstallShareLinkErrorFragment, 15000));
        // Back leaves the device choice too, for the product page.
        activity.onBackPressed();
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() == product);
    }
}
