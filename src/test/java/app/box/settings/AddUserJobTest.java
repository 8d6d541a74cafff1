/*
 * Walks through adding a user. The Users row in More opens the list; the add-user menu opens a
 * dialog, and its row 1 leads to the name page. After that comes the photo page: the camera result
 * is fed in through the shadow activity and confirmed. Saving the profile page must create a
 * profile named Robin on the cloud, with one upload.
 */
package app.box.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.central.box.ExpandableSettingsAdapter.GroupType;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Add a user with a name and a photo; the profile is created on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AddUserJobTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aNewUserWithAPhotoIsCreatedOnTheCloud() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        UsersJobsTest.openMoreRow(activity, GroupType.USERS, 0);
        shadowOf(activity).clickMenuItem(R.id.menuAddUser);
        TestApp.settle();
        // Row 1 of the dialog's list is the option that leads to the name page.
        UsersJobsTest.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        TestApp.settle();
        View name = activity.getCurrentFragment().requireView();
        ((EditText) name.findViewById(R.id.add_user_name_input)).setText("Robin");
        TestApp.tap(name.findViewById(R.id.add_user_btn));
        TestApp.settle();
        View photo = activity.getCurrentFragment().requireView();
        TestApp.tap(photo.findViewById(R.id.add_user_photo_image));
        // The photo tap starts an activity for a result; its intent is captured so the result can
        // be sent back to that request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera's answer: an inline bitmap, as BitmapUtils reads it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        TestApp.settle();
        // The picture waits for confirmation before the flow moves on to the profile page.
        TestApp.tap(photo.findViewById(R.id.add_user_photo_waiting_confirmation_positive_btn));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof EditProfileFragment);
        shadowOf(activity).clickMenuItem(R.id.save_menu);
        // The profile is created asynchronously, so the cloud's profiles are polled for the name.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("profiles").toString().contains("Robin"), 15000));
        // Exactly one upload, the photo, reaches the cloud.
        assertTrue(TestApp.cloud.state.optJSONObject("uploads").length() == 1);
    }
}
