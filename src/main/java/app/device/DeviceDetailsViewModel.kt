package app.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.common2.LoadState
import app.common2.Logger
import app.common2.Outcome
import app.connect.ConnectTypes
import app.connect.DataError
import app.data.threat.DeviceTask
import app.data.threat.TaskRepository
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.device3.DeviceItem
import app.device3.ProtectionStatus
import app.devices.list.ProfileManager
import app.subscription.PlanCardManager
import app.subscription.SubscriptionBundle
import app.subscription.SubscriptionManager
import app.status.DeviceStatus
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import install.EnableAppResult
import install.Product
import install.ProductItem
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Per-device view model that looks up a cached DeviceItem by deviceId, keeps it current from
 * DeviceManagerV2's stream, and exposes device properties, task starts and product enabling to the
 * screen as LiveData. Most accessors read the cached device and fall back to false, null or an
 * empty string when it is null.
 */
class DeviceDetailsViewModel(
    val deviceId: String,
) : ViewModel() {

    /**
     * Starts from a synchronous lookup that may return null. The init collector replaces it on
     * every emission of observeDevice, so later reads see the newest item.
     */
    var device: DeviceItem? = DeviceManagerV2.findDeviceById(deviceId)
        private set

    private var selectedMode = 0

    /**
     * resetTask queues null as the pending task, cancelTask clears the current task, and setTask
     * queues a real task. All three do nothing if the device or its config is null.
     */
    fun resetTask() {
        device?.deviceConfig?.queuePending(null)
    }

    fun cancelTask() {
        device?.deviceConfig?.setCurrent(null)
    }

    fun setTask(task: DeviceTask) {
        device?.deviceConfig?.queuePending(task)
    }

    fun setTaskType(task: ConnectTypes.TaskId) {
        device?.deviceCache?.setTaskId(task)
    }

    /**
     * startRemoteTask sets remoteTask and locate sets pendingTask. Both are set before the
     * repository call, so they hold the task even when that call fails.
     */
    var remoteTask: DeviceTask? = null
        private set
    var pendingTask: DeviceTask? = null
        private set

    /**
     * Runs on the IO dispatcher and emits one Outcome. The pending task in the config is applied
     * only on Success, so a failed start leaves the queued task in place.
     */
    fun startRemoteTask(task: DeviceTask): LiveData<Outcome> = liveData(Dispatchers.IO) {
        remoteTask = task
        val outcome = TaskRepository.startTask(task, deviceId)
        if (outcome is Outcome.Success) {
            device?.deviceConfig?.applyPending()
        }
        emit(outcome)
    }

    /**
     * Each read builds a new LiveData from the flow, so an observer should keep the returned
     * instance rather than reading the property again.
     */
    val deviceLive: LiveData<DeviceItem?>
        get() = DeviceManagerV2.observeDevice(deviceId).asLiveData()

    fun isEnabled() = device?.isAgentOk() ?: false

    fun disableProtection() {
        // If the device is null, the timestamp is cleared under an empty-string id.
        val id = device?.deviceId ?: ""
        DevicesRepository.clearEnableTimestamp(id, Product.PROTECTION)
    }

    /**
     * The enable timestamp is written at once, using PROTECTION when product is null.
     * enableProduct runs only after the returned LiveData becomes active. A null device emits an
     * unknown-error Failure.
     */
    fun enableApp(product : Product? = null, enable : Boolean = false): LiveData<Outcome> {
        DevicesRepository.setEnableTimestamp(deviceId, product ?: Product.PROTECTION)
        return liveData (Dispatchers.IO){
            device?.let {
                val outcome = DevicesRepository.enableProduct(it, product, enable)
                emit(outcome)
            } ?: emit(Outcome.Failure(DataError.ErrorCode.unknown()))
        }
    }

    /**
     * Only the device id reaches startLocateTask. The task object is just stored in pendingTask.
     */
    fun locate(task: DeviceTask): LiveData<Outcome> = liveData(Dispatchers.IO) {
        pendingTask = task
        val outcome = TaskRepository.startLocateTask(deviceId)
        if (outcome is Outcome.Success) {
            device?.deviceConfig?.applyPending()
        }
        emit(outcome)
    }

    val policyLive: LiveData<LoadState>?
        get() = device?.statusFlow

    val deviceStatus: ProtectionStatus.ProtectionState?
        get() =  device?.protectionLevel

    val deviceState: ProtectionStatus.SetupIssue?
        get() =  device?.riskLevel

    val isActive: Boolean
        get() = device?.isAgentOk() ?: false

    val scheduleLive: LiveData<LoadState>?
        get() = device?.pausedStream

    /**
     * Reduces the repository's task list to one report through selectLatestReport. It reads the
     * cached device at mapping time, so the choice depends on the device's location at that
     * moment.
     */
    private val latestReport = TaskRepository.observeTasks(deviceId).map { reports ->
        selectLatestReport(reports)
    }

    /**
     * refreshDevice runs before the collector starts, so it uses the device found at construction.
     * If that device is null, nothing is fetched.
     */
    init {
        refreshDevice()
        // Keep the cached device in sync with the manager's updates
        viewModelScope.launch {
            DeviceManagerV2.observeDevice(deviceId).collect { device = it }
        }
    }

    fun refreshDevice() {
        device?.let { DeviceManagerV2.fetchDeviceInfo(it) }
    }

    val reportsLive: LiveData<DeviceTask?>
        get() = latestReport

    val reportsFlow: LiveData<List<DeviceTask>>
        get() = TaskRepository.observeDeviceTasks(deviceId)

    fun isInternetPaused(): Boolean {
        return device?.isInternetPaused ?: false
    }

    fun isAntiTheft(): Boolean {
        return device?.hasConnectApp()?:false
    }

    fun hasPendingLocation(): Boolean {
        return device?.isConnectDevice()?: false
    }

    val locateEnabled: Boolean?
        get()= device?.hasTasks()
    /**
     * A mapped LiveData updates its value only while it has an observer, so this can be null if
     * nothing observes reportsLive.
     */
    val latestTaskType: ConnectTypes.TaskId?
        get() = latestReport.value?.taskId
    val lastLocation: String
        get() = device?.deviceCache?.locationInfo?.address?:""
    val deviceListLive: LiveData<List<DeviceItem>>
        get() = DevicesRepository.devicesFlow.asLiveData()

    /**
     * If the device is null, an error is logged under TAG and nothing is toggled.
     */
    fun toggleInternetPause(){
        device?.let {DevicesRepository.toggleInternetPaused(it, false)
        } ?: Logger.logError(TAG, "Cannot toggle internet pause for null device")
    }

    // A locate report without a known position (-1) is skipped in favour of the next one
    private fun selectLatestReport(reports: List<DeviceTask>): DeviceTask? {
        // The first item is treated as the newest. For example, with reports [locate, other] and a
        // cached latitude of -1.0, the result is other. With only [locate], getOrNull(1) gives
        // null.
        if (reports.isEmpty()) return null
        val latest = reports.first()
        return if (latest.taskId == ConnectTypes.TaskId.TASK_ID_LOCATE &&
            (device?.deviceCache?.locationInfo?.latitude == -1.0 || device?.deviceCache?.locationInfo?.longitude == -1.0)
        ) {
            reports.getOrNull(1)
        } else {
            latest
        }
    }

    val runningTask: DeviceTask?
        get() = device?.deviceConfig?.current

    var selectedModeValue: Int
        get() = selectedMode
        set(value) {
            selectedMode = value}
    val deviceCode: String?
        get() = device?.deviceOs

    /**
     * If the device or its host name is null, the name falls back to a localized resource string.
     */
    val deviceName: String
        get() = device?.boxHostName ?: GlobalApp.getAppContext().getString(R.string.device_details)

    /**
     * Reads the PROTECTION timestamp that enableApp sets and disableProtection clears.
     */
    val protectionCheckTime: Long
        get() = DevicesRepository.getEnableTimestamp(device?.deviceId ?: "", Product.PROTECTION)

    /**
     * Counts the availableModules entries whose product the device reports as active. A null
     * device counts 0, because the comparison with true fails.
     */
    fun countActiveModules(): Int {
        val modules = availableModules
        return if (Objects.nonNull(modules) && modules.isEmpty()) {
            0
        } else (modules).asSequence()
            .filter{ device?.isProductActive(it.installProduct) == true }
            .count()
    }

    fun isTaskIdle(task: DeviceTask): Boolean {
        return task.getState() == DeviceTask.TaskState.IDLE
    }

    /**
     * Built fresh on every read, with PROTECTION always first. VPN is added if the profile is not
     * provider-linked, is an organization admin, or has a VPN subscription. PARENTAL is added
     * unless the state is CANNOT_INSTALL, and a null device also adds it. For example, a linked
     * non-admin profile without VPN gives [PROTECTION, PARENTAL].
     */
    val availableModules: MutableList<ProductItem>
        get() {
            val modules = mutableListOf(
                ProductItem(Product.PROTECTION)
            )

            val profile = ProfileManager.getProfileStore()
            if(!profile.isProviderLinked ||
                profile.isOrganizationAdmin ||
                SubscriptionManager.hasVpn()) {
                modules.add(ProductItem(Product.VPN))
            }

            if (device?.parentalInstallState != DeviceStatus.CANNOT_INSTALL) {
                modules.add(ProductItem(Product.PARENTAL))
            }
            return modules
        }

    /**
     * True only when the device has a profileId, that profile is found, and it is marked as a
     * child.
     */
    fun isRemoteLockEnabled(): Boolean {
        device?.let { device ->
            return device.profileId?.let { ProfileManager.findProfileById(it)?.isChild }?:false
        }
        return false
    }


    /**
     * Each read creates a new mapped LiveData. Every emitted list is passed to PlanCardManager as
     * a copy and then returned unchanged.
     */
    val definitionsLive: LiveData<List<SubscriptionBundle>>
        get() {
            return SubscriptionManager.getSubscriptionsLiveData().map {
                storeReports(it)
            }
        }

    private fun storeReports(list: List<SubscriptionBundle>): List<SubscriptionBundle>{
        PlanCardManager.getInstance().update(list.toList())
        return list
    }
    companion object {
        private const val TAG: String = "DeviceDetailsViewModel"
    }
}
