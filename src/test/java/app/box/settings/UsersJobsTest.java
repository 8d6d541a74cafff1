/*
 * Reaches the users pages from the More tab and provides two helpers that the other tests in the
 * package also call. openMoreRow selects the More tab, waits for MoreFragment and its view, turns
 * a group and child into a flat row index, taps that row and returns the fragment that is then
 * current. tapRow scrolls to a row and clicks it only after checking that it is shown and has a
 * size. The tests check that the users list fills, that the p2 row opens its details page with its
 * first device listed, and that adding a user by name through the dialog, the name page and a
 * skipped photo step ends on EditProfileFragment with the name in its arguments.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.devices.list.Profile;

import androidx.fragment.app.Fragment;

import app.central.box.ExpandableSettingsAdapter.GroupType;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Users and profiles, from the app's start through the More tab. */
@RunWith(RobolectricTestRunner.class)
public class UsersJobsTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Opens the More tab and clicks the first child row of the group. */
    public static Fragment openMoreRow(MainActivity activity, GroupType group, int child) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_more);
        // This waits up to 30 seconds for both the fragment and its view, because requireView
        // below throws IllegalStateException while the view is null.
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof MoreFragment
                && activity.getCurrentFragment().getView() != null, 30000));
        // The More fragment is kept so the wait after the tap can tell when another fragment
        // replaces it.
        Fragment more = activity.getCurrentFragment();
        ExpandableListView list = more.requireView().findViewById(R.id.expandableListView);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group.ordinal(), child));
        tapRow(list, flat);
        // The result of the wait is ignored: if nothing changes within 3 seconds, the method still
        // returns the current fragment, which may be More itself, and callers then check its type.
        TestApp.until(() -> activity.getCurrentFragment() != more, 3000);
        TestApp.settle();
        return activity.getCurrentFragment();
    }

    /** Taps the list's row at this position as a user does: scrolled into view, shown and with a size. */
    public static void tapRow(ListView list, int position) {
        // setSelection scrolls the position into view, and the step lets the list lay out the new
        // rows.
        list.setSelection(position);
        TestApp.step();
        // getChildAt counts only the visible children, so the position is offset by the first
        // visible one; position 12 with row 10 first on screen is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Failing here with the row number is clearer than clicking a view the user could not
        // reach.
        assertTrue("row " + position + " is not shown", row != null && row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        // performItemClick calls the list's item click listener with the row view, its position
        // and the adapter's id for it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void usersPageListsTheAccountsProfiles() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        Fragment page = openMoreRow(activity, GroupType.USERS, 0);
        assertTrue(String.valueOf(page), page instanceof UsersFragment);
        ListView list = page.requireView().findViewById(R.id.devicesList);
        // Waits up to 15 seconds for the adapter to hold at least two rows.
        assertTrue(TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 15000));
    }

    @Test
    public void aUsersRowOpensTheProfilePageWithTheUsersName() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        ListView list = openMoreRow(activity, GroupType.USERS, 0).requireView().findViewById(R.id.devicesList);
        assertTrue(TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 15000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // The loop goes on over the remaining rows after the tap, so a second row with the
            // same id would be tapped as well.
            if (row instanceof Profile && "p2".equals(((Profile) row).profileId)) tapRow(list, i);
        }
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof ProfileDetailsFragment);
        // The page controller has to carry the id of the row that was tapped.
        assertEquals("p2", ((ProfileDetailsFragment) page).pageController.profileId);
        GridView devices = page.requireView().findViewById(R.id.non_scrollable_grid_view);
        // The grid's first item is built straight from its adapter with no recycled view, so the
        // title can be read whether or not the grid has laid it out.
        assertEquals("Sam's phone", ((TextView) devices.getAdapter().getView(0, null, devices).findViewById(R.id.device_assign_item_title)).getText().toString());
    }

    @Test
    public void addingAUserByNameLeadsToTheEditPageWithTheName() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        openMoreRow(activity, GroupType.USERS, 0);
        shadowOf(activity).clickMenuItem(R.id.menuAddUser);
        TestApp.settle();
        // Item 1 of the add-user dialog's list is the choice this test takes to add a user by
        // name.
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        TestApp.settle();
        View name = activity.getCurrentFragment().requireView();
        ((EditText) name.findViewById(R.id.add_user_name_input)).setText("Robin");
        TestApp.tap(name.findViewById(R.id.add_user_btn));
        TestApp.settle();
        // After the name is submitted, the photo step is skipped, and that skip is what leads to
        // the edit page.
        TestApp.tap(activity.getCurrentFragment().requireView().findViewById(R.id.add_user_photo_skip));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof EditProfileFragment);
        // The profile is passed as JSON text in the fragment arguments, so a substring check finds
        // the typed name.
        assertTrue(activity.getCurrentFragment().requireArguments().getString(EditProfileFragment.EXTRA_PROFILE_JSON).contains("Robin"));
    }
}
