/*
 * Both checks ask the package manager with no flags and turn NameNotFoundException into false, so
 * an unknown package is neither installed nor enabled.
 */
package app.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Whether a package (such as the Android Go store) is on the device, and enabled.
 */
public final class AndroidGoChecker {
    private AndroidGoChecker() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only whether this throws matters; the returned info is not used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // A package can be installed yet disabled, so this can be false where
            // isPackageInstalled is true.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
