/*
 * Walks the add-a-user-from-a-contact flow end to end against the cloud state in TestApp.cloud. A
 * ContentProvider registered under the contacts authority answers the app's contact queries. The
 * test plays the system's part by granting READ_CONTACTS and returning a picked contact URI. It
 * then checks the edit page, the cloud's profiles list and the profile page opened after saving.
 * TestApp.stop runs after the test.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Add a user by importing a contact; the profile is created on the cloud with its name, and its page opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactImportJobTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The phone's contacts: one contact, id 7, named Jordan Lee. */
    static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers by path: a URI ending in the entity directory gets the contact's data rows, and
         * any other URI gets a single _ID row of 7, so a lookup of the picked URI finds id 7
         * whatever the projection or selection.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (!uri.getPath().endsWith(ContactsContract.Contacts.Entity.CONTENT_DIRECTORY)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
                c.addRow(new Object[]{"7"});
                return c;
            }
            // One structured-name row with raw contact id 1 and display name Jordan Lee; that name
            // is what the edit page is expected to fill in.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.Entity.RAW_CONTACT_ID,
                    ContactsContract.Contacts.Entity.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME});
            c.addRow(new Object[]{1, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Jordan Lee"});
            return c;
        }
        /**
         * The flow only reads contacts, so the type and write methods return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void anImportedContactBecomesAProfileOnTheCloud() throws Exception {
        // Registering before the activity starts means any contacts query the app makes goes to
        // Contacts.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        MainActivity activity = TestApp.startSignedIn();
        // Opens the first row of the More tab's Users group, whose menu carries the add-user item.
        UsersJobsTest.openMoreRow(activity, GroupType.USERS, 0);
        shadowOf(activity).clickMenuItem(R.id.menuAddUser);
        TestApp.settle();
        // Row 0 of the dialog listing the ways to add a user is the one that leads to the
        // READ_CONTACTS request checked next.
        UsersJobsTest.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        TestApp.settle();
        // The system's permission dialog: the user allows.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, ask.requestedPermissions[0]);
        // The permission is granted in the shadow application before the result callback, so a
        // permission check made after the callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestApp.settle();
        // Granting must start the contact picker for a result; the test then hands back the URI of
        // contact 7 as the picked contact.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof EditProfileFragment);
        assertEquals("Jordan Lee", ((EditText) activity.findViewById(R.id.name_edit)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.save_menu);
        // Saving sends the new profile to the cloud; the wait polls the cloud's profiles array for
        // the name for up to 15000 ms.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("profiles").toString().contains("Jordan Lee"), 15000));

        // The page opened after the save is the new user's, under the id the cloud gave it.
        org.json.JSONArray profiles = TestApp.cloud.state.getJSONArray("profiles");
        // The new profile is taken to be the last entry in the cloud's array, and its profile_id
        // must match the id held by the opened page's controller.
        String created = profiles.getJSONObject(profiles.length() - 1).getString("profile_id");
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof ProfileDetailsFragment, 15000));
        assertEquals(created, ((ProfileDetailsFragment) activity.getCurrentFragment()).pageController.profileId);
        assertEquals("Jordan Lee", ((ProfileDetailsFragment) activity.getCurrentFragment()).pageController.firstName);
    }
}
