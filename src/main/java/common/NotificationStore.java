/*
 * Builds and shows a two-button AlertDialog at once: the caller chooses the positive label, and
 * the negative button always uses the platform's Cancel text. Either listener may be null, and the
 * button then just closes the dialog.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Shows the app's two-button question dialogs. */
public final class NotificationStore {
    private NotificationStore() {
    }

    public static void showDialog(Context context, String title, String message, String positiveText,
                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(android.R.string.cancel, negative).show();
    }
}
