/*
 * Keeps the device list screen's filter state (a search keyword and a protection status kind) and
 * republishes a filtered device list whenever that state or the device flow changes. Collection of
 * DeviceManagerV2's device flow starts in init and runs in viewModelScope. Each flow emission
 * either passes through unchanged or triggers publish, which queries DeviceManagerV2 again using
 * the current filters. The class also hands out the manager's status and subscription LiveData and
 * counts devices per protection state.
 */
package app.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.LoadState
import app.device2.DeviceManagerV2
import app.device3.DeviceItem
import app.device3.ProtectionStatus
import app.subscription.PlanCardManager
import app.subscription.SubscriptionBundle
import app.subscription.SubscriptionManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DeviceListViewModel : ViewModel() {
    private val tag = "DeviceListViewModel"

    /**
     * An empty string means no keyword filter.
     */
    private var query = ""

    /**
     * INVALID acts as "no status filter".
     */
    private var status = ProtectionStatus.StatusKind.INVALID

    private val devices = MutableLiveData<List<DeviceItem>>()

    init {
        viewModelScope.launch {
            DeviceManagerV2.observeDevices().collect(DeviceListCollector())
        }
    }

    inner class DeviceListCollector : FlowCollector<List<DeviceItem>> {
        override suspend fun emit(value: List<DeviceItem>) {
            // Without any filter the emitted list is shown as is
            if (status == ProtectionStatus.StatusKind.INVALID && query.isEmpty()) {
                devices.value = value
            } else {
                // With any filter active, the emitted list is not used; publish asks
                // DeviceManagerV2 again so the filter is applied to current data.
                publish()
            }
        }
    }

    /**
     * Copies both filters to locals first, so every branch sees one consistent pair.
     */
    private fun publish() {
        val keyword = query
        val kind = status
        // Picks the query from the filters. With keyword "" and AT_RISK it calls
        // getDevicesByStatus(AT_RISK). With "cam" and INVALID it calls searchDevices("cam"). With
        // "cam" and AT_RISK it calls searchDevicesByStatus. When both filters are cleared it
        // passes INVALID to getDevicesByStatus.
        val value = if (keyword.isEmpty()) {
            DeviceManagerV2.getDevicesByStatus(kind)
        } else if (kind == ProtectionStatus.StatusKind.INVALID) {
            DeviceManagerV2.searchDevices(keyword = keyword)
        } else {
            DeviceManagerV2.searchDevicesByStatus(kind, keyword = keyword)
        }

        devices.value = value
    }

    val deviceList: LiveData<List<DeviceItem>>
        get() = devices

    val protectionSummary: LiveData<LoadState>
        get() = DeviceManagerV2.statusLive

    fun setRefreshing() {
        DeviceManagerV2.refreshDevices(false)
    }

    /**
     * Every read of this property builds a new mapped LiveData. Each value also updates
     * PlanCardManager with a mutable copy of the list before the unchanged list is passed on.
     */
    val deviceItems: LiveData<List<SubscriptionBundle>>
        get() = SubscriptionManager.getSubscriptionsLiveData().map { value ->
            PlanCardManager.getInstance().update(value.toMutableList())
            value
        }

    fun clearStatus() {
        status = ProtectionStatus.StatusKind.INVALID
        publish()
    }

    fun setStatus(status: ProtectionStatus.StatusKind) {
        this.status = status
        publish()
    }

    fun setQuery(query: String) {
        this.query = query
        publish()
    }

    /**
     * Picking the active kind again clears the filter. For example, AT_RISK then AT_RISK leaves
     * INVALID.
     */
    fun toggleStatus(status: ProtectionStatus.StatusKind) {
        if (status == this.status) {
            clearStatus()
        } else {
            setStatus(status)
        }
    }

    fun clearQuery() {
        query = ""
        publish()
    }

    fun isStatus(kind: ProtectionStatus.StatusKind): Boolean {
        return status == kind
    }

    /**
     * Any kind other than PROTECTED or AT_RISK, INVALID included, is shown as DISCONNECTED.
     */
    fun toCategory(status: ProtectionStatus.StatusKind): ProtectionStatus.ProtectionDisplay {
        return when (status) {
            ProtectionStatus.StatusKind.PROTECTED -> ProtectionStatus.ProtectionDisplay.PROTECTED
            ProtectionStatus.StatusKind.AT_RISK -> ProtectionStatus.ProtectionDisplay.AT_RISK
            else -> ProtectionStatus.ProtectionDisplay.DISCONNECTED
        }
    }

    /**
     * Counts over the full device list, ignoring the keyword and status filters, by comparing each
     * device's getProtectionState result.
     */
    fun countByStatus(status: ProtectionStatus.StatusKind): Int {
        val devices = DeviceManagerV2.getAllDevices()
        return when (status) {
            ProtectionStatus.StatusKind.PROTECTED -> {
                var counter = 0
                devices.forEach { device ->
                    val category = device.protectionStatus.getProtectionState(device)
                    if (category == ProtectionStatus.ProtectionState.PROTECTED) {
                        counter++
                    }
                }
                counter
            }
            ProtectionStatus.StatusKind.AT_RISK -> {
                var counter = 0
                devices.forEach { device ->
                    val category = device.protectionStatus.getProtectionState(device)
                    if (category == ProtectionStatus.ProtectionState.AT_RISK) {
                        counter++
                    }
                }
                counter
            }
            ProtectionStatus.StatusKind.DISCONNECTED -> {
                var counter = 0
                devices.forEach { device ->
                    val category = device.protectionStatus.getProtectionState(device)
                    if (category == ProtectionStatus.ProtectionState.DISCONNECTED) {
                        counter++
                    }
                }
                counter
            }
            else -> {
                // INVALID or any unlisted kind returns the total number of devices.
                return devices.size
            }
        }
    }
}
