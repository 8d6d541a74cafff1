/*
 * Keeps an in-memory snapshot of device items and answers queries against it. The snapshot is
 * filled by a coroutine that starts when the object is first used. That coroutine collects the
 * repository's device flow, replaces the list on each non-empty emission and posts Done to a
 * LiveData status. Query methods filter the snapshot by protection state, device type, profile,
 * box id or keyword. Flow-returning methods delegate to the repository instead. A separate
 * settings list holds at most one DeviceState per device id. clearDevices empties both lists and
 * sets the status back to Loading until the collector sees another non-empty emission.
 */
package app.device2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common2.LoadState
import app.common2.Logger
import app.device3.DeviceSubsInfo
import app.device3.DeviceItem
import app.device3.DeviceState
import app.device3.ProtectionStatus
import app.device3.ProtectionStatus.ProtectionState
import app.device3.ProtectionStatus.StatusKind
import app.subscription.SubscriptionManager
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object DeviceManagerV2 {

    /**
     * The collector and the cache loader both swap in a whole new list from IO threads. Volatile
     * makes the new reference visible to readers on other threads, and copy-on-write lets filters
     * iterate while clear() runs.
     */
    @Volatile
    private var devicesList = CopyOnWriteArrayList<DeviceItem>()
    private val settingsList = CopyOnWriteArrayList<DeviceState>()
    /**
     * Starts at Loading and becomes Done after the first non-empty emission; resetStatus and
     * clearDevices return it to Loading. postValue delivers on the main thread later, so
     * getSyncStatus called right afterwards may still return the previous value.
     */
    private val statusLiveData = MutableLiveData<LoadState>(LoadState.Loading)

    init {
        startObservingDevicesList()
    }

    fun observeDevices(): Flow<List<DeviceItem>> {
        return devicesFlow
    }

    val devicesFlow: Flow<List<DeviceItem>> get() = DevicesRepository.devicesFlow

    fun resetStatus() {
        statusLiveData.postValue(LoadState.Loading)
    }

    @JvmStatic
    fun getSyncStatus(): LoadState? {
        return statusLive.value
    }

    private fun startObservingDevicesList() {
        CoroutineScope(Dispatchers.IO).launch {
            DevicesRepository.instance.devicesFlow.collect { devices ->
                if (devices.isNotEmpty()) {
                    Logger.logInfo("DeviceManagerV2", "Updating devices:${devices.size}")
                    // This replaces the reference rather than mutating it, so any list obtained
                    // earlier from getAllDevices keeps its old contents.
                    devicesList = CopyOnWriteArrayList(devices)
                    statusLiveData.postValue(LoadState.Done)
                }
            }
        }
    }

    val statusLive: LiveData<LoadState> get() = statusLiveData

    private var autoRefreshEnabled = true

    fun setAutoRefreshEnabled(enabled: Boolean) {
        autoRefreshEnabled = enabled
    }

    fun refreshDevices(ignoreIssues: Boolean) {
        // A refresh is skipped when auto refresh is disabled or when the current status is Idle.
        // With ignoreIssues true, loadIssues is also called after refreshDevices.
        if (!autoRefreshEnabled) return
        if (getSyncStatus() is LoadState.Idle) {
            Logger.logError("DeviceManagerV2", "List devices already in progress. skipping...")
            return
        }

        val scope = DevicesRepository.instance
        scope.refreshDevices()
        if (ignoreIssues) {
            scope.loadIssues()
        }
    }

    fun getAllDevices(): List<DeviceItem> {
        // Returns the current backing list rather than a copy.
        return devicesList
    }

    fun observeDevice(deviceId: String): Flow<DeviceItem?> {
        val repository = DevicesRepository.instance

        return repository.getDeviceFlow(deviceId)
    }

    fun getAllDevicesFlow(): Flow<List<DeviceItem>> {
        val repository = DevicesRepository.instance

        return repository.allDevicesFlow
    }

    fun getUnprotectedDevices(): List<DeviceItem> {
        // The protection state is computed per item by passing the item back into its own
        // protectionStatus.
        return devicesList.filter {
            it.protectionStatus.getProtectionState(it) == ProtectionState.DISCONNECTED
        }
    }

    @JvmStatic
    fun countUnprotectedDevices(): Int {
        // Counts only non-network items that are secured, not pending and not AV-free. For
        // example, three secured, non-pending items where one is AV-free give 2.
        return getNonNetworkDevices().count {
            it.isSecured() &&
                    !it.isProtectionPending() &&
                    !it.protectionStatus.isAvFree()
        }
    }

    fun getAllManagedDevices(): List<DeviceItem> {
        return devicesList.filter { it.isSecured() }
    }

    /**
     * Maps a product identifier to a localized label. A null or unknown identifier falls through
     * to the pending string. The identifier ending in ".cl" uses the classic format only while an
     * active classic subscription exists, and the product format otherwise.
     */
    fun getDeviceDisplayName(productName: String?): String {

        val appContext = GlobalApp.getAppContext()

        val dsName = when (productName) {
            "com.lantavia.iossecurity" ->
                appContext.getString(R.string.DEVICES_ACTIVATED_CLASSIC, "iOS")

            "com.lantavia.avfree" -> {
                // titlecase on the first character turns "windows" into "Windows"; the same is
                // done for "android" below.
                val os = "windows".replaceFirstChar { it.titlecase(Locale.ROOT) }
                appContext.getString(R.string.DEVICES_ACTIVATED_CLASSIC, os)
            }

            "com.lantavia.iosprotection" ->
                appContext.getString(R.string.DEVICES_ACTIVATED_PRODUCT, "iOS")

            "com.lantavia.cl" -> {
                val dsWindows = "windows".replaceFirstChar { it.titlecase(Locale.ROOT) }
                if (SubscriptionManager.INSTANCE.hasActiveClassic()) {
                    appContext.getString(R.string.DEVICES_ACTIVATED_CLASSIC, dsWindows)
                } else
                    appContext.getString(R.string.DEVICES_ACTIVATED_PRODUCT, dsWindows)
            }

            "com.lantavia.bms" -> {
                val os = "android".replaceFirstChar { it.titlecase(Locale.ROOT) }
                appContext.getString(R.string.DEVICES_ACTIVATED_PRODUCT, os)
            }

            "com.lantavia.avformac" ->
                appContext.getString(R.string.DEVICES_ACTIVATED_PRODUCT, "macOS")

            else ->
                appContext.getString(R.string.DEVICES_PROTECTION_PENDING)
        }
        return dsName
    }


    val deviceTypeNames: List<String> get() {
        // Despite its name, this returns the upper-cased first MAC address of each non-network
        // item whose protectedFlag is exactly 1.
        return getNonNetworkDevices()
            .filter {
                it.protectionStatus.protectedFlag == 1
            }
            .map { it.firstMacAddress.uppercase() }
    }

    fun getNonNetworkDevices(): List<DeviceItem> {
        return devicesList.filter { it.deviceType != "network_equipment" }
    }

    fun getAtRiskDevices(): List<DeviceItem> {
        return devicesList.filter {
            it.protectionStatus.getProtectionState(it) == ProtectionState.AT_RISK
        }
    }

    fun getDevicesByStatus(status: StatusKind): List<DeviceItem> {

        // Any kind other than the three listed returns the backing list itself, not a filtered
        // copy.
        return when (status) {
            StatusKind.PROTECTED ->
                devicesList.filter {
                    it.protectionStatus.getProtectionState(it) == ProtectionState.PROTECTED
                }

            StatusKind.AT_RISK ->
                devicesList.filter {
                    it.protectionStatus.getProtectionState(it) == ProtectionState.AT_RISK
                }

            StatusKind.DISCONNECTED ->
                devicesList.filter {
                    it.protectionStatus.getProtectionState(it) == ProtectionState.DISCONNECTED
                }

            else ->
                devicesList
        }
    }

    fun searchDevicesByStatus(status: StatusKind, keyword: String): List<DeviceItem> {
        // Kotlin's lowercase() is locale-invariant, so the match is a case-insensitive substring
        // test on the name, the lookup name or any MAC vendor. An empty keyword matches every
        // item.
        val lowerQuery = keyword.lowercase()
        return getDevicesByStatus(status).filter {

            it.name.lowercase().contains(lowerQuery) ||
                    it.lookupName.lowercase().contains(lowerQuery) ||
                    it.macVendors.any { vendor ->
                        vendor.vendor.lowercase().contains(lowerQuery)
                    }
        }
    }

    fun searchDevices(keyword: String): List<DeviceItem> {
        val lowerQuery = keyword.lowercase()
        // An empty keyword returns the backing list unfiltered instead of a copy.
        return if (keyword.isNotEmpty()) {
            devicesList.filter {

                it.name.lowercase().contains(lowerQuery) ||
                        it.lookupName.lowercase().contains(lowerQuery) ||
                        it.macVendors.any { vendor ->
                            vendor.vendor.lowercase().contains(lowerQuery)
                        }

            }
        } else {
            devicesList
        }
    }

    @JvmStatic
    fun findDeviceById(id: String?): DeviceItem? {
        // A null id returns null without scanning; otherwise the first item with an equal deviceId
        // is returned.
        if (id == null) return null
        return devicesList.find { it.deviceId == id }
    }

    @JvmStatic
    fun isDeviceOnline(id: String?): Boolean = findDeviceById(id)?.isOffline() == false

    @JvmStatic
    fun isBoxDevice(id: String?): Boolean {
        // A null or empty id, or an id not in the list, gives false; otherwise the result is
        // whether the item is network equipment.
        if (!id.isNullOrEmpty()) {
            val device = findDeviceById(id)
            if (device != null) {
                return device.isNetworkEquipment()
            }
        }
        return false
    }

    @JvmStatic
    fun hasOnlineDevices(): Boolean {
        // True as soon as any item in the snapshot is network equipment.
        return devicesList.any { it.isNetworkEquipment() }
    }

    fun isDeviceActive(deviceId: String): Boolean {
        val device = findDeviceById(deviceId)

        // An unknown id gives false.
        return device?.isConnectDevice() ?: false
    }

    fun hasUnreachableDevice(): Boolean {
        // Only non-network items are checked, and one with active protection is enough to return
        // true.
        return devicesList.filter { !it.isNetworkEquipment() }.any { it.isProtectionActive() }
    }

    @JvmStatic
    fun clearDevices() {
        // Both lists are cleared in place, so lists handed out by getAllDevices become empty as
        // well. Filtered results already returned are separate copies and keep their contents.
        settingsList.clear()
        devicesList.clear()
        resetStatus()
    }

    // Placeholder item holding only the id, with every other field at its empty value
    @JvmStatic
    fun createEmptyDevice(deviceId: String): DeviceItem {
        return DeviceItem(
            deviceId, "", "", "", "", "", "", 0L, 0L, 0, false, "", "", 0, 0L, "", 0L, 0, 0, 1, false, "",
            "", emptyList(), emptyList(), emptyList(), emptyMap(), ProtectionStatus(),
            DeviceSubsInfo(), emptyList()
        )
    }

    @JvmStatic
    fun loadDevicesFromCacheIfNeeded(onDevicesLoaded: () -> Unit) {
        val devices = getAllDevices()

        // A non-empty cache calls back at once; otherwise the callback runs once on an IO thread,
        // after the first emission's devices replace the cached list.
        if (devices.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                val loaded = DevicesRepository.instance.devicesFlow.first()
                // If the first emission is empty, the list stays empty and the callback still
                // runs.
                if (loaded.isNotEmpty()) {
                    devicesList = CopyOnWriteArrayList(loaded)
                }
                onDevicesLoaded()
            }

        } else {
            onDevicesLoaded()
        }
    }

    fun fetchDeviceInfo(device: DeviceItem?): Boolean {

        // A null device logs an error and returns false; otherwise the device is passed to the
        // repository's loadDeviceInfo.
        device?.let {
            val scope = DevicesRepository.instance
            scope.loadDeviceInfo(it)
        }?: run  {
            Logger.logError("DeviceManagerV2", "Cannot fetch info for a null device. Aborting")
            return false
        }

        return true
    }

    fun setStatus(status: LoadState) {
        statusLiveData.postValue(status)
    }

    fun addSettings(settings: DeviceState) {
        // The first settings stored for a device id win. A later call with the same id is ignored
        // rather than replacing the stored entry.
        if(settingsList.isNotEmpty()) {
            for(item in settingsList) {
                if(item.deviceId == settings.deviceId) {
                    return
                }
            }
        }
        settingsList.add(settings)
    }

    @JvmStatic
    fun getDevicesByProfile(profileId: String): List<DeviceItem> {
        return devicesList.filter { it.profileId == profileId }
    }

    @JvmStatic
    fun getDevicesExcludingProfile(profileId: String): List<DeviceItem> {
        return devicesList.filter { it.profileId != profileId }
    }

    fun findSettings(deviceId: String): DeviceState? {
        return settingsList.firstOrNull {
            it.deviceId == deviceId
        }
    }

    fun getDevicesByBoxId(boxDeviceId: String): List<DeviceItem> {
        return devicesList.filter { it.boxDeviceId == boxDeviceId }
    }

    fun observeDevicesUnderBox(boxDeviceId: String): Flow<List<DeviceItem>> {

        // The filter runs again on each emission of the repository's all-devices flow.
        return this.getAllDevicesFlow()
            .map { devices ->
                devices.filter { device ->
                    device.boxDeviceId == boxDeviceId
                }
            }
    }

    @JvmStatic
    fun getOnlineDeviceIds(): List<String> {

        return devicesList.filter { it.isNetworkEquipment() }
            .map { it.deviceId }
    }

    @JvmStatic
    fun getOnlineDevices(): List<DeviceItem> {

        return devicesList.filter { it.isNetworkEquipment() }
    }

    fun findDeviceByBoxId(boxDeviceId: String): DeviceItem? {

        // Only network-equipment items are searched, matching on their own deviceId.
        return getOnlineDevices()
            .find { it.deviceId == boxDeviceId }
    }

    @JvmStatic
    fun findSpeakerId(): String {

        // Boxes are checked in list order, looking at their attached items of type "speakers". The
        // id returned is the box's, not the speaker's. It is returned when a speaker's first MAC
        // vendor contains either listed substring, compared case-sensitively; an empty string
        // means no match.
        val boxes = getOnlineDevices()

        boxes.forEach {

            val devs = getDevicesByBoxId(it.deviceId).filter { dev -> dev.deviceType == "speakers" }
            for(dev in devs) {
                val vendor = dev.firstMacVendor
                if (vendor.contains("Amazon") ||
                    vendor.contains("Google")) {
                    return it.deviceId
                }
            }
        }

        return ""
    }

    @JvmStatic
    fun findFirstNonBoxDevice(): DeviceItem? {

        // Returns the first network-equipment item whose profile is null or whose
        // isConnectionFresh() is not true.
        return getOnlineDevices()
            .firstOrNull { it.profile?.isConnectionFresh() != true }
    }

    @JvmStatic
    fun getDevicesUnderBoxes(): List<DeviceItem> {
        // Gathers attached items with isInternetPaused from every box. For example, two boxes with
        // three and two attached items, one paused under each, give a list of 2.
        val pausedDevices = arrayListOf<DeviceItem>()

        getOnlineDevices().forEach { box ->

            val currentBoxDevices = getDevicesByBoxId(box.deviceId)

            pausedDevices.addAll(currentBoxDevices.filter { dev -> dev.isInternetPaused })
        }

        return pausedDevices
    }
}
