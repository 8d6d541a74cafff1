/*
 * Calls TestApp.tapOnHome with the recommendations card's next button. It checks by simple class
 * name that the fragment returned is the install flow's first page.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recommendations card: "install protection" opens the install flow. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void recommendationsCardOpensTheInstallFlow() throws Exception {
        assertEquals("InstallChooseFragment", TestApp.tapOnHome(R.id.next_button).getClass().getSimpleName());
    }
}
