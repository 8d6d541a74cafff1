/*
 * Tracks whether a Wi-Fi network with internet capability is available, and which bssid it
 * reports, as a state flow. One shared instance registers a network callback when it is built. The
 * callback launches coroutines that emit a new WifiConnection, and callers collect
 * getConnectionState().
 */
package app.wifi.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.account.LoginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ConnectionStatusManager private constructor(context: Context) {
    private val scope = CoroutineScope(Dispatchers.Default)

    data class WifiConnection(val wifiOn: Boolean, val bssid: String) {
        // Any bssid other than the literal 02:00:00:00:00:00 counts as connected. The initial
        // state and the lost state both use that literal.
        val isConnected: Boolean
            get() = bssid != "02:00:00:00:00:00"
    }

    private val connectionState = MutableStateFlow(WifiConnection(false, "02:00:00:00:00:00"))
    fun getConnectionState(): StateFlow<WifiConnection> = connectionState

    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // This will be called when a new network with Internet capability becomes available
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            scope.launch {
                val bssid = wifiManager.connectionInfo.bssid
                // A null bssid falls back to the same literal, so isConnected is then false even
                // though wifiOn is true.
                connectionState.emit(WifiConnection(true, bssid ?: "02:00:00:00:00:00"))
            }
        }

        // This will be called when the network is lost
        override fun onLost(network: Network) {
            super.onLost(network)
            scope.launch {
                connectionState.emit(
                    WifiConnection(
                        false,
                        "02:00:00:00:00:00"
                    )
                )
            }
        }
    }

    private val connectivityManager =
        ContextCompat.getSystemService(context, ConnectivityManager::class.java) as ConnectivityManager

    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * requestNetwork runs after every field above is set, so the callback can use wifiManager. A
     * SecurityException is reported through the profile, if there is one, and the state keeps its
     * initial value.
     */
    init {
        try {
            connectivityManager.requestNetwork(networkRequest, networkCallback)
        } catch (e: SecurityException) {
            LoginManager.getInstance().getProfile()
                ?.reportMessage("Security exception could not start connectivity manager for Android: ${Build.VERSION.SDK_INT}")
        }
    }

    companion object {
        @Volatile
        private var instance: ConnectionStatusManager? = null

        fun getInstance(context: Context): ConnectionStatusManager {
            // The volatile read skips the lock once the instance exists. The second check inside
            // the lock stops a racing caller from building another instance. Only the first
            // caller's context is used.
            return instance ?: synchronized(this) {
                instance ?: ConnectionStatusManager(context).also { instance = it }
            }
        }
    }

}
