/*
 * Runs the remove-box flow from start to end. Before sign-in, the test cloud's device BOX0001 is
 * changed to network_equipment; the test then opens the box settings group on the More tab, taps
 * remove box, confirms through a dialog and waits for the survey page. It checks that the cloud no
 * longer lists the device, that the survey button starts a VIEW intent for the survey address, and
 * that a setup flow started afterwards gives a QuadeTixActivity that is not finishing.
 */
package app.cyvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.box.settings.BoxSettingsFragment;
import app.central.box.ExpandableSettingsAdapter;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;
import com.lantavia.centralmgmt.main.QuadeTixActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Remove box, from the More tab's box settings, against the cloud stand-in; then its survey page, and a new setup. */
@RunWith(RobolectricTestRunner.class)
public class BoxRemoveTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void removeBoxUnregistersItAndTheSurveyOpensInTheBrowser() throws Exception {
        TestApp.startCloud();
        // The seed is changed between startCloud and signIn, which is why this test uses three
        // separate steps in place of startSignedIn: the app then loads the changed device type.
        TestApp.cloud.find("devices", "device_id", "BOX0001").put("device_type", "network_equipment");
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        TestApp.tap(activity.findViewById(R.id.menu_more));
        TestApp.settle();
        ExpandableListView list = activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
        int group = ExpandableSettingsAdapter.GroupType.BOX_SETTINGS.ordinal();
        // The group is expanded first, because the child only has a flat list position once its
        // group is open.
        list.expandGroup(group);
        TestApp.settle();
        // The child view is built straight from the adapter and passed to performItemClick with id
        // 0, so there is no need to find it among the list's children.
        View row = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        TestApp.settle();
        TestApp.tap(((BoxSettingsFragment) activity.getCurrentFragment()).requireView().findViewById(R.id.box_settings_btn_removeBox));
        TestApp.settle();

        // Tapping the body text of BoxRemoveFragment brings up a dialog, and that dialog's action
        // button confirms the removal.
        TestApp.tap(((BoxRemoveFragment) activity.getCurrentFragment()).requireView().findViewById(R.id.text_body));
        TestApp.settle();
        TestApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_action));
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof QuadeTixSurveyFragment, 10000));
        // find returns null once the device is gone from the cloud's devices list.
        assertNull(TestApp.cloud.find("devices", "device_id", "BOX0001"));

        TestApp.tap(activity.getCurrentFragment().requireView().findViewById(R.id.action_button));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the prefix up to the device_no parameter is compared, because the device number
        // that follows it can vary.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://www.surveygizmo.com/s3/3963269/unb/?device_no="));

        // Setting up a new box afterwards: the wizard stays open.
        SetupUtils.startSetupFlow();
        // The intent recorded from startSetupFlow is used to build and set up the wizard activity.
        QuadeTixActivity wizard = Robolectric.buildActivity(QuadeTixActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestApp.settle();
        // After settling, the wizard must not be finishing, meaning it stays open.
        assertFalse(wizard.isFinishing());
    }
}
