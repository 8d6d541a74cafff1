/*
 * Drives one signed-in session through the whole account cycle: sign in, change the password, sign
 * out, then sign in again with the new password. The welcome-page helpers in SignInFlowTest start
 * the app and fill the form. TestApp.cloud.state is the shared JSON that the assertions read the
 * stored password, the user token and the push registrations from. The steps have to run in this
 * order, because each one starts from the page and session the step before it left. The
 * PlayServices shadow makes push registration go ahead, so sign-out has registrations to remove.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.box.settings.ChangePasswordFragment;
import app.box.settings.WelcomeFragment;
import app.common2.AuthManager;
import app.dashboard.DashboardFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Change password, then sign out (the profile page's two menu rows), then sign in with the new password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = app.account.SignInFlowTest.PlayServices.class)
public class AccountFlowTest {
    /**
     * Must differ from TestApp.PASSWORD, so that the final sign-in only succeeds if the cloud
     * really took the change.
     */
    private static final String NEW_PASSWORD = "NewSecret-456";

    /**
     * JUnit runs this after the test even when an assertion fails, so TestApp is stopped before
     * the next test class starts.
     */
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void changedPasswordSignsInAgainAfterSignOut() throws Exception {
        MainActivity activity = SignInFlowTest.startSignedOut();
        SignInFlowTest.signIn(activity, TestApp.PASSWORD);
        // Sign-in answers asynchronously, so the page is polled for up to 15000 ms; a false from
        // TestApp.until becomes a test failure rather than a hang.
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DashboardFragment, 15000));

        // The fragment's view only exists after settle, so settle runs before getView reads it.
        activity.navigateTo(ChangePasswordFragment.class);
        TestApp.settle();
        View page = activity.getCurrentFragment().getView();
        // A wrong current password is refused: the field says so and the password stays.
        ((TextView) page.findViewById(R.id.current_password_layout).findViewById(R.id.auth_edit)).setText("Wrong-789");
        ((TextView) page.findViewById(R.id.new_password_layout).findViewById(R.id.auth_edit)).setText(NEW_PASSWORD);
        // Save is reached through the activity's options menu, the way a toolbar tap would reach
        // it.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        ViewGroup current = page.findViewById(R.id.current_password_layout);
        // The error hint is taken to be the last child of the current-password layout, the text
        // added under the field.
        TextView hint = (TextView) current.getChildAt(current.getChildCount() - 1);
        // The cloud refuses asynchronously, so the hint text is polled until it equals
        // wrong_password.
        assertTrue(TestApp.until(() -> activity.getString(R.string.wrong_password).equals(hint.getText().toString()), 15000));
        assertTrue(hint.isShown());
        // The refused attempt left the cloud's stored password as the old one.
        assertEquals(TestApp.PASSWORD, TestApp.cloud.state.getJSONObject("user").getString("password"));
        ((TextView) page.findViewById(R.id.current_password_layout).findViewById(R.id.auth_edit)).setText(TestApp.PASSWORD);
        ((TextView) page.findViewById(R.id.new_password_layout).findViewById(R.id.auth_edit)).setText(NEW_PASSWORD);
        // The second save sends the right current password, and leaving ChangePasswordFragment
        // marks success.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(TestApp.until(() -> !(activity.getCurrentFragment() instanceof ChangePasswordFragment), 15000));
        assertEquals(NEW_PASSWORD, TestApp.cloud.state.getJSONObject("user").getString("password"));

        // Opens the sign-out confirmation directly, with no anchor (null) and the string passed as
        // its third argument.
        AuthManager.showLogoutConfirmation(activity, null, "app:central:account");
        TestApp.settle();
        // Confirms sign-out with the dialog's positive button.
        TestApp.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Sign-out gets a longer 20000 ms wait, since the session and push registrations are torn
        // down before the welcome page shows.
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof WelcomeFragment, 20000));
        assertFalse(AuthManager.isLoggedIn());
        // The cloud no longer holds a user token for the session.
        assertNull(TestApp.cloud.userToken());
        // PushToggle's registrations (sender com.lantavia.centralmgmt) are gone.
        assertFalse(TestApp.cloud.state.getJSONArray("push_registrations").toString().contains("\"project_number\":\"com.lantavia.centralmgmt\""));

        // Lets the welcome page finish drawing before its form fields are looked up.
        TestApp.settle();
        SignInFlowTest.signIn(activity, NEW_PASSWORD);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DashboardFragment, 15000));
    }
}
