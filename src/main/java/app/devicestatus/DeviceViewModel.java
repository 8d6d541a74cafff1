/*
 * Resolves a device and one of its cached scan reports by the same rules as the status view model:
 * the quick report when includeTrial is true, the full report otherwise. It then exposes the
 * report as UI values that never signal absence with -1 or null. Counts fall back to 0, the threat
 * list falls back to an empty list, and the active flag comes from the device itself rather than
 * from the report.
 */
package app.devicestatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;


import androidx.lifecycle.ViewModel;

import java.util.List;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.DeviceEntry;
import app.optimize.ScanReport;

public final class DeviceViewModel extends ViewModel {
    /**
     * The device is kept separately because isActive reads it directly, even when no report was
     * found.
     */
    private final DeviceItem device;
    private final ScanReport subscriptionInfo;


    public DeviceViewModel(String deviceId, boolean includeTrial) {
        ScanReport deviceCacheItem = null;

        Intrinsics.checkNotNullParameter(deviceId, "deviceId");

        this.device = DeviceManagerV2.findDeviceById(deviceId);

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
        // Null when the device, its cache or the chosen report is missing; every getter below
        // checks for that.
        this.subscriptionInfo = deviceCacheItem;
    }

    public final int getLicenseCount() {
        // The -1 that the report can hold is mapped to 0. For example, a resolved count of -1
        // gives 0, while 7 stays 7.
        if (this.subscriptionInfo != null && this.subscriptionInfo.getFilesResolved() == -1) {
            return 0;
        }
        if (this.subscriptionInfo != null) {
            return this.subscriptionInfo.getFilesResolved();
        }
        return 0;
    }

    /**
     * Returns the report's total file count, or 0 when there is no report.
     */
    public final int getTrialDays() {
        if (this.subscriptionInfo != null) {
            return this.subscriptionInfo.getTotalFiles();
        }
        return 0;
    }

    /**
     * Never returns null. When there is no info or no threat list, CollectionsKt.emptyList() is returned instead.
     */
    public final List<ScanReport.ThreatDetails> getFeatures() {
        List<ScanReport.ThreatDetails> nn = this.subscriptionInfo != null
                ? this.subscriptionInfo.getThreats()
                : null;
        // instanceof is false for null, so a null from getThreats and a missing report both reach
        // the empty-list branch.
        return nn instanceof List ? nn : CollectionsKt.emptyList();
    }

    public final boolean isActive() {
        DeviceItem item = this.device;
        // False when the device lookup failed.
        return item != null ? item.isMobileDevice() : false;
    }
}
