/*
 * Edits the profile of p2, a user other than the owner, through its edit form, then checks the
 * cloud's copy of p2: the new first name, a picture upload linked through profile_pic_id, and the
 * birthday. The test plays the camera by answering the photo action's activity request with a 64
 * by 64 bitmap under the data extra.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Spinner;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user's (not the owner's) name, birthday and photo are edited and sent as a profile update. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aUsersNewNameBirthdayAndPhotoAreSavedOnTheCloud() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        // The helper returns the page it opened, which must be p2's profile details before the
        // edit menu is used.
        assertTrue(RemoveProfileJobTest.openProfile(activity, "p2") instanceof ProfileDetailsFragment);
        shadowOf(activity).clickMenuItem(R.id.menu_edit);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof EditProfileFragment);
        ((EditText) activity.findViewById(R.id.name_edit)).setText("Riley");
        TestApp.tap(activity.findViewById(R.id.birth_date));
        TestApp.step(); // the date picker is drawn
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // MARCH is month 2 in Calendar's zero-based months.
        picker.updateDate(2012, Calendar.MARCH, 9);
        TestApp.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((Spinner) activity.findViewById(R.id.role_spinner)).setSelection(1); // the role a child profile must name
        TestApp.tap(activity.findViewById(R.id.upload_text)); // the photo action (p2 has no picture yet)
        // The photo action must start an activity for a result; the reply carries the bitmap in
        // the data extra, where a camera's thumbnail result puts it.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        TestApp.settle();
        shadowOf(activity).clickMenuItem(R.id.save_menu);
        // The wait keys on the name only; the picture and birthday are then checked in p2 as the
        // cloud holds it.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("profiles").toString().contains("Riley"), 15000));
        JSONObject p2 = TestApp.cloud.find("profiles", "profile_id", "p2");
        assertEquals("Riley", p2.optString("first_name"));
        // The profile's profile_pic_id must name an entry in the cloud's uploads, which shows the
        // photo was both uploaded and linked.
        assertTrue(TestApp.cloud.state.optJSONObject("uploads").has(p2.optString("profile_pic_id")));
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(p2.getLong("birthday") * 1000);
        // Packed as year * 10000 + month * 100 + day: 2012 * 10000 + 2 * 100 + 9 = 20120209.
        assertEquals(2012 * 10000 + 2 * 100 + 9, birthday.get(Calendar.YEAR) * 10000 + birthday.get(Calendar.MONTH) * 100 + birthday.get(Calendar.DAY_OF_MONTH));
    }
}
