package app.common2;

import android.content.Context;
import android.os.Build;

import app.connect.CentralSdk;
import utils.SdkUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Facts about this install that analytics send: the app version, an anonymous hash of the device
 * maker and a hash of the signed-in user.
 */
public final class DeviceInfo {
    /** Port value of a port-forwarding rule whose port is not set yet (outside 1..65535). */
    public static final int INVALID_PORT = -1;
    public static String appVersion;
    public static String hashedManufacturer;
    public static String userHash;

    // Device list and device settings values: UPnP on, no status filter, fix-all spinner timeout.
    public static final int UPNP_ENABLED = 1;
    public static final Integer enabledValue = UPNP_ENABLED;
    public static final int pendingCode = -1;
    public static final int TIMEOUT_MILLIS = 30000;

    private static Context appContext;

    private DeviceInfo() {
    }

    public static void collect(Context context) {
        appContext = context.getApplicationContext();
        appVersion = SdkUtils.getRunningAppVersionName(appContext);
        hashedManufacturer = sha256(Build.MANUFACTURER);
    }

    /** Recomputes userHash from the signed-in user; null when nobody is signed in. */
    public static void refreshUserHash() {
        String user = appContext != null ? CentralSdk.getLoginUser(appContext) : null;
        userHash = user == null || user.isEmpty() ? null : sha256(user.toLowerCase(Locale.ENGLISH));
    }

    private static String sha256(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
