/*
 * Browses DNS-SD services on the local network in two levels through the platform NsdManager.
 * startScan queries the service-type enumeration name, and each type reported to discoveryListener
 * gets its own browse, run by an NsdDiscoveryListener that receives the given DiscoveryListener.
 * The scanStarted and discovering flags track the top browse: startScan sets scanStarted,
 * onDiscoveryStarted swaps it for discovering, and the failure and stop callbacks clear them.
 * stopScan ends the top browse and every child browse, then empties the seen-type set so a later
 * scan browses each type again.
 */
package app.discovery

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.common2.CrashUtils
import app.common2.Logger
import listeners.DiscoveryListener

class AvahiScanner(
    context: Context,
    deviceFoundListener: DiscoveryListener
    ) {
    private val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager

    private var discovering = false
    /**
     * Set once discoverServices accepts the request but before onDiscoveryStarted, so a second
     * startScan in that gap does not register discoveryListener twice.
     */
    private var scanStarted = false
    /**
     * Type names already browsed, in the form name.type without .local.; guarded by the
     * childListeners lock.
     */
    private val foundServices = mutableSetOf<String>()
    private val childListeners = mutableListOf<NsdManager.DiscoveryListener>()
    fun stopScan() {
        // The top browse is only stopped when it was requested or running, but the child browses
        // are stopped either way.
        if(discovering || scanStarted) {
            discovering = false
            scanStarted = false
            try {
                nsdManager.stopServiceDiscovery(discoveryListener)
            } catch (e: IndexOutOfBoundsException) {
                CrashUtils.logException(Exception("AVAHIScan: cannot stop discovery, IndexOutOfBounds:${e.message}"))
            } catch (e: IllegalArgumentException) {
                Logger.logError(
                    "AvahiScan",
                    "Error stopping discovery. Service might not be active on listener. Error:${e.message}"
                )
            }
        }
        // This lock is shared with onServiceFound, so a type found during a stop is not added
        // while the list is being walked.
        synchronized(childListeners) {
            childListeners.forEach { listener ->
                try {
                    nsdManager.stopServiceDiscovery(listener)
                } catch (e: IllegalArgumentException) {
                    Logger.logError("AvahiScan", "Error stopping child discovery. Error:${e.message}")
                }
            }
            childListeners.clear()
            foundServices.clear()
        }
    }

    fun startScan() {
        if (!discovering && !scanStarted) {
            try {
                // Answers to this name are service types, not service instances.
                nsdManager.discoverServices("_services._dns-sd._udp", NsdManager.PROTOCOL_DNS_SD, discoveryListener)
                scanStarted = true
            } catch (e: IllegalArgumentException) {
                CrashUtils.logMessage("AvahiScan", "scan() failed for serviceType = _services._dns-sd._udp with message ${e.message}")
                scanStarted = false
            }
        }
    }

    private val discoveryListener = object : NsdManager.DiscoveryListener {
        private val tag = "NsdDiscoveryListener"

        override fun onDiscoveryStarted(service: String) {
            scanStarted = false
            discovering = true
            CrashUtils.logMessage(tag, "onDiscoveryStarted()")
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            // Results that arrive before onDiscoveryStarted or after stopScan are dropped.
            if (!discovering) return
            // Each found entry names a service type; browse that type once
            var serviceType = "${service.serviceName}.${service.serviceType.replace(".local.","")}"
            // add returns false for a type already browsed. stopScan clears the set, so a
            // later scan browses every type again.
            synchronized(childListeners) {
            if (foundServices.add(serviceType)) {
            try {
                val childListener = NsdDiscoveryListener(nsdManager, deviceFoundListener)
                nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD,
                    childListener
                )
                // The listener is added only when discoverServices did not throw, so stopScan only
                // stops browses that were accepted.
                childListeners.add(childListener)
            } catch (e: IllegalArgumentException) {
                CrashUtils.logMessage(tag, "onServiceFound() failed for serviceType = $serviceType")
            }
            }
            }
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            Logger.logInfo(tag, "onServiceLost()")
        }

        override fun onDiscoveryStopped(serviceType: String) {
            discovering = false
            CrashUtils.logMessage(tag, "onDiscoveryStopped()")
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            // Clearing both flags lets a later startScan try again.
            discovering = false
            scanStarted = false
            CrashUtils.logMessage(tag, "onStartDiscoveryFailed(): serviceType = $serviceType and errorCode = $errorCode")
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            discovering = false
            CrashUtils.logMessage(tag, "onStopDiscoveryFailed(): serviceType = $serviceType and errorCode = $errorCode")
        }
    }

    companion object
}
