/*
 * startScan runs on the IO dispatcher: one search datagram goes out, then replies are read until
 * the scan time passes, the coroutine is cancelled or the socket is closed. stopScan ends the loop
 * by closing the socket the scan published. finished is false from the start of startScan until
 * its finally block.
 */
package upnp

import android.content.Context
import app.common2.Logger
import app.network.scan.NetworkUtils
import app.network2.UserAgent
import com.lantavia.centralmgmt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import listeners.DiscoveryListener
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException

/**
 * UPnP discovery: sends an SSDP M-SEARCH to the address the setting upnp_ssdp_address names and
 * reports, for each answer, its user agent and the device description found at its LOCATION.
 */
class UpnpScanner(private val context: Context, private val listener: DiscoveryListener) {
    /**
     * Starts true, so isFinished reports true before any scan runs.
     */
    @Volatile
    private var finished = true
    @Volatile
    private var socket: DatagramSocket? = null

    fun isFinished(): Boolean = finished

    suspend fun startScan() = withContext(Dispatchers.IO) {
        finished = false
        val seen = mutableSetOf<String>()
        try {
            DatagramSocket().use { s ->
                socket = s
                // Each receive blocks at most 500 ms, so the loop rechecks cancellation, closing
                // and the deadline at least that often.
                s.soTimeout = RECEIVE_TIMEOUT_MS
                val address = InetAddress.getByName(context.getString(R.string.upnp_ssdp_address))
                val port = context.resources.getInteger(R.integer.upnp_ssdp_port)
                val search = ("M-SEARCH * HTTP/1.1\r\nHOST: ${address.hostAddress}:$port\r\n" +
                        "MAN: \"ssdp:discover\"\r\nMX: 1\r\nST: ssdp:all\r\n\r\n").toByteArray()
                s.send(DatagramPacket(search, search.size, address, port))
                val buffer = ByteArray(4096)
                // For example, starting at t=1000 no receive begins from t=5000 on, though one
                // begun earlier may run to about t=5500.
                val end = System.currentTimeMillis() + SCAN_TIME_MS
                while (isActive && !s.isClosed && System.currentTimeMillis() < end) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        s.receive(packet)
                    } catch (e: SocketTimeoutException) {
                        continue
                    }
                    val ip = packet.address.hostAddress ?: continue
                    val headers = parseHeaders(String(packet.data, 0, packet.length))
                    listener.onUserAgentFound(UserAgent(ip, headers["USN"] ?: "", headers["SERVER"] ?: "", headers["X-USER-AGENT"] ?: ""))
                    val location = headers["LOCATION"]
                    // The user agent is reported for every reply, but each ip and LOCATION pair is
                    // fetched only once per scan.
                    if (location != null && seen.add(ip + location)) {
                        listener.onUpnpDeviceFound(NetworkUtils.fetchUpnpDevice(ip, location))
                    }
                }
            }
        } catch (e: IOException) {
            Logger.logError(TAG, "startScan() ended: ${e.message}")
        } finally {
            socket = null
            finished = true
        }
    }

    fun stopScan() {
        // A no-op while no socket is published; otherwise a blocked receive throws, and the
        // IOException catch logs it.
        socket?.close()
    }

    companion object {
        private const val TAG = "UpnpScanner"
        private const val RECEIVE_TIMEOUT_MS = 500
        private const val SCAN_TIME_MS = 4000L

        /** Header names upper-cased, e.g. "LOCATION" -> "http://127.0.0.1:8080/desc.xml". */
        fun parseHeaders(response: String): Map<String, String> =
            response.split("\r\n", "\n").mapNotNull { line ->
                val colon = line.indexOf(':')
                // Splits at the first colon, so URL values keep theirs; lines with no colon or a
                // leading one are dropped, and a repeated header keeps its last value.
                if (colon <= 0) null else line.substring(0, colon).trim().uppercase() to line.substring(colon + 1).trim()
            }.toMap()
    }
}
