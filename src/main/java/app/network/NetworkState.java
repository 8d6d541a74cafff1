package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lantavia.centralmgmt.GlobalApp;

/** Whether the phone has a network connection, read from the connectivity service on each call. */
public final class NetworkState {
    private NetworkState() {
    }

    public static boolean isConnected() {
        Context context = GlobalApp.getAppContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOffline() {
        return !isConnected();
    }

    /** Nothing is kept between calls, so there is nothing to drop. */
    public static void clear() {
    }
}
