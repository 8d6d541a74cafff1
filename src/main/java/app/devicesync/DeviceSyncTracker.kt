package app.devicesync

import app.common2.Logger
import app.data.threat.TaskRepository
import app.device3.DeviceItem

/**
 * Logs the outcome of each device info load; a loaded device gets its remote task summary fetched.
 */
object DeviceSyncTracker {
    fun onDeviceLoaded(device: DeviceItem) {
        Logger.logInfo("DeviceSyncTracker", "Device info loaded for ${device.deviceId}")
        TaskRepository.fetchTasksSummaryBatch(device)
    }

    fun onDeviceLoadFailed(device: DeviceItem) {
        Logger.logInfo("DeviceSyncTracker", "Device info load failed for ${device.deviceId}")
    }
}
