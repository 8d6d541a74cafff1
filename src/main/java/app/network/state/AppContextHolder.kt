/*
 * Reads the active network's capabilities through the application context on each call and is true
 * only when that network uses the Wi-Fi transport.
 */
package app.network.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lantavia.centralmgmt.GlobalApp

/**
 * Tells, from the application context, whether the phone is on Wi-Fi.
 */
object AppContextHolder {
    fun getNetworkState(): Boolean = isConnected()

    @JvmStatic
    fun isConnected(): Boolean {
        val manager = GlobalApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No capabilities, as when there is no active network, yields false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
