/*
 * Uses the base notification as is, except for a fixed icon, the info channel and a fixed
 * second-line message, which is null when no application context exists.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

/**
 * Simple implementation of Notification class.
 */
public class SimpleNotificationBox extends Notification {

    SimpleNotificationBox(JSONObject json) {
        super(json);
    }

    @Override
    public int getIconRes() {
        return R.drawable.img_notify_icon;
    }

    @Override
    public SpannableString getSpannableNote() {

        String value;
        final Context context = GlobalApp.getAppContext();
        // Without an application context there is no resource to read, so the note is left null.
        if (null != context) {
            value = context.getString(R.string.notification_second_line_simple_message);
        } else {
            value = null;
        }
        SpannableString creation = null;
        if (null != value) {
            creation = new SpannableString(value);
        }
        return creation;
    }

    @Override
    String getChannelId() {
        return "bit_channel_info";
    }


}
