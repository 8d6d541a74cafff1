/*
 * Opens a URL by launching an ACTION_VIEW intent from whichever activity ActivityTracker reports
 * as current. openUrl logs through MobileCore at debug level and returns false when there is no
 * activity, the URL is blank, or the launch throws. Otherwise it returns true.
 */
package url.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.lifecycle.ActivityTracker;
import app.state.ActiveFlag;

import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;

public class UrlOpener implements UrlHandler {
    private static final String TAG = "a";

    ActiveFlag config = ActiveFlag.getInstance();

    private static boolean isBlank(String url) {
        return url == null || url.trim().isEmpty();
    }

    @Override
    public boolean openUrl(String url) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            MobileCore.log(LoggingMode.DEBUG, TAG, String.format("%s (current activity), could not open URL %s", "Unexpected Null Value", url));
            return false;
        }
        if (isBlank(url)) {
            MobileCore.log(LoggingMode.DEBUG, TAG, "Could not open URL - URL was not provided");
            return false;
        }
        // Any exception from startActivity, such as no app handling the URI, is caught and
        // reported as false.
        try {
            activity.startActivity(createIntent(url));
        } catch (Exception e) {
            MobileCore.log(LoggingMode.DEBUG, TAG, "Could not open an Intent with URL");
            return false;
        }
        return true;
    }

    /**
     * Subclasses may override this to build a different intent; openUrl launches whatever it
     * returns.
     */
    protected Intent createIntent(final String url) {
        final Intent openURLIntent = new Intent(Intent.ACTION_VIEW);
        openURLIntent.setData(Uri.parse(url));
        return openURLIntent;
    }
}
