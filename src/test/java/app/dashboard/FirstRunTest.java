/*
 * Checks first-run routing: with the onboarding flag cleared after sign-in, starting the main
 * activity lands on the get-started page. The flag is set by the time the page shows, so a later
 * start would skip it.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import app.settings2.SettingsPrefs;

import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First start after sign-in: the get-started page opens over the dashboard, once. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void firstRunOpensGetStartedOverTheDashboard() throws Exception {
        TestApp.startCloud();
        TestApp.signIn();
        // Cleared after signIn and before start, so the start reads the flag as unset whatever
        // signIn left in the prefs.
        SettingsPrefs.clearOnboardingShowed();
        MainActivity activity = TestApp.start(null);
        assertEquals("GetStartedFragment", activity.getCurrentFragment().getClass().getSimpleName());
        assertEquals(true, SettingsPrefs.isOnboardingShowed());
    }
}
