/*
 * Signs in from the welcome page's form against TestApp.cloud. The wrong password is tried first
 * and must leave the session signed out; then the right one opens the dashboard and registers for
 * push. startSignedOut and signIn are public static so AccountFlowTest can reuse them. The
 * PlayServices shadow makes push-token fetching possible on the test device.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import app.box.settings.WelcomeFragment;
import app.common2.AuthManager;
import app.dashboard.DashboardFragment;
import app.settings2.SettingsPrefs;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Sign-in from the welcome page's form, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInFlowTest.PlayServices.class)
public class SignInFlowTest {
    /** The device has Google Play Services (FcmRegistrar asks before it fetches a push token). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        /**
         * Robolectric calls this in place of the real availability check.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // 0 is ConnectionResult.SUCCESS, so callers treat Play Services as present.
            return 0;
        }
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Starts the app signed out (the welcome page) with the cloud stand-in running. */
    public static MainActivity startSignedOut() throws Exception {
        // The cloud is started before the app, so the app's first requests reach it.
        TestApp.startCloud();
        // Onboarding is marked as shown, so the start lands on the welcome page that the assertion
        // below expects.
        SettingsPrefs.setOnboardingShowed();
        MainActivity activity = TestApp.start(null);
        // The message is the current fragment, so a failure names the page that was actually
        // shown.
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof WelcomeFragment);
        return activity;
    }

    /** Types the e-mail and password into the welcome page's form and taps its button. */
    public static void signIn(MainActivity activity, String password) {
        ((TextView) activity.findViewById(R.id.input_field)).setText(TestApp.USER);
        ((TextView) activity.findViewById(R.id.second_input_field)).setText(password);
        // Submitting is a tap on the form's primary button, which is asynchronous; callers poll
        // for the outcome.
        TestApp.tap(activity.findViewById(R.id.login_form_primary_button));
    }

    @Test
    public void aWrongPasswordShowsItsMessageAndTheRightOneOpensHomeWithPushOn() throws Exception {
        MainActivity activity = startSignedOut();

        // A wrong password must be refused before the right one is tried on the same form.
        signIn(activity, "wrong-Password1");
        TextView error = activity.findViewById(R.id.footer_text);
        // The footer fills in asynchronously, so it is polled until it holds any text before its
        // exact wording is checked.
        assertTrue(TestApp.until(() -> error.getText().length() > 0, 15000));
        // The refusal is shown as error_request_2.
        assertEquals(activity.getString(R.string.error_request_2), error.getText().toString());
        assertFalse(AuthManager.isLoggedIn());

        signIn(activity, TestApp.PASSWORD);
        // Only the right password reaches the dashboard.
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DashboardFragment, 15000));
        assertTrue(AuthManager.isLoggedIn());
        // push_registrations is absent until the first registration, hence the null check; at
        // least 5 registrations must arrive.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("push_registrations") != null
                && TestApp.cloud.state.optJSONArray("push_registrations").length() >= 5, 15000));
    }
}
