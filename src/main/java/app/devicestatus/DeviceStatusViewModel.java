/*
 * Looks up a device by id once, at construction, and keeps one cached scan report for the UI: the
 * quick report when includeTrial is true, otherwise the full report. Every getter reads that
 * single captured report and falls back to a default when it is null: "" for text, 0 for used
 * seats and -1 for the other numbers. getHasValidStatus and hasUsedSeats are built from those
 * getters, so they share the same fallbacks.
 */
package app.devicestatus;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.DeviceEntry;
import app.optimize.ScanReport;
import app.data.threat.DeviceTask;

/**
 * The report reference is final, so a later change to the device cache is not seen by an existing
 * instance; a fresh view model is needed to pick it up.
 */
public final class DeviceStatusViewModel extends ViewModel {
    private final boolean includeTrial;
    private final DeviceItem device;
    private final ScanReport subscriptionInfo;

    public DeviceStatusViewModel(String deviceId, boolean includeTrial) {
        ScanReport deviceCacheItem = null;
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.includeTrial = includeTrial;
        this.device = DeviceManagerV2.findDeviceById(deviceId);
        // Each step of the device, cache and report chain can be null, and any null leaves
        // deviceCacheItem null instead of throwing.
        if (includeTrial) {
            if (this.device != null) {
                DeviceEntry entry = this.device.getDeviceCache();
                if (entry != null) {
                    deviceCacheItem = entry.getQuickScanReport();
                }
            }
        } else if (this.device != null) {
            DeviceEntry entry = this.device.getDeviceCache();
            if (entry != null) {
                deviceCacheItem = entry.getFullScanReport();
            }
        }
        // Null here means one of three things: the device was not found, it has no cache, or the
        // cache lacks a report of the chosen kind.
        this.subscriptionInfo = deviceCacheItem;
    }

    public final String getPlanName() {
        String nn;
        // A missing report and a report with a null description both give "".
        if (this.subscriptionInfo == null || (nn = this.subscriptionInfo.getDescription()) == null) {
            nn = "";
        }
        return nn;
    }

    public final int getRemainingDays() {
        // The mobile flag passed in is false when the device lookup returned null, even if a
        // report exists.
        return this.subscriptionInfo != null ? this.subscriptionInfo.getIconRes(this.device != null && this.device.isMobileDevice()) : -1;
    }

    public final int getTitleRes() {
        // There are two null levels here: a missing report and a report with no task data both end
        // in -1.
        DeviceTask task = this.subscriptionInfo != null ? this.subscriptionInfo.getTaskData() : null;
        return task != null ? task.getTitleResource() : -1;
    }

    public final int getTotalSeats() {
        return this.subscriptionInfo != null ? this.subscriptionInfo.getFilesResolved() : -1;
    }

    public final int getStatus() {
        return this.subscriptionInfo != null ? this.subscriptionInfo.getScanned() : -1;
    }

    public final int getUsedSeats() {
        // The fallback is 0 rather than -1, so hasUsedSeats is false when there is no report.
        return this.subscriptionInfo != null ? this.subscriptionInfo.getTotalFiles() : 0;
    }

    public final int getPlanId() {
        return this.subscriptionInfo != null ? this.subscriptionInfo.getFilesUnresolved() : -1;
    }

    public final boolean getHasValidStatus() {
        // This is false when there is no report, because all three getters then return -1. It is
        // also false when the report itself holds -1 in any of the three fields.
        return getStatus() != -1 && getTotalSeats() != -1 && getPlanId() != -1;
    }

    public final boolean hasUsedSeats() {
        // Zero and negative counts both count as no used seats.
        return getUsedSeats() > 0;
    }

    public final boolean isIncludeTrial() {
        return this.includeTrial;
    }
}
