/*
 * Chooses one scan report for a device and exposes two counts from it, each 0 when no report is
 * found. The device is resolved once in the constructor. The report is resolved on first use and
 * kept in scanReport.
 */
package app.device.ui;

import androidx.lifecycle.ViewModel;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.DeviceEntry;
import app.optimize.RecordBase;
import app.optimize.ScanReport;

public final class StatsViewModel extends ViewModel {
    private final DeviceItem device;
    private ScanReport scanReport;

    public StatsViewModel(String deviceId) {
        this.device = DeviceManagerV2.findDeviceById(deviceId);
    }

    // Looks up the quick or full scan report once, depending on the device's last record.
    private ScanReport getRecord() {
        DeviceEntry cache;
        // Only a non-null report is kept, so while no report can be found, every call repeats the
        // lookup.
        if (this.scanReport == null) {
            DeviceItem deviceItem = this.device;
            RecordBase recordBase = null;
            ScanReport scanReport = null;
            if (deviceItem != null && (cache = deviceItem.getDeviceCache()) != null) {
                recordBase = cache.getRecord();
            }
            // A record that is not a ScanReport leaves the field as it was, and the method returns
            // null.
            ScanReport scanReport2 = recordBase instanceof ScanReport ? (ScanReport) recordBase : null;
            if (scanReport2 != null) {
                // The record only decides which report to read. Its quick-scan flag selects the
                // cache's quick-scan report; otherwise the full-scan report is used.
                if (scanReport2.isQuickScan()) {
                    DeviceItem deviceItem2 = this.device;
                    if (deviceItem2 != null && (cache = deviceItem2.getDeviceCache()) != null) {
                        scanReport = cache.getQuickScanReport();
                    }
                } else {
                    DeviceItem deviceItem3 = this.device;
                    if (deviceItem3 != null && (cache = deviceItem3.getDeviceCache()) != null) {
                        scanReport = cache.getFullScanReport();
                    }
                }
                this.scanReport = scanReport;
            }
        }
        return this.scanReport;
    }

    public final int getPrimaryValue() {
        ScanReport report = getRecord();
        // A missing device, cache, record or report gives 0.
        if (report != null) {
            return report.getScanned();
        }
        return 0;
    }

    public final int getSecondaryValue() {
        ScanReport report = getRecord();
        if (report != null) {
            // The secondary value is the report's getTotalFiles.
            return report.getTotalFiles();
        }
        return 0;
    }
}
