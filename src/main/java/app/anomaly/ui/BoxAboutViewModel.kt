/*
 * Thin ViewModel that passes each call straight to the DevicesRepository, DeviceManagerV2 and
 * TaskRepository singletons and keeps no state of its own; the device list and task results come
 * back as LiveData for the UI to observe.
 */
package app.anomaly.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.connect.ConnectTypes
import app.data.threat.TaskRepository
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.device3.DeviceItem
import kotlinx.coroutines.Dispatchers

class BoxAboutViewModel : ViewModel() {

    fun removeDevice(deviceId: String) {
        DevicesRepository.clearBoxUpdateTimestamp(deviceId)
    }

    fun getDeviceLastUpdate(deviceId: String): Long {
        return DevicesRepository.getBoxUpdateTimestamp(deviceId)
    }

    fun getDevices(): LiveData<List<DeviceItem?>> {
        return DeviceManagerV2.observeDevices().asLiveData()
    }

    fun saveDevice(device: DeviceItem) {
        DeviceManagerV2.fetchDeviceInfo(device)
    }

    fun deleteDevice(deviceId: String) {
        DevicesRepository.setBoxUpdateTimestamp(deviceId)
    }

    /**
     * The block runs on the IO dispatcher once the returned LiveData gets an active observer, and
     * emits the single Outcome that startBoxTask returns.
     */
    fun updateInfo(deviceId: String): LiveData<Outcome?> {
        return liveData(
            Dispatchers.IO
        ) {
            emit(
                TaskRepository.startBoxTask(
                    ConnectTypes.TaskId.TASK_ID_UPDATE,
                    deviceId
                )
            )
        }
    }

}
