/*
 * Shows a notification with the reminder icon, its own attention channel and a fixed attention
 * note.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

class AttentionNotification extends Notification {

    AttentionNotification(JSONObject json) {
        super(json);
    }

    @Override
    public int getIconRes() {
        return R.drawable.bmax_reminder_icon;
    }

    @Override
    String getChannelId() {
        return "bit_channel_attention";
    }

    /**
     * Returns null when the application context is not available.
     */
    @Override
    public SpannableString getSpannableNote() {
        Context appContext = GlobalApp.getAppContext();
        if (null != appContext) {
            return new SpannableString(appContext.getString(R.string.notif_attention));
        }
        return null;
    }
}
