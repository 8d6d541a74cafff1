/*
 * Broadcast receiver that forwards Wi-Fi scan-result and connectivity-change broadcasts to the
 * listener given at construction; other actions are ignored.
 */
package app.network.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.network.connectivity.ConnectivityListener;
import app.network.state.AppContextHolder;

import kotlin.text.StringsKt;

public final class WifiScanReceiver extends BroadcastReceiver {

    private final ConnectivityListener scanListener;

    public WifiScanReceiver(ConnectivityListener connectivityListener) {
        this.scanListener = connectivityListener;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // A null intent or action never matches, and a null context or listener turns the
        // broadcast into a no-op.
        if (StringsKt.equals(intent == null ? null : intent.getAction(), "android.net.wifi.SCAN_RESULTS", false)) {
            if (context == null || this.scanListener == null) {
                return;
            }
            this.scanListener.onWifiScanResults();
            return;
        }
        if (StringsKt.equals(intent == null ? null : intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE", false)) {
            if (context == null || this.scanListener == null) {
                return;
            }
            // The network state is read from AppContextHolder at delivery time and passed along
            // with the context.
            this.scanListener.onConnectivityChanged(context, AppContextHolder.INSTANCE.getNetworkState());
        }
    }
}
