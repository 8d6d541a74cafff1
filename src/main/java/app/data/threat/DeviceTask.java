/*
 * Models one remote task on a managed device: its handle, device id, task id, state string,
 * timestamps, JSON summary and enabled flag. Each constructor ends in registerTask, which finds
 * the device through DeviceManagerV2, parses the summary with ReportParser according to the task
 * kind and stores the report in that device's cache. The other getters map the task id to
 * animation file names, color, text color, icon and title resources; some of them also depend on
 * the theme setting, the system night mode or whether the device counts as full-scan.
 * Availability, titles and parsing of the state string go to DeviceTaskPlanner.INSTANCE, and
 * setState writes the lowercase names that getState parses back.
 */
package app.data.threat;

import app.common2.ExtensionUtils;

import app.connect.ConnectTypes;

import app.settings2.SettingsPrefs;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import app.device2.DeviceManagerV2;

import app.optimize.ReportParser;

public class DeviceTask {
    private final long handle;
    private final String deviceId;
    private final ConnectTypes.TaskId taskId;
    /**
     * Held as text rather than as a TaskState; setState writes only "idle", "pending" or
     * "running", and getState converts the string through the planner on each call.
     */
    private String state;
    private long startedAt;
    private long finishedAt;
    /**
     * Raw JSON text, read only in registerTask during construction; its outer shape (array or
     * object) must match what the task kind expects there.
     */
    private final String summary;
    private boolean enabled;

    public enum ProtectionStatus {
        NOT_LOCAL_PROTECTED,
        NO_SUBSCRIPTION,
        FREE_PROTECTION,
        NOT_ENABLED,
        ENABLED,
    }
    public enum TaskState {
        IDLE, RUNNING, PENDING,
    }

    public DeviceTask(long handle, String deviceId, ConnectTypes.TaskId taskId, String state, long startedAt, long finishedAt, String summary, boolean enabled) {
        this.handle = handle;
        this.deviceId = deviceId;
        this.taskId = taskId;
        this.state = state;
        this.startedAt = startedAt;
        this.finishedAt = finishedAt;
        this.summary = summary;
        this.enabled = enabled;
        // Runs last because registerTask reads deviceId, taskId, summary and finishedAt; calling
        // it before these assignments would parse null fields.
        registerTask();
    }

    /** A task of the device with no state yet: idle, never run, empty summary. */
    public DeviceTask(long handle, String deviceId, ConnectTypes.TaskId taskId) {
        this(handle, deviceId, taskId, "idle", 0L, 0L, "", false);
    }

    /** Default-argument bridge: each set bit of mask (8 state ... 128 enabled) takes that default. */
    public DeviceTask(long handle, String deviceId, ConnectTypes.TaskId taskId, String state, long startedAt, long finishedAt, String summary, boolean enabled, int mask, Object marker) {
        // Bits 1, 2 and 4 are never tested, so handle, deviceId and taskId always pass through,
        // and marker is ignored. Example: mask 72 (8 + 64) gives state "idle" and summary "",
        // while startedAt, finishedAt and enabled keep the passed values.
        this(handle, deviceId, taskId, (mask & 8) != 0 ? "idle" : state, (mask & 16) != 0 ? 0L : startedAt,
                (mask & 32) != 0 ? 0L : finishedAt, (mask & 64) != 0 ? "" : summary, (mask & 128) != 0 ? false : enabled);
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final long getStartedAt() {
        return startedAt;
    }

    public final long getFinishedAt() {
        return finishedAt;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getStateName() {
        return state;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getTaskAnimationResource(boolean allWhite) {
        // getState asks the planner each time, so the choice follows the current state string.
        var isRunning = getState() == TaskState.RUNNING;
        // The white variant is used only for a running task when allWhite is false. Example: a
        // RUNNING clean task with allWhite false gives "optimize_white.json"; the same task when
        // IDLE, or with allWhite true, gives "optimize.json".
        boolean isAllWhite = (isRunning && !allWhite);

        return switch(taskId) {
            case TASK_ID_CLEAN -> isAllWhite? "optimize_white.json": "optimize.json";
            case TASK_ID_WIPE -> isAllWhite? "erase_device_white.json" : "erase_device.json";
            case TASK_ID_LOCK -> isAllWhite? "lock_device_white.json" : "lock_device.json";
            case TASK_ID_ALERT -> isAllWhite? "play_sound_white.json" : "play_sound.json";
            case TASK_ID_SCAN -> {
                // A full-scan device shares the quick scan animations with TASK_ID_QSCAN; any
                // other device gets the system scan files.
                if (isFullScan()) {
                    yield isAllWhite? "quick_scan_white.json" : "quick_scan.json";
                } else {
                    yield isAllWhite? "system_scan_white.json" : "system_scan.json";
                }
            }
            case TASK_ID_QSCAN -> isAllWhite? "quick_scan_white.json" : "quick_scan.json";
            case TASK_ID_VA_SCAN, TASK_ID_VULNERABILITY_SCAN -> isAllWhite ? "vulnerability_scan_white.json" : "vulnerability_scan.json";
            case TASK_ID_UPDATE -> isAllWhite ? "update_white.json" : "update.json";
            case TASK_ID_LOCATE -> isAllWhite ? "locate_white.json" : "locate.json";
            // Task ids not listed here have no animation and yield an empty string.
            default -> "";
        };
    }

    // Dark theme (explicit or system night mode) uses a single color; otherwise the color depends on the task.
    public final int getColorResource() {
        switch(SettingsPrefs.getTheme()) {
            // Theme 1 always uses the per-task colors without looking at night mode, theme 2
            // always uses dark blue, and any other value follows the system setting.
            case 1 -> {
                return switch(taskId) {
                    case TASK_ID_ALERT, TASK_ID_WIPE, TASK_ID_LOCK -> R.color.locateColor;
                    case TASK_ID_LOCATE -> R.color.locateColor;
                    case TASK_ID_CLEAN -> R.color.cleanColor;
                    case TASK_ID_SCAN, TASK_ID_QSCAN -> R.color.scanColor;
                    case TASK_ID_VULNERABILITY_SCAN, TASK_ID_VA_SCAN -> R.color.vulnerabilityColor;
                    case TASK_ID_UPDATE -> R.color.updateColor;
                    // -1 is returned for task ids that have no color.
                    default -> -1;
                };
            }
            case 2 -> {
                return R.color.darkBlueColor;
            }
            default -> {
                // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so the other
                // uiMode bits do not affect the comparison below.
                var nightMode = GlobalApp.getAppContext().getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                switch (nightMode) {
                    case android.content.res.Configuration.UI_MODE_NIGHT_YES -> { return R.color.darkBlueColor; }
                    default -> {
                        return switch(taskId) {
                            case TASK_ID_ALERT, TASK_ID_WIPE, TASK_ID_LOCK ->
                                R.color.locateColor;
                            case TASK_ID_LOCATE -> R.color.locateColor;
                            case TASK_ID_CLEAN -> R.color.cleanColor;
                            case TASK_ID_SCAN, TASK_ID_QSCAN -> R.color.scanColor;
                            case TASK_ID_VULNERABILITY_SCAN, TASK_ID_VA_SCAN ->
                                R.color.vulnerabilityColor;
                            case TASK_ID_UPDATE -> R.color.updateColor;
                            default -> -1;
                        };
                    }
                }
            }
        }
    }

    /**
     * Yields the same resource as getColorResource for each theme value, night mode and task id;
     * only the case grouping differs.
     */
    public final int getAltColorResource() {
        switch(SettingsPrefs.getTheme()) {
            case 1 -> {
                return switch(taskId) {
                    case TASK_ID_ALERT, TASK_ID_WIPE,
                            TASK_ID_LOCK, TASK_ID_LOCATE -> R.color.locateColor;
                    case TASK_ID_CLEAN -> R.color.cleanColor;
                    case TASK_ID_SCAN, TASK_ID_QSCAN -> R.color.scanColor;
                    case TASK_ID_VULNERABILITY_SCAN, TASK_ID_VA_SCAN -> R.color.vulnerabilityColor;
                    case TASK_ID_UPDATE -> R.color.updateColor;
                    default -> -1;
                };
            }
            case 2 -> {
                return R.color.darkBlueColor;
            }
            default -> {
                var nightMode = GlobalApp.getAppContext().getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                switch (nightMode) {
                    case android.content.res.Configuration.UI_MODE_NIGHT_YES -> { return R.color.darkBlueColor; }
                    default -> {
                        return switch(taskId) {
                            case TASK_ID_ALERT, TASK_ID_WIPE,
                                    TASK_ID_LOCK, TASK_ID_LOCATE -> R.color.locateColor;
                            case TASK_ID_CLEAN -> R.color.cleanColor;
                            case TASK_ID_SCAN, TASK_ID_QSCAN -> R.color.scanColor;
                            case TASK_ID_VULNERABILITY_SCAN, TASK_ID_VA_SCAN -> R.color.vulnerabilityColor;
                            case TASK_ID_UPDATE -> R.color.updateColor;
                            default -> -1;
                        };
                    }
                }
            }
        }
    }

    /**
     * Unlike the background colors, text colors ignore the theme and night mode; ids not listed
     * give -1.
     */
    public final int getTextColorResource() {
        return switch (taskId) {
            case TASK_ID_CLEAN -> R.color.clean_text_color;
            case TASK_ID_ALERT, TASK_ID_LOCK,
                    TASK_ID_WIPE, TASK_ID_LOCATE -> R.color.locate_text_color;
            case TASK_ID_SCAN, TASK_ID_QSCAN -> R.color.scan_text_color;
            case TASK_ID_VULNERABILITY_SCAN, TASK_ID_VA_SCAN -> R.color.vulnerability_text_color;
            case TASK_ID_UPDATE -> R.color.update_text_color;
            default -> -1;
        };
    }

    public final ProtectionStatus getProtectionStatus() {
        return DeviceTaskPlanner.INSTANCE.getTaskAvailability(taskId, deviceId);
    }

    public final int getIconResource() {
        return switch (taskId) {
            case TASK_ID_QSCAN -> R.drawable.icon_quick_scan;
            // Matches the animation choice: a full-scan device shows the quick scan icon, any
            // other device the deep scan icon.
            case TASK_ID_SCAN -> {
                if (isFullScan()) {
                    yield R.drawable.icon_quick_scan;
                } else {
                    yield R.drawable.icon_deep_scan;
                }
            }
            case TASK_ID_WIPE -> R.drawable.icon_wipe_phone;
            case TASK_ID_ALERT -> R.drawable.icon_play_sound;
            case TASK_ID_CLEAN -> R.drawable.icon_optimize;
            case TASK_ID_UPDATE -> R.drawable.icon_update;
            case TASK_ID_VULNERABILITY_SCAN, TASK_ID_VA_SCAN -> R.drawable.icon_vulnerabilites;
            case TASK_ID_LOCK -> R.drawable.icon_lock_phone;
            case TASK_ID_LOCATE -> R.drawable.icon_location;
            default -> -1;
        };
    }

    public final ConnectTypes.TaskId getTaskId() {
        return taskId;
    }

    public final int getTitleResource() {
        // Passes isFullScan so the planner can title the same TASK_ID_SCAN differently by device
        // type.
        return DeviceTaskPlanner.INSTANCE.getTaskTitleResId(taskId, isFullScan());
    }

    public final TaskState getState() {
        return DeviceTaskPlanner.INSTANCE.parseTaskState(state);
    }

    public final long getHandle() {
        return handle;
    }

    public final boolean isProtectionTask() {
        return switch (taskId) {
            // Only these four kinds count as protection tasks; scans, update and locate do not.
            case TASK_ID_ALERT, TASK_ID_CLEAN, TASK_ID_LOCK, TASK_ID_WIPE -> true;
            default -> false;
        };
    }

    public final boolean isRecurring() {
        // An unknown device id gives null here and therefore false.
        var dev = DeviceManagerV2.findDeviceById(deviceId);
        return dev != null && dev.isMobileDevice();
    }

    public final boolean isFullScan() {
        var dev = DeviceManagerV2.findDeviceById(deviceId);
        // True for iOS devices or any mobile device, false when the device is not found; each call
        // repeats the lookup, and isRecurring does a second one.
        return (dev != null && dev.isIos()) || isRecurring();
    }

    public final boolean isSupported() {
        return DeviceTaskPlanner.INSTANCE.isTaskUnavailable(taskId, deviceId);
    }

    public final void setEnabled(boolean enabled) {
        // Changes only the flag; the reports cached by registerTask are not rebuilt.
        this.enabled = enabled;
    }

    // Parses the task summary into a report and stores it in the owning device's cache.
    public final void registerTask() {
        var dev = DeviceManagerV2.findDeviceById(deviceId);
        // With no matching device nothing is parsed or stored; ALERT, WIPE, UPDATE and any other
        // id not listed below also store nothing.
        if (dev != null) {
            switch (taskId) {
                case TASK_ID_LOCK -> {
                    // Lock and VA scan summaries are parsed as JSON arrays, all other kinds as
                    // objects; each branch overwrites that kind's slot in the device cache, so the
                    // task built most recently for a device and kind is the one kept.
                    var report = ReportParser.instance.parsePictureReport(ExtensionUtils.parseJsonArray(summary), finishedAt);
                    dev.getDeviceCache().setLockReport(report);
                }
                case TASK_ID_CLEAN -> {
                    var report = ReportParser.instance.parseOptimizeReport(ExtensionUtils.parseJsonObject(summary), finishedAt);
                    dev.getDeviceCache().setOptimizeReport(report);
                }
                case TASK_ID_QSCAN -> {
                    // The parser receives this task while its constructor is still running, though
                    // every field is already assigned by then.
                    var report = ReportParser.instance.parseScanReport(ExtensionUtils.parseJsonObject(summary), finishedAt, deviceId, this);
                    dev.getDeviceCache().setQuickScanReport(report);
                }
                case TASK_ID_SCAN -> {
                    // An iOS device's scan summary is read as system info and stored in a separate
                    // slot from the system scan report used for other devices.
                    if (dev.isIos()) {
                        var report = ReportParser.instance.parseSystemInfo(ExtensionUtils.parseJsonObject(summary), finishedAt, deviceId, this);
                        dev.getDeviceCache().setSystemInfoReport(report);
                    } else {
                        var report = ReportParser.instance.parseScanReport(ExtensionUtils.parseJsonObject(summary), finishedAt, deviceId, this);
                        dev.getDeviceCache().setSystemScanReport(report);
                    }
                }
                case TASK_ID_VULNERABILITY_SCAN -> {
                    var report = ReportParser.instance.parseAppReport(ExtensionUtils.parseJsonObject(summary), finishedAt);
                    dev.getDeviceCache().setVulnerabilityScanReport(report);
                }
                case TASK_ID_VA_SCAN -> {
                    var report = ReportParser.instance.parseVulnerabilities(ExtensionUtils.parseJsonArray(summary), finishedAt, deviceId);
                    dev.getDeviceCache().setVaScanReport(report);
                }
                case TASK_ID_LOCATE -> {
                    var report = ReportParser.instance.parseLocation(ExtensionUtils.parseJsonObject(summary), finishedAt);
                    dev.getDeviceCache().setLocationReport(report);
                }
            }
        }
    }

    public final void setState(TaskState newState) {
        // The switch covers every TaskState constant with no default, so adding a constant
        // requires a new name here. Example: setState(RUNNING) stores "running", which getState
        // then reports as RUNNING and which selects the white animations.
        var stateName = switch (newState) {
            case IDLE -> "idle";
            case PENDING -> "pending";
            case RUNNING -> "running";
        };
        state = stateName;
    }
}
