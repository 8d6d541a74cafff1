/*
 * Exposes one device's settings to the UI as getters, change checks and a few edit, load and save
 * actions. The device is looked up once by id when the view model is built, and every getter falls
 * back to false, zero, an empty string or null when it is not found. loadDeviceSettings fills the
 * device through DevicesRepository and reports progress in settingsState. Edits go straight into
 * the device's tracked values, hasPendingChanges reads their changed flags, and saveChanges sends
 * them back through the repository.
 */
package app.devices.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.common2.LoadState
import app.common2.Outcome
import app.connect.DataError
import app.device2.DeviceIconMapper
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.device3.DeviceItem
import app.device3.PortFwdRule
import app.device3.TrackedValue
import app.profiles.DeviceAccountItem
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceSettingsViewModel(private val deviceId: String) : ViewModel() {

    private val device: DeviceItem? = DeviceManagerV2.findDeviceById(deviceId)

    /**
     * Starts as Loading and stays there when the device is missing, since loadDeviceSettings posts
     * only when it is found.
     */
    private val state = MutableLiveData<LoadState>(LoadState.Loading)

    private var settingsLoaded = false

    val isNetworkEnabled: Boolean
        get() = device?.isNetworkEnabled() ?: false

    val isUserNameEmpty: Boolean
        get() = device?.labelFlow?.value?.isNotEmpty() != false

    val isDeviceFlagged: Boolean
        get() = device?.isParentalInstalled() ?: false

    val isLocked: Boolean
        get() {
            return device?.isMobileDevice() ?: false
        }

    val isReadOnly: Boolean
        get() {
            // Read-only when the label is empty, any port rule is invalid, or the online value is
            // true with an out-of-range description code.
            return !isUserNameEmpty || hasUnsetAccount() || isInvalidPin
        }

    val isEnabledFlag: Boolean
        get() {
            return device?.isWindows() ?: false
        }

    val isInvalidPin: Boolean
        get() {
            // The code is checked only while the online value is true; with it true, "300" or
            // "abc" gives true and "10" gives false.
            val value = device?.onlineFlow?.value
            if (value != true) {
                return false
            }
            // only codes in 2..255 are accepted
            val code = device?.descriptionFlow?.value?.toIntOrNull()
            return code == null || code !in 2..255
        }

    val flagLiveData: TrackedValue<Boolean>?
        get() = device?.onlineFlow

    val nameLiveData: MutableLiveData<String?>?
        get() = device?.alerts

    val isDeviceActive: Boolean
        get() = device?.isManaged ?: false

    val deviceName: String
        get() {
            return device?.firstMacVendor ?: ""
        }

    val subtitle: String
        get() = device?.firstMacAddress ?: ""

    val tertiaryValue: String
        get() = device?.deviceNameFlow?.value ?: ""

    val primaryStatus: TrackedValue<String>?
        get() = device?.labelFlow

    val statusValue: TrackedValue<DeviceAccountItem>?
        get() = device?.threatFlow

    val deviceFlagStatus: TrackedValue<Boolean>?
        get() = device?.booleanFlow

    val identifier: String?
        get() = device?.osDisplayName

    val secondaryName: String
        get() = device?.ip ?: ""

    val itemCount: Int
        get() {
            // Counts IP and MAC addresses together, e.g. two IPs and one MAC give 3.
            return device?.let { it.ipAddresses.size + it.macAddresses.size } ?: 0
        }

    val nameScore: Int
        get() {
            val id = device?.idFlow?.value ?: ""
            return DeviceIconMapper.getIconMapping(id).iconRes
        }

    val maskedNameScore: Int
        get() {
            val id = device?.idFlow?.value ?: ""
            return DeviceIconMapper.getIconMapping(id).stringRes
        }

    val hasAccountsList: Boolean
        get() = !device?.issues.isNullOrEmpty()

    val windowsAccounts: MutableList<PortFwdRule>
        get() = device?.rulesList ?: arrayListOf()

    val settingsState: LiveData<LoadState>
        get() = state

    fun hasUnsetAccount(): Boolean {
        val rules = device?.rulesList
        if (!rules.isNullOrEmpty()) {
            // Any rule whose isValid is false counts; an empty or missing list gives false.
            return rules.any { !it.isValid() }
        }
        return false
    }

    /**
     * Takes the first LAN address up to and including its last dot, e.g. "192.168.1.1" gives
     * "192.168.1."; without a dot lastIndexOf is -1, so the prefix is empty.
     */
    private fun getDomainPrefix(): String {
        return device?.issues?.let { list ->
            val first = list.firstOrNull()
            first?.subSequence(0, first.lastIndexOf(".") + 1)?.toString()
        } ?: ""
    }

    fun hasPrimaryValue(): Boolean {
        return device?.labelFlow?.isChanged ?: false
    }

    fun hasSecondaryValue(): Boolean {
        return device?.deviceNameFlow?.isChanged ?: false
    }

    fun hasTertiaryValue(): Boolean {
        return device?.descriptionFlow?.isChanged ?: false
    }

    fun hasStatusEntry(): Boolean {
        return device?.threatFlow?.isChanged ?: false
    }

    fun hasNameValue(): Boolean {
        return device?.idFlow?.isChanged ?: false
    }

    fun hasDeviceMeta(): Boolean {
        // Needs both an active product and a non-null protectionPackage.
        val hasActive = device?.hasActiveProduct() ?: false
        val productActive = device?.protectionPackage != null
        return hasActive && productActive
    }

    fun setDisplayValue(value: String) {
        device?.setDeviceValue(value)
    }

    fun setFlagEnabled(newValue: Boolean) {
        device?.setCacheEnabled(newValue)
    }

    fun refreshDevice() {
        device?.clear()
    }

    fun loadDeviceSettings() {
        if (!settingsLoaded) {
            // settingsLoaded turns true only after loadDeviceDetails returns, and from then on
            // calls do nothing; Idle is posted before the load and Done after it, through
            // postValue because this runs on the IO dispatcher.
            viewModelScope.launch(Dispatchers.IO) {
                device?.let {
                    state.postValue(LoadState.Idle)
                    DevicesRepository.loadDeviceDetails(it)
                    settingsLoaded = true
                    state.postValue(LoadState.Done)
                }
            }
        }
    }

    /**
     * Emits one Outcome: Success(0) without calling the repository when nothing changed, Failure
     * when the device is missing, otherwise the result of syncDeviceSettings.
     */
    fun saveChanges(): LiveData<Outcome> = liveData(context = Dispatchers.IO) {
        if (hasPendingChanges()) {
            if (device != null) {
                val result = DevicesRepository.syncDeviceSettings(device)
                emit(result)
            } else {
                emit(Outcome.Failure(DataError.factory.create()))
            }
        } else {
            emit(Outcome.Success(0))
        }
    }

    fun hasPendingChanges(): Boolean {
        return device?.let {
            val rules = it.rulesList
            // The return inside the inline let leaves hasPendingChanges itself, so one unsaved
            // rule is enough; a null flow below counts as unchanged.
            if (rules.any { r -> !r.isSaved }) {
                return true
            }
            return it.deviceNameFlow?.isChanged == true ||
                it.idFlow?.isChanged == true ||
                it.labelFlow?.isChanged == true ||
                it.threatFlow?.isChanged == true ||
                it.booleanFlow?.isChanged == true ||
                it.onlineFlow?.isChanged == true ||
                it.descriptionFlow?.isChanged == true
        } ?: false
    }

    fun unregisterDevice() {
        // Uses the raw deviceId, so it runs even when no device was found.
        DevicesRepository.removeDevice(deviceId, false)
    }

    fun buildHeaderText(): SpannableString {
        // Spaces the dots, e.g. "192.168.1." becomes "192 . 168 . 1 . " (16 characters); with
        // description "25" the text is "192 . 168 . 1 . 25" and only the first 16 characters get
        // the black span. An empty prefix gives a zero-length span.
        val prefix = getDomainPrefix().replace(".", " . ")
        val description = device?.descriptionFlow?.value ?: ""
        val text = prefix + description
        val spannable = SpannableString(text)
        val fontColor = ContextCompat.getColor(
            GlobalApp.getAppContext(),
            R.color.bd_black
        )
        spannable.setSpan(ForegroundColorSpan(fontColor), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    class DeviceSettingsViewModelFactory(private val deviceId: String) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds this view model for the stored deviceId whatever modelClass is requested,
            // through an unchecked cast.
            return DeviceSettingsViewModel(deviceId) as T
        }
    }
}
