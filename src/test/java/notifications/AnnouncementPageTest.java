/*
 * Opens the Notifications tab as a signed-in user, taps the second row and checks the announcement
 * page: the title, plus a subtitle and footer that are not empty. Tapping the page's action button
 * must then show the device choice page with the PROTECTION product argument. It must also record
 * an InstallProtection hit in MobileCore.hits. TestApp is stopped after the test.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import announcement.AnnouncementFragment;

import app.install.choose.ChooseDeviceFragment;

import com.adobe.marketing.mobile.MobileCore;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The announcement page of a "subscriptions" notification: its texts; its button starts the protection install flow. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementPageTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void theAnnouncementButtonStartsTheProtectionInstall() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        ListView list = NotificationsTabTest.openTab(activity);
        // performItemClick takes the row view, its position and its id, and position 1 is the
        // list's second row.
        list.performItemClick(list.getChildAt(1), 1, 1); // n2: "Sam's phone is protected"
        TestApp.settle();
        // The fragment is read only after TestApp.settle, and the assertion message is the
        // fragment's string, so a failure names the page that is open instead.
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof AnnouncementFragment);
        assertEquals("Sam's phone", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // its subtitle and footer, as the view model gives them
        assertTrue(((TextView) activity.getCurrentFragment().requireView().findViewById(R.id.subtitle_text)).getText().length() > 0);
        assertTrue(((TextView) activity.getCurrentFragment().requireView().findViewById(R.id.footer_text)).getText().length() > 0);

        TestApp.tap(activity.findViewById(R.id.action_button));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof ChooseDeviceFragment);
        // The install flow receives the product under the arg.key.install.share.product argument,
        // and a protection install must pass PROTECTION.
        assertEquals("PROTECTION", activity.getCurrentFragment().getArguments().getString("arg.key.install.share.product"));
        assertTrue(MobileCore.hits.stream().anyMatch(h -> h.name.equals("InstallProtection")));
    }
}
