package app.common2;

import android.util.Log;

/** Crash breadcrumbs: once enabled, messages and caught exceptions go to the log. */
public final class CrashUtils {
    private static final String TAG = "CrashUtils";
    private static boolean enabled;

    private CrashUtils() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void logMessage(String tag, String message) {
        if (enabled) {
            Log.i(TAG, tag + ": " + message);
        }
    }

    public static void logException(Throwable throwable) {
        if (enabled) {
            Log.e(TAG, "caught exception", throwable);
        }
    }
}
