/*
 * Holds one device id with a current task and a pending task. queuePending clears the current task
 * and parks a new one, and applyPending later makes the parked task current.
 */
package app.device3;

import app.data.threat.DeviceTask;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceProtectionRecord {
    private final String deviceId;
    private DeviceTask current;
    private DeviceTask pending;

    public DeviceProtectionRecord(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final DeviceTask getCurrent() {
        return this.current;
    }

    public final void setCurrent(DeviceTask current) {
        this.current = current;
    }

    public final void queuePending(DeviceTask pendingTask) {
        this.current = null;
        this.pending = pendingTask;
    }

    /**
     * The pending task is not cleared, so calling this again re-applies the same task.
     */
    public final void applyPending() {
        this.current = this.pending;
    }
}
