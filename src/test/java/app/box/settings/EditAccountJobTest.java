/*
 * Edits the signed-in owner's own account through the profile page's edit form and checks that the
 * name, birthday and country reach the cloud's user_info object. The flow goes through the profile
 * toolbar action, the edit menu, the form fields, the date picker, the country spinner and save,
 * then polls the cloud.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The owner edits the account's name, birthday and country; they reach the cloud. */
@RunWith(RobolectricTestRunner.class)
public class EditAccountJobTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void theOwnersNewNameBirthdayAndCountryAreSavedOnTheCloud() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        // The profile item is an action view, so it is tapped through its view rather than clicked
        // as a menu item.
        TestApp.tap(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_profile).getActionView());
        TestApp.settle();
        shadowOf(activity).clickMenuItem(R.id.menu_edit);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof EditProfileFragment);
        ((EditText) activity.findViewById(R.id.name_edit)).setText("Alexandra");
        TestApp.tap(activity.findViewById(R.id.birth_date));
        TestApp.step(); // the date picker is drawn
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so MAY is month 4.
        picker.updateDate(1990, Calendar.MAY, 17);
        TestApp.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.settle();
        Spinner countries = activity.findViewById(R.id.country_spinner);
        // The spinner lists country names and is set by the position of France; the cloud is
        // expected to store its code, FR.
        countries.setSelection(((ArrayAdapter<String>) countries.getAdapter()).getPosition("France"));
        TestApp.settle();
        shadowOf(activity).clickMenuItem(R.id.save_menu);
        // Only the name is waited for, up to 15000 ms; country and birthday are read from the same
        // user_info once the name has arrived.
        assertTrue(TestApp.until(() -> "Alexandra".equals(TestApp.cloud.state.optJSONObject("user_info").optString("firstname")), 15000));
        Calendar birthday = Calendar.getInstance();
        // The cloud stores the birthday in seconds since the epoch and Calendar takes
        // milliseconds, hence the factor of 1000.
        birthday.setTimeInMillis(TestApp.cloud.state.optJSONObject("user_info").getLong("birthdate") * 1000);
        assertEquals("FR", TestApp.cloud.state.optJSONObject("user_info").optString("country"));
        // Year, zero-based month and day are packed into one number for a single comparison: 1990
        // * 10000 + 4 * 100 + 17 = 19900417.
        assertEquals(1990 * 10000 + 4 * 100 + 17, birthday.get(Calendar.YEAR) * 10000 + birthday.get(Calendar.MONTH) * 100 + birthday.get(Calendar.DAY_OF_MONTH));
    }
}
