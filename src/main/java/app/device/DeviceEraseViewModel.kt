/*
 * Holds the device id for the erase screen, looks up the device's name, and starts the wipe task
 * on Dispatchers.IO, returning its outcome as LiveData.
 */
package app.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.data.threat.TaskRepository
import app.device2.DeviceManagerV2
import kotlinx.coroutines.Dispatchers

class DeviceEraseViewModel(private val deviceId: String): ViewModel() {

    fun getDeviceName(): String = DeviceManagerV2.findDeviceById(deviceId)?.name ?: ""

    fun sendCommand(): LiveData<Outcome> = liveData(Dispatchers.IO) {
        emit(TaskRepository.startWipeTask(deviceId))
    }
}
