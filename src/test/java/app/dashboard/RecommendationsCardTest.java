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

/** Recommendations card: "install protection" opens the install flow. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static void tapAndSettle(View view) {
        view.performClick();
        TestApp.settle();
    }

    @Test
    public void recommendationsCardOpensTheInstallFlow() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        tapAndSettle(activity.findViewById(R.id.next_button));
        assertEquals("InstallChooseFragment", activity.getCurrentFragment().getClass().getSimpleName());
    }
}
