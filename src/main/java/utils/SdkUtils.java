package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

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

    /** The Wi-Fi MAC address, or null when it cannot be read (Android hides it from 10 on). */
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        return info != null ? info.getMacAddress() : null;
    }

    /** The IMEI, or null without the phone-state permission or a phone radio. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getDeviceId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** "tablet" for large screens, else "phone". */
    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    /** The package that installed the given one (a store), or null when it is not known. */
    @SuppressWarnings("deprecation")
    public static String getInstallSource(Context context, String packageName) {
        try {
            return context.getPackageManager().getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The device's locale as language-COUNTRY, or only its language when asked; never null. */
    public static String getNonNullLocaleDevice(boolean languageOnly) {
        Locale locale = Locale.getDefault();
        return languageOnly ? locale.getLanguage() : locale.getLanguage() + '-' + locale.getCountry();
    }

    /** The MD5 of the Android id in hex (upper case when asked). */
    public static String getDeviceIDmd5(Context context, boolean upperCase) {
        String id = String.valueOf(getAndroidId(context));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format(upperCase ? "%02X" : "%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return id;
        }
    }

    /** Logs that the account of the signed-in profile was removed on the cloud side. */
    public static void notifyAccountRemoved(Object profile, String event) {
        logInfo("SdkUtils", "account removed (" + event + ") for " + profile);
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
