/*
 * Sends an alert on/off command with a message for one device on the IO dispatcher and returns its
 * outcome as LiveData.
 */
package app.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.data.threat.TaskRepository
import app.device2.DeviceManagerV2
import kotlinx.coroutines.Dispatchers

class DeviceAlertViewModel(private val deviceId: String) : ViewModel() {
    /**
     * Looked up once at construction; if no device matches, the name is empty and the pending
     * config step is skipped.
     */
    private val device = DeviceManagerV2.findDeviceById(deviceId)

    fun getDeviceName(): String = device?.name ?: ""

    fun sendCommand(turnOn: Boolean, message: String): LiveData<Outcome> = liveData(Dispatchers.IO) {
        val outcome = TaskRepository.startAlertTask(
            deviceId = deviceId,
            toggle = turnOn,
            message = message
        )
        if (outcome is Outcome.Success) {
            device?.deviceConfig?.applyPending()
        }
        emit(outcome)
    }
}
