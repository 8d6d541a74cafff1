package app.devicesync

import app.common2.Logger
import app.device3.DeviceItem

/**
 * Logs the outcome of each device info load.
 */
object DeviceSyncTracker {
    fun onDeviceLoaded(device: DeviceItem) {
        Logger.logInfo("DeviceSyncTracker", "Device info loaded for ${device.deviceId}")
    }

    fun onDeviceLoadFailed(device: DeviceItem) {
        Logger.logInfo("DeviceSyncTracker", "Device info load failed for ${device.deviceId}")
    }
}
