/*
 * Sends an optimize command for one device on the IO dispatcher and emits its outcome, applying
 * pending device configuration first only on Success.
 */
package app.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.data.threat.TaskRepository
import app.device2.DeviceManagerV2
import kotlinx.coroutines.Dispatchers

class DeviceOptimizeViewModel(private val deviceId: String) : ViewModel() {
    private val device = DeviceManagerV2.findDeviceById(deviceId)

    fun getDeviceName(): String = device?.name ?: ""

    fun sendCommand(smartClean: Boolean, deepClean: Boolean, systemOptimize: Boolean): LiveData<Outcome> = liveData(Dispatchers.IO) {
        // The UI flags map to differently named task parameters: smartClean to cleanReg, deepClean
        // to cleanBrowser, systemOptimize to cleanCaches.
        val outcome = TaskRepository.startOptimizeTask(
            deviceId = deviceId,
            cleanReg = smartClean,
            cleanBrowser = deepClean,
            cleanCaches = systemOptimize
        )
        if (outcome is Outcome.Success) {
            device?.deviceConfig?.applyPending()
        }
        emit(outcome)
    }
}
