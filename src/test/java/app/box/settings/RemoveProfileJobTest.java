/*
 * Checks that removing a profile from its details page deletes it both in the test cloud and in
 * the app's ProfileManager, even when the first attempt fails. openProfile walks from the More tab
 * to the users list and taps the row whose Profile has the given id, returning whatever fragment
 * is current afterwards. The test swaps a one-shot failing handler into CloudStandIn.SERVICES
 * before the app starts, then runs the open, remove and confirm sequence twice, pressing back only
 * after the failed first attempt.
 */
package app.box.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.central.box.ExpandableSettingsAdapter.GroupType;
import app.devices.list.Profile;

import cloud.CloudStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user's page removes the profile from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class RemoveProfileJobTest {
    /**
     * Each test starts the app through TestApp, so each one stops it afterwards and the next test
     * begins from a fresh state.
     */
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The users page's row of the profile, clicked. */
    static Fragment openProfile(MainActivity activity, String profileId) {
        // openMoreRow taps child 0 of the USERS group; the fragment it returns holds the users
        // list in its devicesList view.
        ListView list = UsersJobsTest.openMoreRow(activity, GroupType.USERS, 0).requireView().findViewById(R.id.devicesList);
        // The search below only works once the adapter has its rows, so this waits up to 15000 ms
        // for an adapter with at least two items.
        assertTrue(TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 15000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows that are not Profile objects are skipped; if no row matches, nothing is tapped
            // and the caller gets whatever fragment is already current.
            if (row instanceof Profile && profileId.equals(((Profile) row).profileId)) UsersJobsTest.tapRow(list, i);
        }
        TestApp.settle();
        // Returning the fragment after settling lets callers check with instanceof that the tap
        // really opened the details page.
        return activity.getCurrentFragment();
    }

    @Test
    public void removingAUserDeletesTheProfileOnTheCloud() throws Exception {
        // The cloud fails the first removal: the page is left, and the user opens the profile again from More and removes it.
        CloudStandIn.Method remove = CloudStandIn.SERVICES.get("connect/user_info/profiles_rm");
        // The replacement handler fails with RPC error 32005, but first restores the saved
        // handler, so only the first removal call fails and the second one reaches the real
        // removal.
        CloudStandIn.SERVICES.put("connect/user_info/profiles_rm", (c, p) -> {
            // The restore has to come before the throw, because nothing after the throw statement
            // would run.
            CloudStandIn.SERVICES.put("connect/user_info/profiles_rm", remove);
            throw new CloudStandIn.RpcError(32005, "profiles down");
        });
        MainActivity activity = TestApp.startSignedIn();
        // Attempt 1 meets the failing handler and attempt 2 meets the restored one.
        for (int attempt = 1; attempt <= 2; attempt++) {
            assertTrue(openProfile(activity, "p2") instanceof ProfileDetailsFragment);
            shadowOf(activity).clickMenuItem(R.id.menu_remove);
            TestApp.settle();
            // The remove menu item only asks for confirmation; the removal starts when the
            // dialog's positive button is tapped.
            TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            // Both the failed and the successful removal must take the app off the details page
            // within 15 seconds; the message names the attempt that did not.
            assertTrue("removal " + attempt + " did not end", TestApp.until(() -> !(activity.getCurrentFragment() instanceof ProfileDetailsFragment), 15000));
            if (attempt == 1) activity.onBackPressed();
        }
        // Matching the quoted "p2" checks for the exact JSON string, so an id such as "p20" would
        // not count; the loop polls because the removal finishes asynchronously.
        assertTrue(TestApp.until(() -> !TestApp.cloud.state.optJSONArray("profiles").toString().contains("\"p2\""), 15000));
        assertNull(app.devices.list.ProfileManager.findProfileById("p2"));
        // A single check is enough here, because the wait above has already seen the removal reach
        // the cloud's profiles.
        assertFalse(TestApp.cloud.state.optJSONArray("devices").toString().contains("\"p2\""));
    }
}
