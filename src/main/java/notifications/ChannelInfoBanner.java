/*
 * Notification whose body is three channel-info strings, one per line, shown with the launcher
 * icon on the channel bit_channel_info.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

class ChannelInfoBanner extends Notification {

    ChannelInfoBanner(JSONObject jNote) {
        super(jNote);
    }

    @Override
    public int getIconRes() {
        return R.drawable.white_sdk_ic_launcher;
    }

    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        // Returns null when no application context is available.
        if (context == null) {
            return null;
        }

        // %1s sets a minimum width of one, not an argument position, so the strings fill in order
        // and an empty one becomes a single space.
        String cyborgText = String.format("%1s\n%2s\n%3s",
                context.getString(R.string.notifications_channel_info_title_p1),
                context.getString(R.string.notifications_channel_info_title_p2),
                context.getString(R.string.notifications_channel_info_title_p3));

        return new SpannableString(cyborgText);
    }

    @Override
    String getChannelId() {
        return "bit_channel_info";
    }
}
