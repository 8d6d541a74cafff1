/*
 * Runs the add-user flow from a fragment: a chooser dialog, a contact import guarded by the
 * READ_CONTACTS permission, and profile removal behind a confirmation. An import asks for
 * permission first and then opens the system contact picker. A stored "contacts_first_ask" flag
 * and Android's rationale check decide between asking directly, explaining first, or sending the
 * user to app settings. The permission result comes back through onRequestPermissionsResult with
 * request code 1, and only a grant there launches the picker.
 */
package app.common2;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.analytics.AdobeAnalytics;
import app.box.settings.AddUserNameFragment;
import app.box.settings.BaseFragment;
import app.devices.list.ProfileManager;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

/**
 * Handle the contact importer. Permission request, import or add user.
 *
 */
public class ContactImporter {

    /**
     * Log tag used by every log call in this class; the anonymous dialog listeners read it through
     * getTag().
     */
    private final static String tag = "ContactImporter";

    static String getTag() {
        return tag;
    }

    /**
     * Forwards to requestReadContactsPermission; the explanation dialog's OK button uses it with
     * firstAsk false, so the first-ask flag is left alone.
     */
    static void requestPermissionFromCallback(BaseFragment fragment, boolean firstAsk) {
        requestReadContactsPermission(fragment, firstAsk);
    }

    /**
     * Starts the import path used by option 0 of the add-user dialog.
     */
    static void startImport(BaseFragment fragment) {
        ContactImporter.importContacts(fragment);
    }

    /**
     * Must be forwarded from the fragment's own permission callback, or the picker never opens
     * after a grant.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, BaseFragment fragment) {
        Logger.logInfo(tag, "onRequestPermissionsResult");
        // check that we receive the result of the correct permission request.
        if (requestCode == 1) {
            // An empty grantResults array, such as when the request is interrupted, counts as
            // denied. Only the first entry is checked because each request asks for READ_CONTACTS
            // alone.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchContactPicker(fragment);
            } else {
                Logger.logInfo(tag, "permission denied");
            }
        } else {
            Logger.logInfo(tag, "received callback for unknown request, check the code.");
        }
    }

    /**
     * A null or empty id returns at once and shows no dialog; removal runs only when the positive
     * button is tapped, and the listener is passed on to ProfileManager.
     */
    public static void confirmRemove(final Activity activity, String id, final ProfileManager.ProfileListener listener) {
        if (TextUtils.isEmpty(id)) return;

        final String profileId = id;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.local_family_remove_profile_dialog_title))

                .setPositiveButton(activity.getString(2132019229), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProfileManager.removeProfile(activity, profileId, listener);
                    }
                })
                .setNegativeButton(activity.getString(R.string.label_cancel), null)
                .show();
    }

    /**
     * Requests the read contacts permission; on the first ask, remembers that it was asked.
     *
     * @param fragment fragment that receives the permission result
     * @param firstAsk whether this is the first permission request
     */
    private static void requestReadContactsPermission(BaseFragment fragment, boolean firstAsk) {
        // Code 1 is the value onRequestPermissionsResult checks for; changing one without the
        // other drops the result.
        fragment.requestPermissions(
                new String[]{Manifest.permission.READ_CONTACTS},
                1);

        // Clearing the flag after the first request sends later imports into the rationale or
        // settings branch of importContacts.
        if (firstAsk) {
            PrefsStore.getInstance().putBoolean("contacts_first_ask", false);
        }
    }

    /**
     * Shows nothing if the fragment is null or not attached to an activity.
     */
    public static void showAddUserDialog(final BaseFragment fragment, final String source) {
        if (fragment == null) return;

        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("")
                .setItems(R.array.add_user_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh bundle is made on each tap, so the user type set for one choice
                        // never carries into another.
                        Bundle bundle = new Bundle();
                        // Item 0 imports a contact, 1 opens AddUserNameFragment with type "user",
                        // 2 with type "child"; any other index just dismisses. Options 1 and 2
                        // work only when the host is MainActivity, otherwise they log an error.
                        switch (which) {
                            case 0:
                                AdobeAnalytics.trackAction("AddUserImport", source);
                                ContactImporter.startImport(fragment);
                                break;
                            case 1:
                                if (activity instanceof MainActivity) {
                                    bundle.putString(AddUserNameFragment.USER_TYPE_KEY, "user");
                                    AdobeAnalytics.trackAction("AddUserCreateNew", source);
                                    ((MainActivity) activity).showFragment(AddUserNameFragment.class, bundle);
                                } else {
                                    Logger.logError(ContactImporter.getTag(), "cannot open fragment from unknown activity");
                                }
                                break;

                            case 2:
                                if (activity instanceof MainActivity) {
                                    bundle.putString(AddUserNameFragment.USER_TYPE_KEY, "child");
                                    AdobeAnalytics.trackAction("AddNewChild", source);
                                    ((MainActivity) activity).showFragment(AddUserNameFragment.class, bundle);
                                } else {
                                    Logger.logError(ContactImporter.getTag(), "cannot open fragment from unknown activity");
                                }
                                break;
                            default:
                                dialog.dismiss();
                        }
                    }
                });
        // The "Add User" event is tracked each time the dialog is shown, before any choice is
        // made.
        AdobeAnalytics.trackAction("Add User", source);
        builder.create().show();
    }

    /**
     * If no app can handle the feedback intent, the ActivityNotFoundException is logged and
     * nothing is shown.
     */
    public static void sendEmail(Activity activity) {
        try {
            FeedbackUtils.INSTANCE.sendFeedback(activity, R.string.server_error_message);
        } catch (ActivityNotFoundException e) {
            Logger.logInfo(tag, "No email client installed");
        }
    }

    /**
     * A null fragment does nothing. The chosen contact is delivered to the fragment's
     * onActivityResult with request code 1002.
     */
    private static void launchContactPicker(BaseFragment fragment) {
        if (fragment != null) {
            Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            Logger.logInfo(tag, "starting intent=" + pickContact);
            try {
                AdobeAnalytics.trackState("app:central:users:importcontacts");
                fragment.startActivityForResult(pickContact, 1002);
            } catch (ActivityNotFoundException e) {
                // With no app to pick contacts, a message is shown through MainActivity only if an
                // instance exists.
                if (MainActivity.getActivity() != null) {
                    MainActivity.getActivity().showMessageRes(R.string.import_contact_activity_not_found);
                }
            }
        }
    }

    /**
     * Runs only with a non-null, attached fragment; if READ_CONTACTS is already granted, it goes
     * straight to the picker.
     */
    private static void importContacts(final BaseFragment fragment) {
        if (fragment == null) return;

        final Activity activity = fragment.getActivity();
        if (activity != null) {
            // check if we have the permission to access the contacts, if not request permission.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is false both before the first ask and
                // after a permanent denial, so the stored flag, which defaults to true, tells the
                // two apart. On the first ask, the request is made directly.
                if (PrefsStore.getInstance().getBooleanWithDefault("contacts_first_ask", true)) {
                    Logger.logWarning(tag, "first permission ask. Start permission request directly as a workaround.");
                    ContactImporter.requestReadContactsPermission(fragment, true);
                } else {
                    // check if the user has denied the access to contacts permission before.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                        Logger.logInfo(tag, "import contact: give explanations firstAsk= false");
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.permission_requires_title))
                                .setMessage(activity.getString(R.string.permission_dialog_desc))
                                .setNegativeButton(activity.getString(R.string.label_cancel), null)
                                .setPositiveButton(activity.getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ContactImporter.requestPermissionFromCallback(fragment, false);
                                    }
                                })
                                .show();
                    } else {
                        // After a permanent denial a new request would return at once, so the
                        // dialog opens the app details settings instead.
                        Logger.logWarning(tag, "import contact: No explanation needed, maybe it's deny forever. Show settings dialog.");
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.permission_query_settings_title_v2))
                                .setMessage(activity.getString(R.string.permission_query_settings_msg_contacts))
                                .setNegativeButton(activity.getString(R.string.label_cancel), null)
                                .setPositiveButton(activity.getString(R.string.label_go_to_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The "package" URI carrying this app's package name makes
                                        // the settings screen show this app.
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
                                    }
                                })
                                .show();
                    }
                }
            } else {
                Logger.logWarning(tag, "import contact: permission granted, start contact picker directly.");
                launchContactPicker(fragment);
            }
        }
    }

}
