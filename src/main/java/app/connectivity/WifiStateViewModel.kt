/*
 * Turns connectivity changes and setup connection checks into a LiveData stream of ConnectionState
 * values. The receiver registered in init sends CONNECTIVITY_ACTION broadcasts to the listener,
 * which calls updateState, and onCleared unregisters it. observeNetwork posts Idle when the check
 * reports connected and Scanning otherwise. The SSID inside Connected is filled in only after
 * setSsidAllowed(true).
 */
package app.connectivity

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.connectivity.ConnectivityListener
import app.network.scan.NetworkUtils
import app.network.scan.WifiScanReceiver
import app.network.state.AppContextHolder
import app.network.state.ConnectionState
import app.setupbox.SetupUtils

class WifiStateViewModel(private val app: Application) : AndroidViewModel(app) {

    /**
     * Written with postValue, so updates may come from any thread; rapid posts can merge into the
     * latest one.
     */
    private val state = MutableLiveData<ConnectionState>()
    private var receiver: WifiScanReceiver? = null
    /**
     * Starts false, so getSsid returns an empty string until setSsidAllowed(true).
     */
    private var ssidAllowed = false

    private val listener = object : ConnectivityListener {
        override fun onConnectivityChanged(context: Context, connected: Boolean) {
            updateState(connected)
        }

        override fun onWifiScanResults() {}
    }

    init {
        registerReceiver()
    }

    private fun postConnection(result: Any?, connected: Boolean) {
        val newState = if (connected) {
            ConnectionState.Idle.INSTANCE
        } else {
            ConnectionState.Scanning.INSTANCE
        }
        state.postValue(newState)
    }

    private fun registerReceiver() {
        if (receiver == null) receiver = WifiScanReceiver(listener)
        @Suppress("UnspecifiedRegisterReceiverFlag")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(
                receiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            app.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    private fun unregisterReceiver() {
        receiver?.let {
            app.unregisterReceiver(it)
            // Cleared so a repeated unregister does nothing instead of throwing
            // IllegalArgumentException.
            receiver = null
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterReceiver()
    }

    fun observeNetwork() {
        SetupUtils.checkConnection { result, connected -> postConnection(result, connected) }
    }

    fun getState(): LiveData<ConnectionState> = state

    fun getSsid(): String {
        if (!ssidAllowed) return ""

        val mgr = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A networkId of -1 means no joined network, so Wi-Fi that is on but not connected also
        // yields an empty string.
        return if (mgr.isWifiEnabled && mgr.connectionInfo.networkId != -1)
            NetworkUtils.stripEnclosingChars(mgr.connectionInfo.ssid) ?: ""
        else ""
    }

    fun setSsidAllowed(allowed: Boolean) {
        ssidAllowed = allowed
    }

    /**
     * Falls back to AppContextHolder.isConnected() when no value is given; the listener passes the
     * broadcast's value.
     */
    fun updateState(connected: Boolean = AppContextHolder.isConnected()) {
        val newState = if (connected) {
            ConnectionState.Connected(getSsid())
        } else {
            ConnectionState.Disconnected.INSTANCE
        }
        state.postValue(newState)
    }

    companion object
}
