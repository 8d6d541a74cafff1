/*
 * Scans a range of host addresses on the local network, keeps one DeviceDetails per address plus
 * one for the own device, and reports resolved devices and progress to a ViewController. scan()
 * resets the shared address list and device map. Inside one async job it then starts the UPnP and
 * Avahi scanners and launches one coroutine per address that pings it, reads its ARP entry and
 * hostname, and may send it for DeviceApi detection. Scanner callbacks attach their findings to
 * the map by IP, and detection responses return through onHvaDeviceReady. The map and list are
 * plain mutable collections shared by these callers, and several callbacks catch
 * ConcurrentModificationException.
 */
package networkscan

import android.content.Context
import app.common2.CrashUtils
import app.common2.Logger
import app.connect.DataError
import app.connect.DeviceApi
import app.connect.ResultListener
import app.discovery.AvahiScanner
import network.scan.NetworkScanCardState
import app.network.scan.NetworkUtils
import app.network.scan.ScanResultJson
import app.network2.AvahiDevice
import app.network2.DeviceDetails
import app.network2.HvaDevice
import app.network2.UpnpDevice
import app.network2.UserAgent
import app.network3.ArpTable
import app.network3.PingUtil
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listeners.DiscoveryListener
import listeners.ViewController
import org.json.JSONObject
import upnp.UpnpScanner
import java.net.InetAddress
import java.util.Locale
import java.util.ConcurrentModificationException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Does a normal network scan together with Avahi and Upnp service scans.
 */

class NetworkScanner constructor(private val context: Context, private val deviceResolvedListener: ViewController) : DiscoveryListener {

    /**
     * Replaced on each scan(); the scanner callbacks drop any result whose IP is not in this list.
     */
    private var addresses: MutableList<String> = mutableListOf()
    /**
     * Holds the own device plus one entry per scanned address, and is cleared at the start of
     * every scan.
     */
    private val devices = mutableMapOf<String /* ip address */, DeviceDetails>()
    /**
     * Only stopScan2's argument sets this, and scan() resets it to false; onHvaDeviceReady keeps
     * forwarding results while it is false, even after the job is cancelled.
     */
    private var stopped = false
    private val upnpScanner = UpnpScanner(context, this)
    private val avahiScanner = AvahiScanner(context, this)
    /**
     * A fresh SupervisorJob is active until cancelled, so isScanning() reports true before the
     * first scan; scan() replaces it with its async job.
     */
    private var scanJob: Job = SupervisorJob()

    @Synchronized
    fun isScanning(): Boolean {
        return scanJob.isActive
    }

    /**
     * An ip with no entry is ignored for the merge, but the listener still gets every device whose
     * scanInProgress is true, ordered by NetworkUtils.ipStringToInt of its IP.
     */
    fun onHvaDeviceReady(ip: String, hvaDevice: HvaDevice) {
        if (isScanning() || !stopped) {
            devices[ip]?.applyHvaDevice(hvaDevice)
            deviceResolvedListener.onScanResultsReady(devices.values.filter { deviceDetails: DeviceDetails -> deviceDetails.scanInProgress.get() }.sortedBy { deviceDetails: DeviceDetails -> NetworkUtils.ipStringToInt(deviceDetails.ip) }.toMutableList())
        }
    }

    /**
     * Clearing scanInProgress removes the device from the list that onHvaDeviceReady reports; a
     * concurrent modification is logged and the result dropped.
     */
    override fun onUserAgentFound(userAgent: UserAgent) {
        try {
            if (addresses.contains(userAgent.ip)) {
                devices[userAgent.ip]?.alerts?.add(userAgent)
                devices[userAgent.ip]?.scanInProgress?.set(false)
            }
        } catch (e: ConcurrentModificationException) {
            CrashUtils.logMessage(TAG, " onUserAgentFound failed with message ${e.message}")
        }
    }

    /**
     * Same handling as onUserAgentFound, storing the UPnP service on its device.
     */
    override fun onUpnpDeviceFound(upnpDevice: UpnpDevice) {
        try {
            if (addresses.contains(upnpDevice.ip)) {
                devices[upnpDevice.ip]?.services?.add(upnpDevice)
                devices[upnpDevice.ip]?.scanInProgress?.set(false)
            }
        } catch (e: ConcurrentModificationException) {
            CrashUtils.logMessage(TAG, " onUpnpDeviceFound failed with message ${e.message}")
        }
    }

    /**
     * Same handling as onUserAgentFound, storing the Avahi record on its device.
     */
    override fun onAvahiDeviceFound(avahiDevice: AvahiDevice) {
        try {
            if (addresses.contains(avahiDevice.ip)) {
                devices[avahiDevice.ip]?.avahiDevices?.add(avahiDevice)
                devices[avahiDevice.ip]?.scanInProgress?.set(false)
            }
        } catch (e: ConcurrentModificationException) {
            CrashUtils.logMessage(TAG, " onAvahiDeviceFound failed with message ${e.message}")
        }
    }

    /**
     * Suspends until every per-address coroutine and both scanner launches finish. If the job is
     * cancelled, await throws CancellationException and the final UI update is skipped here,
     * because stopScan2 performs it itself.
     */
    suspend fun scan(scope: CoroutineScope, rangeStart: Int, rangeEnd: Int, ip: String, pendingAddress: String) {
        //@TODO optimise multiple calls to listHostAddress - we recompute every time the mask/ip
        addresses.clear()
        devices.clear()

        stopped = false
        val ownDevice = DeviceDetails(ip).apply {
            displayName = NetworkUtils.getOwnMacAddress()
            deviceLocation = "64"
            alerts.add(UserAgent(ip, System.getProperty("http.agent") ?: "", "", ""))
            protectionRequired = true
            deviceName = NetworkUtils.getDeviceName()
        }

        devices[ip] = ownDevice

        // recompute the list of addresses
        addresses = NetworkUtils.listHostAddresses(rangeStart, rangeEnd, ip, false, true)
        Logger.logInfo(TAG, "scan - recomputing the address list ${addresses.size} on $this")
        addresses.forEach {
            devices[it] = DeviceDetails(it)
        }

        // Marks the device only when pendingAddress is a scanned address or the own ip.
        devices[pendingAddress]?.scanPending = true

        // Coroutines launched inside async are its children, so the deferred completes only after
        // all of them finish.
        val deferred = scope.async {
            detectDevice(ownDevice)
            launch(CoroutineName("[NS-upnpscan]")) {
                upnpScanner.startScan()
            }
            launch(CoroutineName("[NS-avahiscan]")) {
                avahiScanner.startScan()
            }

            // resolvedDevices counts finished addresses for progress; resolvedCount only numbers
            // the coroutine names.
            val resolvedDevices = AtomicInteger()
            val resolvedCount = AtomicInteger()
            addresses.forEach { address ->
                launch(CoroutineName("[NS-processIp${resolvedCount.incrementAndGet()}/${addresses.size}]")) {
                    val inetAddress = InetAddress.getByName(address) // save for exception
                    val ttl = PingUtil.Companion.getTtl2(inetAddress, 0.2f)
                    try {
                        // Looks up only this address in the ARP table.
                        ArpTable.Companion.getMacAddresses(mutableListOf(address)).forEach { (macAddress, displayName) ->
                            devices[macAddress]?.displayName = displayName.uppercase(Locale.US)
                        }
                        devices[address]?.apply {
                            deviceLocation = ttl
                            deviceName = inetAddress.hostName
                            // Detection is requested only if detection is already in progress or
                            // Avahi, the ARP name or UPnP identified something at this address.
                            if (scanInProgress.get() || avahiDevices.isNotEmpty() || displayName.isNotEmpty() || services.isNotEmpty()) {
                                detectDevice(devices[address])
                            }
                        }
                        // Example: with 50 addresses, the 49th finished address gives 49*100/50 =
                        // 98. That is held at 97 until the UPnP scanner reports finished, so 100
                        // appears only after UPnP ends.
                        var percent = if(addresses.size != 0) (resolvedDevices.incrementAndGet() * 100) / (addresses.size) else resolvedDevices.incrementAndGet() * 100
                        if (percent >= 97) {
                            percent = if (upnpScanner.isFinished()) percent else 97 // to be optimised
                        }
                        // Once the job is cancelled, progress is only logged.
                        if(isScanning()){
                            deviceResolvedListener.onProgressChanged(percent)
                        }else{
                            Logger.logInfo(TAG, "cannot update percentage($percent) because scan" +
                                    "was stopped... SCAN JOB COUNT=${scanJob.children.count()}")
                        }
                    } catch (e: IllegalArgumentException) {
                        // the scan cannot continue, stop it
                        CrashUtils.logMessage(TAG, "scan() failed for $address with cause ${e.cause}")
                        // An IllegalArgumentException for any one address cancels the whole scan,
                        // and stopped stays false.
                        stopScan2(false)
                    }
                }
            }

        }
        scanJob = deferred
        NetworkScanCardState.INSTANCE.markRunOnce()
        deferred.await()
        deviceResolvedListener.updateUiAfterStopScan()
    }

    /**
     * Cancelling scanJob also cancels every per-address child coroutine.
     */
    fun stopScan2(stopped: Boolean) {
        this.stopped = stopped
        upnpScanner.stopScan()
        avahiScanner.stopScan()
        scanJob.cancel()
        Logger.logInfo(TAG, "stopScan() SCAN JOB COUNT=${scanJob.children.count()}")
        // inform the listener that the scan ended
        deviceResolvedListener.updateUiAfterStopScan()
    }

    /**
     * Builds the request JSON and sets scanInProgress before sending, so the device appears in
     * onHvaDeviceReady's list. A null device does nothing.
     */
    private fun detectDevice(device: DeviceDetails?) {
        if (device != null) {
            CrashUtils.logMessage(TAG, "detectDevice started for ip = ${device.ip}")
            val requestArgs = ScanResultJson.buildDeviceJson(device)
            device.scanInProgress.set(true)
            DeviceApi.actions.detectDevice(context, JSONObject(requestArgs.toString()), object : ResultListener {

                override fun onSuccess(data: Any?) {
                    if (data is JSONObject) {
                        try {
                            // With excludeFieldsWithoutExposeAnnotation, only the @Expose fields
                            // of HvaDevice are read from the response.
                            val hvaDevice = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(data.toString(), HvaDevice::class.java)
                            onHvaDeviceReady(device.ip, hvaDevice)
                        } catch (e: JsonSyntaxException) {
                            CrashUtils.logMessage(TAG, "detectDevice:onDataReady() failed for ip =  ${device.ip} and response = $data with message ${e.message}")
                        } catch (e: ConcurrentModificationException) {
                            CrashUtils.logMessage(TAG, "detectDevice:onDataReady() failed for ip =  ${device.ip} and response = $data with message ${e.message}")
                        }
                    }
                }

                // On error the device keeps scanInProgress set and nothing is reported to the
                // listener.
                override fun onError(error: DataError?) {
                    CrashUtils.logMessage(TAG, "detectDevice:onDataReady() failed for ip = ${device.ip} with error = $error")
                }
            })
        }
    }

    companion object {
        private const val TAG = "NetworkScanner"
    }
}
