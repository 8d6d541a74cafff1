/*
 * Notification that shows a single string resource as its text with the launcher icon.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

class DefaultBanner extends Notification {

    DefaultBanner(JSONObject jNote) {
        super(jNote);
    }

    @Override
    public int getIconRes() {
        return R.drawable.white_sdk_ic_launcher;
    }


    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        // Without an application context there is no text, so null is returned.
        if (context != null)
            return new SpannableString(context.getString(R.string.BOX_FULL_TEST_STR));
        return null;
    }
}
