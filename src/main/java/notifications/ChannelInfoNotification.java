/*
 * Notification subclass built from a notification payload; the factory creates it for the
 * "port_fwd_error" type. It shows a fixed channel-info title as its note, returns a constant
 * priority value and uses the "bit_channel_info" channel.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

/**
 * Notification shown for a port forwarding error
 */
class ChannelInfoNotification extends Notification {

    ChannelInfoNotification(JSONObject json) {
        super(json);
    }

    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();

        // Returns null rather than an empty note when the application context is not available.
        return (context == null) ? null : new SpannableString(context.getString(R.string.device_details_channel_info_title));
    }

    @Override
    public int getPriority() {
        // Fixed value, the same one PortForwardErrorNotification returns.
        return 2131231316;
    }

    @Override
    String getChannelId() {
        return "bit_channel_info";
    }
}
