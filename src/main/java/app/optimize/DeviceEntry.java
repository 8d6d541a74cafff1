/*
 * Keeps one slot per task kind for a single device, each null until its setter stores a report,
 * with a later set replacing the earlier one. setTaskId chooses which slot getRecord reads, so a
 * report and its task id are set before getRecord is asked. DeviceEntryRegistry stores entries
 * keyed by the id given here.
 */
package app.optimize;

import app.connect.ConnectTypes;

/**
 * The latest task reports of one device, filled by DeviceTask as task results arrive.
 */
public final class DeviceEntry {
    /**
     * Fixed for the entry's life; DeviceEntryRegistry uses it as the map key.
     */
    private final String deviceId;
    /**
     * Written by setLockReport.
     */
    private PictureReport pictureReport;
    private OptimizeReport optimizeReport;
    private ScanReport quickScanReport;
    /**
     * Read back through getFullScanReport.
     */
    private ScanReport systemScanReport;
    /**
     * Read through getCountRecord; no task id makes getRecord return it.
     */
    private CountRecord systemInfoReport;
    private VulnerabilityReportCL vulnerabilityScanReport;
    private VulnerabilityReportBox vaScanReport;
    private LocationInfo locationReport;
    /**
     * Null until setTaskId is called; it selects the slot that getRecord returns.
     */
    private ConnectTypes.TaskId taskId;

    public DeviceEntry(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final PictureReport getPictureReport() {
        return pictureReport;
    }

    public final void setLockReport(PictureReport report) {
        this.pictureReport = report;
    }

    public final OptimizeReport getOptimizeReport() {
        return optimizeReport;
    }

    public final void setOptimizeReport(OptimizeReport report) {
        this.optimizeReport = report;
    }

    public final ScanReport getQuickScanReport() {
        return quickScanReport;
    }

    public final void setQuickScanReport(ScanReport report) {
        this.quickScanReport = report;
    }

    public final ScanReport getFullScanReport() {
        return systemScanReport;
    }

    public final void setSystemScanReport(ScanReport report) {
        this.systemScanReport = report;
    }

    public final CountRecord getCountRecord() {
        return systemInfoReport;
    }

    public final void setSystemInfoReport(CountRecord report) {
        this.systemInfoReport = report;
    }

    public final VulnerabilityReportCL getVulnerabilityScanReport() {
        return vulnerabilityScanReport;
    }

    public final void setVulnerabilityScanReport(VulnerabilityReportCL report) {
        this.vulnerabilityScanReport = report;
    }

    public final VulnerabilityReportBox getVaScanReport() {
        return vaScanReport;
    }

    public final void setVaScanReport(VulnerabilityReportBox report) {
        this.vaScanReport = report;
    }

    public final LocationInfo getLocationInfo() {
        return locationReport;
    }

    public final void setLocationReport(LocationInfo report) {
        this.locationReport = report;
    }

    public final void setTaskId(ConnectTypes.TaskId taskId) {
        this.taskId = taskId;
    }

    /**
     * The report of the task set last with setTaskId; null when none is stored for it. For a scan
     * it is the system scan report (an iOS scan's summary is kept as system info instead).
     */
    public final RecordBase getRecord() {
        // Needed because a switch on a null enum throws NullPointerException.
        if (taskId == null) {
            return null;
        }
        // For example, after setTaskId(TASK_ID_CLEAN) this returns optimizeReport, which is still
        // null if no clean result has been stored; task ids without a case fall to null.
        switch (taskId) {
            case TASK_ID_LOCK: return pictureReport;
            case TASK_ID_CLEAN: return optimizeReport;
            case TASK_ID_QSCAN: return quickScanReport;
            case TASK_ID_SCAN: return systemScanReport;
            case TASK_ID_VULNERABILITY_SCAN: return vulnerabilityScanReport;
            case TASK_ID_VA_SCAN: return vaScanReport;
            case TASK_ID_LOCATE: return locationReport;
            default: return null;
        }
    }
}
