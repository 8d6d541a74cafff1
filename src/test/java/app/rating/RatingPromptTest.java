/*
 * Runs the app through TestApp to check that the rating prompt appears once the share sheet's
 * action is used and the sheet closed. The test first sets the preference state the policy needs
 * and adds a paid, active subscription to the cloud state before signing in. It then opens the
 * share row from the settings list and taps the sheet's action button and then its icon. find
 * scans one fragment manager and returns the first fragment of the given type, or null.
 */
package app.rating;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.box.settings.ShareCardDialogFragment;
import app.box.settings.UsersJobsTest;
import app.central.box.ExpandableSettingsAdapter.GroupType;
import app.settings2.SettingsPrefs;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Closing the share sheet after sharing shows the rate-us prompt to a returning user. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        // Only fragments added directly to this manager are searched, not nested ones.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void closingTheShareSheetAfterSharingShowsTheRatingPrompt() throws Exception {
        // A returning user: this start is the second use; the prompt was last shown four days ago.
        SettingsPrefs.incrementNewlyInstalledAppUsage();
        // Four days back, so the wait since the last showing is already over.
        SettingsPrefs.setRateUsDialogDisplayedTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
        // ... with a paid subscription on the account
        TestApp.startCloud();
        // org.json accepts the single-quoted keys and values as written.
        TestApp.cloud.state.getJSONArray("subscriptions").put(new JSONObject("{'service_id':'r1','service_type':'subscription',"
                + "'bundle_id':'com.lantavia.cl.is','type':'paid','status':'ACTIVE','slots':3,'active_slots':0,'end_date':4102444800,"
                + "'server_time':1700000000,'applications':[{'app_id':'com.lantavia.cl','countable':1,'slots':{'min':1,'max':3}}]}"));
        // The subscription is put in the cloud state before signIn, so it is already there when
        // the app signs in.
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        // Opens the first row of the SHARE_APP group.
        UsersJobsTest.openMoreRow(activity, GroupType.SHARE_APP, 0);
        FragmentManager fm = activity.getCurrentFragment().getChildFragmentManager();
        ShareCardDialogFragment sheet = find(fm, ShareCardDialogFragment.class);
        // The action button shares; the icon tap after it closes the sheet.
        TestApp.tap(sheet.requireView().findViewById(R.id.action_button));
        TestApp.tap(sheet.requireView().findViewById(R.id.icon_image));
        TestApp.settle();
        RatingDialog prompt = find(fm, RatingDialog.class);
        // On failure the message lists the manager's fragments; the prompt must exist and its
        // dialog must be showing.
        assertTrue(String.valueOf(fm.getFragments()), prompt != null && prompt.getDialog().isShowing());
    }
}
