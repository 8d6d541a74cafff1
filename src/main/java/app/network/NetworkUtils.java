package app.network;

import android.net.ConnectivityManager;

/**
 * Utility class for handling network-related information.
 */
public final class NetworkUtils {

    @Deprecated
    public static boolean isMetered(ConnectivityManager connectivityManager) {
        // Only the currently active network is checked; a null manager throws
        // NullPointerException.
        return connectivityManager.isActiveNetworkMetered();
    }
}
