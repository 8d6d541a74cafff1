/*
 * Notification for the "box_suspicious_activity_blocked" type. Its note is a fixed
 * suspicious-activity message from the application's strings, or null when no application context
 * is available.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

/**
 * notification shown when a suspicious activity is blocked
 */
class SuspiciousActivityBlockedNotification extends Notification {

    SuspiciousActivityBlockedNotification(JSONObject json) {
        super(json);
    }

    public CharSequence getMessage() {
        Context context = GlobalApp.getAppContext();

        return (context == null) ? null : context.getString(R.string.notification_suspscious_activity_blocked_message);
    }

    @Override
    public SpannableString getSpannableNote() {
        // Wraps getMessage, so the note and the message text are always the same.
        CharSequence note = getMessage();
        return note == null ? null : new SpannableString(note);
    }
}
