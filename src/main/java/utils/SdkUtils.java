package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Logging, version and network helpers of the Connect SDK. DEBUG turns the debug and info logs on.
 */
public final class SdkUtils {
    public static boolean DEBUG = true;
    /** Test mode shortens the scheduler's delays and intervals. */
    public static boolean TEST_MODE = false;

    private SdkUtils() {
    }

    public static void log(String tag, String message) {
        logDebug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logInfo(String tag, String message) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static boolean isTestMode() {
        return TEST_MODE;
    }

    /** The version name of the running app, or null when the package manager does not know it. */
    public static String getRunningAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        return getRunningAppVersionName(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }
}
