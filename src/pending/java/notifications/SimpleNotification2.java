/*
 * A notification that uses the parent's JSON handling with the push icon and a fixed localized
 * note. The note is null when no application context is available.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

class SimpleNotification2 extends Notification {
    SimpleNotification2(JSONObject json) {
        super(json);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_push_notif;
    }

    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        if (context != null) {
            return new SpannableString(context.getString(R.string.not_avail));
        } else
            return null;
    }
}
