/*
 * Works out, once at class load, the PendingIntent flag set to use for the running Android
 * release, and passes broadcast requests straight through to PendingIntent.
 */
package app.pendingintent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentCompat {
    /**
     * Either FLAG_MUTABLE or 0, fixed for the life of the process.
     */
    public static final  int pendingFlags;

    static {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Preview builds report a single-letter codename from S to Z.
            String codename = Build.VERSION.CODENAME;
            int length = codename.length();
            flags = 0;
            // On R the codename must be exactly one character, so a three-letter codename leaves
            // flags at 0.
            if (length == 1) {
                char first_letter = codename.charAt(0);
                if (first_letter >= 'S' && first_letter <= 'Z') {
                    flags = PendingIntent.FLAG_MUTABLE;
                }
            }
        } else {
            flags = 0;
        }
        pendingFlags = flags;
    }

    /**
     * The flags argument is passed unchanged, so callers combine pendingFlags in themselves.
     */
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
