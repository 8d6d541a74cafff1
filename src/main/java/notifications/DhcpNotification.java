/*
 * Notification for DHCP events that posts on the info channel, uses a fixed icon and shows one
 * fixed note string.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;

import org.json.JSONObject;

class DhcpNotification extends Notification {

    DhcpNotification(final JSONObject json) {
        super(json);
    }

    @Override
    String getChannelId() {
        return "bit_channel_info";
    }

    @Override
    public int getIconRes() {
        return 2131231320;
    }

    @Override
    public SpannableString getSpannableNote() {
        final SpannableString ss;
        final Context ctx = GlobalApp.getAppContext();
        // The note is null when no application context is available.
        if (ctx == null) return null;

        ss = new SpannableString(ctx.getString(2132019164));
        return ss;
    }
}
