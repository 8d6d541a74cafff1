/*
 * Runs a local network scan for the phone's current Wi-Fi and publishes the results as LiveData
 * for the scan screen. startScan first asks SetupUtils whether the box is already connected. If it
 * is not, the callback starts a Wi-Fi scan, a subnet scan through NetworkScanner in a coroutine,
 * and an external-IP lookup. Results come back through listener callbacks: onProgressChanged,
 * onScanResultsReady, updateUiAfterStopScan, the broadcast receiver's onWifiScanResults, and
 * onConnectivityChanged. They fill scanData and scanResultsList, where upgrade cards are mixed in
 * among the devices. scanningState is the shared flag: stopScan and late callbacks read it to
 * decide whether to act.
 */
package app.networkscan.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.common2.logError
import app.common2.logInfo
import app.common2.logMessage
import app.common2.logWarning
import app.connect.DataError
import app.connect.DeviceApi
import app.connect.ResultListener
import app.device2.DeviceManagerV2
import app.devices.list.ProfileManager
import app.network.scan.NetworkUtils
import app.network.scan.WifiScanReceiver
import app.network2.DeviceDetails
import app.network2.ExternalIp
import app.network2.NetworkScanViewModel
import app.network2.ScanViewModel as UpgradeCard
import app.setupbox.SetupUtils
import app.subscription.SubscriptionBundle
import app.subscription.SubscriptionManager
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.network.connectivity.ConnectivityListener
import listeners.ViewController
import networkscan.NetworkScanner
import org.json.JSONObject
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone

class ScanViewModel(val app: Application) : AndroidViewModel(app), ConnectivityListener, ViewController {
    val scanData: NetworkScanViewModel = NetworkScanViewModel()
    /**
     * Device type names; any scanned device whose displayName appears here is marked restricted in
     * onScanResultsReady.
     */
    private val whitelist = DeviceManagerV2.deviceTypeNames
    private var wifiReceiver: WifiScanReceiver? = null
    /**
     * The scanner reports back to this view model, which is passed as its listener for progress,
     * results and stop events.
     */
    private val networkScanner = NetworkScanner(app, this)
    val icon = MutableLiveData<Drawable>()
    val scanningState = MutableLiveData<Boolean>()
    val boxConnectedLiveData = MutableLiveData<Boolean>()
    private val isPhoneConnectedToWifi = MutableLiveData<Boolean>()
    private val _statusText = MutableLiveData<String>()
    val statusText: LiveData<String>
        get() = _statusText
    private var ssid: String = ""
    /**
     * Holds a mix of DeviceDetails entries and UpgradeCard values, which is why the element type
     * is Any.
     */
    val scanResultsList = MediatorLiveData<List<Any>>()
    private val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings. stopScan only cancels
     * children, so the scope stays usable for the next startScan; onCleared cancels the scope
     * itself.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private fun hasAnyProduct() = SubscriptionManager.hasClassicAntivirus()
            || SubscriptionManager.hasClassicSuite()
            || SubscriptionManager.hasInternetSecurity()
            || SubscriptionManager.hasFullProtection()
            || SubscriptionManager.hasAntivirusForMac()

    /**
     * Checks products in the same order as hasAnyProduct and picks the first match. Inside the
     * hasAnyProduct branch it therefore names the product that made that branch true.
     */
    private val productPackageName: String
        get() = if (SubscriptionManager.hasClassicAntivirus()) "com.lantavia.cl.av"
        else if (SubscriptionManager.hasClassicSuite()) "com.lantavia.cl.ts"
        else if (SubscriptionManager.hasInternetSecurity()) "com.lantavia.cl.is"
        else if (SubscriptionManager.hasFullProtection()) "com.lantavia.fp"
        else if (SubscriptionManager.hasAntivirusForMac()) "com.lantavia.avformac"
        else ""

    /**
     * Connectivity starts out assumed true, so startScan can proceed before the receiver reports
     * the first connectivity change.
     */
    init {
        isPhoneConnectedToWifi.value = true
        registerReceiver()
    }

    private suspend fun queryNICardAndScan() {
        // The DHCP address is turned into an InetAddress to find the matching interface. If no
        // interface matches, nothing is posted, no scan starts, and only the closing log line
        // runs.
        val inetAddress = InetAddress.getByName(NetworkUtils.intToIpString(ipAddress))
        var currentIpOfTheConnectedWifi: String?

        NetworkInterface.getByInetAddress(inetAddress)?.let { networkInterface ->
            val adr = networkInterface.interfaceAddresses
            val listExtra: MutableList<String> = ArrayList()

            logInfo(tag, "queryNICardAndScan: " + adr.size + " addresses found")
            // IPv6 addresses are only gathered here and shown newline-joined in the anomalies
            // field; the scan itself covers IPv4 only.
            for (address in adr) {
                if (address.address is Inet6Address) {
                    listExtra.add(address.address.hostAddress)
                }
            }

            // Only the first IPv4 address of the interface is scanned
            for (address in adr) {
                if (address.address !is Inet6Address) {
                    currentIpOfTheConnectedWifi = address.address.hostAddress
                    scanData.location.postValue(currentIpOfTheConnectedWifi)

                    val prefixLength = address.networkPrefixLength.toInt()
                    val netmask = NetworkUtils.prefixToNetmask(prefixLength.toShort())

                    scanData.apps.postValue(Build.MODEL)

                    val interfaceIp = NetworkUtils.ipBytesToInt(address.address.address)

                    val networkAddressInteger = NetworkUtils.bitwiseAnd(interfaceIp, netmask)

                    val networkAddress = NetworkUtils.intToIpString(networkAddressInteger)
                    val stringNetworkRange = StringBuilder().append(networkAddress).append("/")
                        .append(address.networkPrefixLength.toInt())
                        .toString()
                    scanData.deviceType.postValue(stringNetworkRange)
                    scanData.anomalies.postValue(listExtra.joinToString("\n"))

                    scanData.deviceOs.postValue(TimeZone.getDefault().getDisplayName(Locale.getDefault()))

                    // The scan bounds come from the DHCP address rather than the interface bytes:
                    // the masked value is the start and combineWithInvertedMask gives the end.
                    val rangeStart = NetworkUtils.bitwiseAnd(ipAddress, netmask)
                    val rangeEnd = NetworkUtils.combineWithInvertedMask(ipAddress, netmask)

                    // The scan is launched in the view model's scope, so stopScan's cancelChildren
                    // and onCleared's cancel both reach it. The DHCP gateway is passed along as
                    // well.
                    networkScanner.scan(scope, rangeStart, rangeEnd, currentIpOfTheConnectedWifi!!, NetworkUtils.intToIpString(getDhcpInfo().gateway))
                    break
                }
            }
        }

        logWarning(tag, "queryNICardAndScan end...")
    }

    fun startScan() {
        // The icon is set synchronously before the connection check, so it changes even when no
        // scan starts.
        icon.value = ContextCompat.getDrawable(getApplication(), R.drawable.wifi_off)

        logMessage(tag, "startScan isConnected=" + isPhoneConnectedToWifi)
        // Without Wi-Fi no scan runs; posting boxConnectedLiveData true is the only signal the UI
        // gets.
        if (isPhoneConnectedToWifi.value == true) {
            scanData.reset()
            scanData.visible.postValue(true)
            scanResultsList.postValue(emptyList())
            scanningState.postValue(true)
            // updateSsidStatus must run before the next line, because it is what assigns ssid.
            updateSsidStatus(SetupUtils.canReadWifiSsid(getApplication<Application>().applicationContext, true), true)
            scanData.deviceName.postValue(ssid)

            SetupUtils.checkBoxConnection(true) { _, isBoxConnected ->
                logWarning(tag, "checkBoxConnection callback landed isScanning=" + scanningState.value + " isBoxConnected=" + isBoxConnected)
                SetupUtils.lastApiStatus = isBoxConnected
                // The box check is asynchronous. If stopScan already set scanningState to false,
                // the callback does nothing. A null value, before the posted true lands, still
                // counts as scanning.
                if (scanningState.value != false) {
                    // isAlreadySetup
                    if (isBoxConnected) {
                        boxConnectedLiveData.postValue(true)
                        // An already set-up box ends the scan without the stop toast, and none of
                        // the scan jobs below are started.
                        stopScan(false)
                        return@checkBoxConnection
                    }

                    // The system Wi-Fi scan answers through the registered receiver, which ends in
                    // onWifiScanResults and fills band and channel.
                    wifiManager.startScan()

                    scope.launch(CoroutineName("[SVM-queryNIC]")) {
                        queryNICardAndScan()
                    }

                    scope.launch(CoroutineName("[SVM - GetExternalIp]")) {
                        // On success the external location replaces the SSID as the device name,
                        // and the SSID is kept when location is null. Non-JSON data is ignored.
                        DeviceApi.actions.identify(app.getApplicationContext(), object : ResultListener {
                            override fun onSuccess(data: Any?) {
                                if (data is JSONObject) {
                                    val response = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(data.toString(), ExternalIp::class.java)
                                    scanData.deviceName.postValue(response.location ?: ssid)
                                    scanData.deviceIp.postValue(response.ip)
                                }
                            }

                            override fun onError(error: DataError?) {
                                logError(tag, "getExternalIp failed error=$error")
                            }
                        })
                    }

                    // Gateway, first DNS server and BSSID are read from the current connection
                    // when this callback runs.
                    scanData.deviceModel.value = NetworkUtils.intToIpString(getDhcpInfo().gateway)
                    scanData.vendor.value = NetworkUtils.intToIpString(getDhcpInfo().dns1)
                    scanData.owner.value = wifiConnectionInfo.bssid
                } else {
                    logInfo(tag, "checkBoxConnection - do nothing because scanned stopped")
                }
            }
        } else {
            boxConnectedLiveData.postValue(true)
        }
    }

    fun stopScan(toast: Boolean) {
        // The children counts before and after cancelling are only logged, to show how many jobs
        // the stop affected.
        val job = scope.coroutineContext[Job]
        var count = job?.children?.count()
        logInfo(tag, "BEGIN stopScan JOB COUNT=$count")
        logMessage(tag, "stopScan shouldShowToast=$toast")
        if (toast) {
            val mainActivity = MainActivity.getActivity()
            mainActivity?.showMessageRes(R.string.mtp_scan_stopped)
        }

        // The scanner is stopped before the coroutines are cancelled and the UI reset. Both this
        // view model and the scanner's own listener call lead to updateUiAfterStopScan, which acts
        // only while scanningState is true.
        networkScanner.stopScan2(true)
        scope.coroutineContext.cancelChildren()
        updateUiAfterStopScan()
        count = job?.children?.count()
        logInfo(tag, "END stopScan JOB COUNT=$count")
    }

    override fun onProgressChanged(progress: Int) {
        // Only 1 to 99 are shown. 0 and 100 are dropped, so the text never reads 100%, and
        // updateUiAfterStopScan forces 99%.
        if (progress in 1..<100) {
            scanData.progress.postValue("$progress%")
        }
    }

    override fun onWifiScanResults() {
        // When canReadWifiSsid returns false, the scan list is searched for the access point this
        // phone is connected to. Otherwise band and channel both show a dash.
        val isScanFinished = SetupUtils.canReadWifiSsid(getApplication(), false)
        if (!isScanFinished) {
            val scanResults: List<ScanResult> = wifiManager.scanResults
            for (scanResult in scanResults) {
                if (scanResult.BSSID == wifiConnectionInfo.bssid) {
                    val sb = java.lang.StringBuilder()
                    // For a 2412 MHz result, for example, the text is "2.4 GHz" if is24GHzChannel
                    // accepts it. A 5 GHz match gives " 5GHz" with a leading space.
                    if (NetworkUtils.is24GHzChannel(scanResult.frequency)) sb.append("2.4 GHz")
                    if (NetworkUtils.is5GHzChannel(scanResult.frequency)) sb.append(" 5GHz")
                    scanData.extraMacs.value = sb.toString()
                    scanData.deviceOsVersion.value = NetworkUtils.frequencyToChannel(scanResult.frequency).toString()
                }
            }
        } else {
            scanData.extraMacs.postValue("-")
            scanData.deviceOsVersion.postValue("-")
        }
    }

    override fun onScanResultsReady(scanResults: List<DeviceDetails>) {
        for (deviceDetails in scanResults) {
            // Restriction is set on the DeviceDetails objects themselves before any list is built,
            // so every branch below posts marked devices.
            if (whitelist.contains(deviceDetails.displayName)) {
                deviceDetails.setRestricted(true)
            }
        }

        // Promotional cards are inserted after the first two devices
        if (SubscriptionManager.hasBoxSecureEdition()) {
            val list: MutableList<Any> = ArrayList()
            if (scanResults.size > 2) {
                list.addAll(scanResults.subList(0, 2))
            } else {
                list.addAll(scanResults)
            }

            list.add(UpgradeCard.BOX_NO_CTA)
            if (scanResults.size > 2) {
                list.addAll(scanResults.subList(2, scanResults.size))
            }
            scanResultsList.postValue(list)
            return
        } else if (SubscriptionManager.hasFreeAntivirus() || SubscriptionManager.getSubscriptionCount() == -2) {
            // Counts unrecognized devices. When a third one is reached, at least three devices
            // exist, so both subList calls are in range, and the card goes after index 1.
            var unsupported = 0

            for (deviceDetails in scanResults) {
                if (deviceDetails.isUnrecognizedType) {
                    if (unsupported > 1) {
                        val list: MutableList<Any> = ArrayList()
                        list.addAll(scanResults.subList(0, 2))
                        // Provider-linked users without a plan still get the list rebuilt, only
                        // without the trial card.
                        if (ProfileManager.getProfileStore().isProviderLinked() && !SubscriptionManager.hasAnyPlan()) {
                            logError(tag, "avoided MSP user to see buy. Check the code")
                        } else {
                            list.add(UpgradeCard.FREE_TRIAL_WITH_IOTS)
                        }
                        list.addAll(scanResults.subList(2, scanResults.size))
                        scanResultsList.postValue(list)
                        return
                    }
                    unsupported++
                }
            }
            // The counter is reset so the second pass can count recognized devices by the same
            // rule of three. If neither pass reaches three, control falls through to the plain
            // post at the end with no card.
            unsupported = 0

            for (deviceDetails in scanResults) {
                if (!deviceDetails.isUnrecognizedType) {
                    if (unsupported > 1) {
                        val list: MutableList<Any> = ArrayList()
                        list.addAll(scanResults.subList(0, 2))
                        if (ProfileManager.getProfileStore().isProviderLinked() && !SubscriptionManager.hasAnyPlan()) {
                            logError(tag, "skipped buy card for Msp Users")
                        } else {
                            list.add(UpgradeCard.FREE_TRIAL_NO_IOTS)
                        }
                        list.addAll(scanResults.subList(2, scanResults.size))
                        scanResultsList.postValue(list)
                        return
                    }
                    unsupported++
                }
            }
        } else if (hasAnyProduct()) {
            val subscriptionsCount = SubscriptionManager.getSubscriptionCount()
            val list: MutableList<Any> = ArrayList()
            if (scanResults.size > 2) {
                list.addAll(scanResults.subList(0, 2))
            } else {
                list.addAll(scanResults)
            }
            val subscription: SubscriptionBundle? = SubscriptionManager.findSubscriptionByBundleId(productPackageName)
            // Exactly one card at most is added: NO_SLOTS when the matching subscription needs
            // more slots, otherwise FREE_SLOTS carrying the count when it is nonzero, otherwise
            // none.
            if (subscription != null && subscription.needsSlotUpgrade()) {
                val upgradeCard: UpgradeCard = UpgradeCard.NO_SLOTS
                upgradeCard.setProductName(this.productPackageName)
                list.add(upgradeCard)
            } else if (subscriptionsCount != 0) {
                val upgradeCard: UpgradeCard = UpgradeCard.FREE_SLOTS
                upgradeCard.setFreeSlots(subscriptionsCount)
                list.add(upgradeCard)
            } else {
                logError(tag, "subscriptions MIX, check the code.")
            }
            if (scanResults.size > 2) {
                list.addAll(scanResults.subList(2, scanResults.size))
            }

            scanResultsList.postValue(list)
            return
        }

        // Reached when no subscription branch applies, or when the free-antivirus checks found
        // fewer than three devices of either kind.
        scanResultsList.postValue(scanResults)
    }

    /**
     * isSetupDone is the canReadWifiSsid result. When it is true, the SSID is not read and the
     * placeholder text is used instead.
     */
    fun updateSsidStatus(isSetupDone: Boolean, isScanning: Boolean) {
        if (isPhoneConnectedToWifi.value == false) {
            // With no Wi-Fi connection the previously stored ssid is shown, and ssid is left
            // unchanged.
            _statusText.postValue(getApplication<Application>().getString(R.string.mtp_no_connection_on_wifi, ssid))
            return
        }

        var packageConnected = "<unknown ssid>"
        if (!isSetupDone) {
            val wifiManager = getApplication<Application>().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // A networkId of -1 means the phone is not associated with a network, so the
            // placeholder stays.
            if (wifiManager.isWifiEnabled && wifiManager.connectionInfo.networkId != -1) {
                NetworkUtils.stripEnclosingChars(wifiManager.connectionInfo.ssid)?.let { packageConnected = it }
            }
        }
        if (isScanning) {
            _statusText.postValue(getApplication<Application>().getString(R.string.mtp_status_scanning, packageConnected))
        } else {
            _statusText.postValue(getApplication<Application>().getString(R.string.mtp_no_connection_on_wifi, packageConnected))
        }
        // The stored value is reused by startScan as the device name and as the fallback for a
        // missing external location.
        ssid = packageConnected
    }

    override fun onConnectivityChanged(context: Context, isPhoneConnectedToWifi: Boolean) {
        // Set synchronously so that a startScan right after this call sees the new state.
        this.isPhoneConnectedToWifi.value = isPhoneConnectedToWifi
        // Losing Wi-Fi while scanning, or before scanningState was first set, stops the scan with
        // the toast.
        if (!isPhoneConnectedToWifi && (scanningState.value != false)) {
            stopScanAndNotify()
        }
    }

    private fun stopScanAndNotify() {
        // Loading is cleared before stopScan so the spinner is hidden even if
        // updateUiAfterStopScan skips its work.
        scanData.loading.value = false
        stopScan(true)
    }

    private fun registerReceiver() {
        // The receiver is created once and reused. Re-registering the same instance uses the
        // existing object rather than a new one.
        if (wifiReceiver == null) {
            wifiReceiver = WifiScanReceiver(this)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        @SuppressLint("InlinedApi") val scanResultsAction = WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
        intentFilter.addAction(scanResultsAction)
        // From Android 13 the not-exported flag is passed, so the receiver is registered only for
        // broadcasts not exported to other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplication<Application>().registerReceiver(wifiReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            getApplication<Application>().registerReceiver(wifiReceiver, intentFilter)
        }
    }

    private fun unregisterReceiver2() {
        if (wifiReceiver != null) {
            try {
                getApplication<Application>().unregisterReceiver(wifiReceiver)
                wifiReceiver = null
            } catch (e: IllegalArgumentException) {
                logMessage(tag, "unregisterReceiver() failed with message " + e.message)
            }
        }
    }

    override fun updateUiAfterStopScan() {
        logWarning(tag, "updateUI after stop scan=" + scanningState.value)
        // Only acts while scanningState is true, so repeated stop calls reset the UI once.
        if (scanningState.value == true) {
            scanData.visible.postValue(false)
            onProgressChanged(99)
            icon.postValue(ContextCompat.getDrawable(getApplication(), R.drawable.wifi_on))
            scanningState.postValue(false)
            updateSsidStatus(SetupUtils.canReadWifiSsid(getApplication<Application>().applicationContext, true), false)
        }
    }

    /**
     * These three values are re-read from WifiManager on every access, so each use reflects the
     * connection at that moment.
     */
    private val ipAddress: Int
        get() = getDhcpInfo().ipAddress

    private val wifiConnectionInfo: WifiInfo
        get() = wifiManager.connectionInfo

    private fun getDhcpInfo(): DhcpInfo {
        return wifiManager.dhcpInfo
    }

    override fun onCleared() {
        super.onCleared()
        unregisterReceiver2()
        // Clearing the list first, then cancelling the whole scope, means no scan coroutine can
        // post results after the view model is gone.
        scanResultsList.postValue(emptyList())

        scope.coroutineContext.cancel()
        logWarning(tag, "onCleared")
    }

    companion object {
        private const val tag = "ScanViewModel"
    }
}
