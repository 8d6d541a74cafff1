/*
 * Reads a device's optimize report once, at construction. It turns that report into a formatted
 * total of the disk-space and privacy-data sizes, and the raw registry-keys size.
 */
package app.device.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.common2.MiscUtils;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.DeviceEntry;
import app.optimize.OptimizeReport;

public final class UsageViewModel extends AndroidViewModel {
    private final Application application;
    private final OptimizeReport usage;

    public UsageViewModel(String deviceId, Application app) {
        super(app);
        this.application = app;
        DeviceItem findDeviceById = DeviceManagerV2.findDeviceById(deviceId);
        DeviceEntry cache = findDeviceById != null ? findDeviceById.getDeviceCache() : null;
        this.usage = cache != null ? cache.getOptimizeReport() : null;
    }

    public final String getFormattedTotal() {
        Application application = this.application;
        OptimizeReport optimizeReport = this.usage;
        // diskBytes receives the privacy-data total and diskSize the disk-space total. Each stays
        // 0 when its section or the whole report is missing.
        long diskBytes = 0;
        OptimizeReport.DiskSpace diskSpace;
        long diskSize = (optimizeReport == null || (diskSpace = optimizeReport.getDiskSpace()) == null) ? 0L : diskSpace.getTotalSize();
        OptimizeReport optimizeReport2 = this.usage;
        OptimizeReport.PrivacyData privacyData;
        if (optimizeReport2 != null && (privacyData = optimizeReport2.getPrivacyData()) != null) {
            diskBytes = privacyData.getTotalSize();
        }
        // Example: a disk-space total of 1000 and a privacy-data total of 500 give 1500 bytes,
        // which MiscUtils formats with the "%.1f" pattern.
        return MiscUtils.formatFileSize$default(application, diskSize + diskBytes, "%.1f", false, 8, null);
    }

    public final long getTotalBytes() {
        OptimizeReport.RegistryKeys registryKeys;
        OptimizeReport optimizeReport = this.usage;
        // A missing report or a missing registry-keys section gives 0L.
        return (optimizeReport == null || (registryKeys = optimizeReport.getRegistryKeys()) == null) ? 0L : registryKeys.getTotalSize();
    }
}
