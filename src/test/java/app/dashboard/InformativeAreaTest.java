/*
 * Opens the informative area from Home through the skip button and checks the texts of two of its
 * points. It then taps the page's action button and expects the install flow's device chooser to
 * be the current page.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.box.settings.InformativeAreaFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Informative area from the recommendations card: its numbered points, and its button to the install flow. */
@RunWith(RobolectricTestRunner.class)
public class InformativeAreaTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void informativeAreaShowsItsPointsAndOpensTheInstallFlow() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        // findViewById returns the first view with this id in the activity's tree. The test
        // expects that view to lead to the informative area.
        TestApp.tap(activity.findViewById(R.id.skip_button));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof InformativeAreaFragment);
        View page = activity.getCurrentFragment().requireView();
        // The view ids do not follow the point order: text_six holds the numbered first point, and
        // text_three holds the fifth point.
        assertEquals("1. Informative point one", ((TextView) page.findViewById(R.id.text_six)).getText().toString());
        assertEquals("Informative point five", ((TextView) page.findViewById(R.id.text_three)).getText().toString());
        TestApp.tap(page.findViewById(R.id.action_button));
        TestApp.settle();
        assertEquals("ChooseDeviceFragment", activity.getCurrentFragment().getClass().getSimpleName());
    }
}
