package app.network.connectivity;

import android.content.Context;

/**
 * Receives the Wi-Fi scan and connectivity broadcasts that WifiScanReceiver gets.
 */
public interface ConnectivityListener {
    void onWifiScanResults();

    void onConnectivityChanged(Context context, boolean connected);
}
