package app.optimize;

import java.util.List;

import app.connect.ConnectTypes;
import app.data.threat.DeviceTask;

import com.lantavia.centralmgmt.R;

/**
 * Result of a quick or system scan: counts (-1 where the scanner kind has none) and the threats
 * left unresolved.
 */
public final class ScanReport extends RecordBase {
    private final int scanned;
    private final int filesResolved;
    private final int filesUnresolved;
    private final int passwordProtected;
    private final List<ThreatDetails> threats;
    private final DeviceTask taskData;

    public ScanReport(int scanned, int filesResolved, int filesUnresolved, int passwordProtected,
                      List<ThreatDetails> threats, DeviceTask taskData, long timestamp) {
        super(timestamp);
        this.scanned = scanned;
        this.filesResolved = filesResolved;
        this.filesUnresolved = filesUnresolved;
        this.passwordProtected = passwordProtected;
        this.threats = threats;
        this.taskData = taskData;
    }

    public final int getScanned() {
        return scanned;
    }

    public final int getFilesResolved() {
        return filesResolved;
    }

    public final int getFilesUnresolved() {
        return filesUnresolved;
    }

    /**
     * The files the scan found infected, resolved or not; an app scan has no resolved count (-1).
     */
    public final int getTotalFiles() {
        return Math.max(filesResolved, 0) + filesUnresolved;
    }

    public final int getPasswordProtected() {
        return passwordProtected;
    }

    public final List<ThreatDetails> getThreats() {
        return threats;
    }

    public final DeviceTask getTaskData() {
        return taskData;
    }

    /**
     * The scan's icon, as its task shows it: the quick-scan icon for a quick scan and for a full
     * scan of a mobile device, the deep-scan icon otherwise.
     */
    public final int getIconRes(boolean mobile) {
        return isQuickScan() || mobile ? R.drawable.icon_quick_scan : R.drawable.icon_deep_scan;
    }

    public final boolean isQuickScan() {
        return taskData != null && taskData.getTaskId() == ConnectTypes.TaskId.TASK_ID_QSCAN;
    }

    public static final class ThreatDetails {
        private final String threat;
        private final String path;

        public ThreatDetails(String threat, String path) {
            this.threat = threat;
            this.path = path;
        }

        public final String getThreat() {
            return threat;
        }

        public final String getPath() {
            return path;
        }
    }
}
