/*
 * Shows a notification with the reminder icon and a note taken from the unhandled_notif string.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

class SimpleNotification extends Notification {

    SimpleNotification(JSONObject json) {
        super(json);
    }

    @Override
    public int getIconRes() {
        return R.drawable.bmax_reminder_icon;
    }

    /**
     * Returns null when no application context is available.
     */
    @Override
    public SpannableString getSpannableNote() {
        Context appContext = GlobalApp.getAppContext();
        if (null != appContext) {
            return new SpannableString(appContext.getString(R.string.unhandled_notif));
        }
        return null;
    }
}
