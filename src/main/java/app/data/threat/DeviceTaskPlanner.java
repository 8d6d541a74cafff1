/*
 * Decides which remote tasks a managed device is offered and whether each one can run now.
 * getTasksForDevice starts from a task list chosen by device kind, then places VA scan and update
 * entries by asking isTaskUnavailable, which reduces getTaskAvailability to ENABLED or not.
 * getTaskAvailability walks an ordered chain of checks on the device record, its products,
 * subscriptions through isTaskSupported, and anti-theft flags, and returns the first status that
 * applies. Other helpers turn a task id into its wire name, title string, request parameters or
 * app id, reading the static DeviceManagerV2 and SubscriptionManager state.
 */
package app.data.threat;

import app.common2.MiscUtils;
import com.lantavia.centralmgmt.R;
import app.connect.ConnectTypes;
import app.device2.DeviceManagerV2;
import app.device3.AntitheftStatus;
import app.device3.DeviceApp;
import app.device3.DeviceItem;
import app.device3.ProtectionStatus;
import app.subscription.SubscriptionBundle;
import app.subscription.SubscriptionManager;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceTaskPlanner {
    public static final DeviceTaskPlanner INSTANCE = new DeviceTaskPlanner();

    private DeviceTaskPlanner() {
    }

    /**
     * Alert returns ENABLED before the issue check, so it never depends on the report. For lock,
     * wipe and locate, a reported issue gives NOT_LOCAL_PROTECTED; otherwise the matching flag
     * picks ENABLED or NOT_ENABLED.
     */
    private static DeviceTask.ProtectionStatus resolveLocalTaskState(AntitheftStatus antitheftStatus, ConnectTypes.TaskId taskId) {
        if (taskId == ConnectTypes.TaskId.TASK_ID_ALERT) {
            return DeviceTask.ProtectionStatus.ENABLED;
        }
        if (antitheftStatus.hasIssue()) {
            return DeviceTask.ProtectionStatus.NOT_LOCAL_PROTECTED;
        }
        switch (taskId) {
            case TASK_ID_LOCK:
                return antitheftStatus.getLock() ? DeviceTask.ProtectionStatus.ENABLED : DeviceTask.ProtectionStatus.NOT_ENABLED;
            case TASK_ID_WIPE:
                return antitheftStatus.getWipe() ? DeviceTask.ProtectionStatus.ENABLED : DeviceTask.ProtectionStatus.NOT_ENABLED;
            case TASK_ID_LOCATE:
                return antitheftStatus.getLocate() ? DeviceTask.ProtectionStatus.ENABLED : DeviceTask.ProtectionStatus.NOT_ENABLED;
            case TASK_ID_ALERT:
                return antitheftStatus.getAlert() ? DeviceTask.ProtectionStatus.ENABLED : DeviceTask.ProtectionStatus.NOT_ENABLED;
            default:
                return DeviceTask.ProtectionStatus.NOT_ENABLED;
        }
    }

    /**
     * listOf gives a read-only list, so getTasksForDevice copies it with addAll before inserting
     * anything.
     */
    private static List<ConnectTypes.TaskId> getBmsTasks() {
        return CollectionsKt.listOf(new ConnectTypes.TaskId[]{ConnectTypes.TaskId.TASK_ID_SCAN, ConnectTypes.TaskId.TASK_ID_LOCATE, ConnectTypes.TaskId.TASK_ID_ALERT, ConnectTypes.TaskId.TASK_ID_LOCK, ConnectTypes.TaskId.TASK_ID_WIPE});
    }

    private static List<ConnectTypes.TaskId> getMacTasks() {
        return CollectionsKt.listOf(new ConnectTypes.TaskId[]{ConnectTypes.TaskId.TASK_ID_QSCAN, ConnectTypes.TaskId.TASK_ID_SCAN});
    }

    /**
     * A fresh ArrayList on each call, so getTasksForDevice can insert into it and remove from it
     * without touching a shared copy.
     */
    private static List<ConnectTypes.TaskId> getDesktopTasks() {
        List<ConnectTypes.TaskId> tasks = new ArrayList<>();
        tasks.add(ConnectTypes.TaskId.TASK_ID_QSCAN);
        tasks.add(ConnectTypes.TaskId.TASK_ID_SCAN);
        // Only the two scans are in the list at this point, so vulnerability scan is always added,
        // directly after them.
        if (!tasks.contains(ConnectTypes.TaskId.TASK_ID_VA_SCAN)) {
            tasks.add(ConnectTypes.TaskId.TASK_ID_VULNERABILITY_SCAN);
        }
        tasks.add(ConnectTypes.TaskId.TASK_ID_LOCATE);
        tasks.add(ConnectTypes.TaskId.TASK_ID_LOCK);
        tasks.add(ConnectTypes.TaskId.TASK_ID_WIPE);
        tasks.add(ConnectTypes.TaskId.TASK_ID_CLEAN);
        return tasks;
    }

    /**
     * A Box secure edition account passes every task at once. Otherwise a subscription is looked
     * up by device kind, and on Windows also by task: clean tries levels 2, 5 then 4, and the
     * anti-theft tasks try 2 then 5. Vulnerability scan looks up the classic app only when no
     * active classic subscription exists. A Windows task outside the switch, or a device of no
     * listed kind, finds nothing and fails.
     */
    private static boolean isTaskSupported(ConnectTypes.TaskId taskId, DeviceItem deviceItem) {
        if (SubscriptionManager.hasBoxSecureEdition()) {
            return true;
        }
        SubscriptionBundle subscription = null;
        if (deviceItem.isWindows()) {
            switch (taskId) {
                case TASK_ID_QSCAN:
                case TASK_ID_SCAN:
                case TASK_ID_UPDATE:
                    subscription = SubscriptionManager.findSubscriptionByAppId("com.lantavia.cl");
                    break;
                case TASK_ID_CLEAN:
                    subscription = SubscriptionManager.findSubscriptionByLevel(2);
                    if (subscription == null) {
                        subscription = SubscriptionManager.findSubscriptionByLevel(5);
                        if (subscription == null) {
                            subscription = SubscriptionManager.findSubscriptionByLevel(4);
                        }
                    }
                    break;
                case TASK_ID_VULNERABILITY_SCAN:
                    if (!SubscriptionManager.INSTANCE.hasActiveClassic()) {
                        subscription = SubscriptionManager.findSubscriptionByAppId("com.lantavia.cl");
                    }
                    break;
                case TASK_ID_LOCK:
                case TASK_ID_WIPE:
                case TASK_ID_LOCATE:
                case TASK_ID_ALERT:
                    subscription = SubscriptionManager.findSubscriptionByLevel(2);
                    if (subscription == null) {
                        subscription = SubscriptionManager.findSubscriptionByLevel(5);
                    }
                    break;
                default:
                    break;
            }
        } else if (deviceItem.isMobileDevice()) {
            subscription = SubscriptionManager.findSubscriptionByAppId("com.lantavia.bms");
        } else if (deviceItem.isMac()) {
            subscription = SubscriptionManager.findSubscriptionByAppId("com.lantavia.avformac");
        } else if (deviceItem.isIos()) {
            subscription = SubscriptionManager.findSubscriptionByAppId("com.lantavia.iossecurity");
            if (subscription == null) {
                subscription = SubscriptionManager.findSubscriptionByAppId("com.lantavia.iosprotection");
            }
        }
        // A found subscription passes when the device's protection is active; otherwise only a
        // lite subscription passes. For example, a non-lite bundle on a device with protection off
        // gives false.
        if (subscription != null && deviceItem.isProtectionActive()) {
            return true;
        }
        return subscription != null && subscription.isLite();
    }

    /**
     * Exact, case-sensitive match: only "pending" and "running" map to their own states, and any
     * other text, including an empty string, becomes IDLE.
     */
    public static final DeviceTask.TaskState parseTaskState(String rawState) {
        Intrinsics.checkNotNullParameter(rawState, "rawState");
        return Intrinsics.areEqual(rawState, "pending") ? DeviceTask.TaskState.PENDING : Intrinsics.areEqual(rawState, "running") ? DeviceTask.TaskState.RUNNING : DeviceTask.TaskState.IDLE;
    }

    /**
     * Gives null for an id unknown to DeviceManagerV2 or a device of no listed kind. Checks run in
     * order, so a box-managed Windows device still gets a Windows id.
     */
    public static final ConnectTypes.AppId getAppId(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(deviceId);
        if (deviceItem == null) {
            return null;
        }
        if (deviceItem.isWindows()) {
            DeviceApp findProduct = deviceItem.findProduct("com.lantavia.cl");
            String installedVersion = findProduct != null ? findProduct.getInstalledVersion() : null;
            if (installedVersion == null) {
                installedVersion = "";
            }
            return MiscUtils.compareVersions(installedVersion, "24.0.1.1") == 1 ? ConnectTypes.AppId.APP_ID_CL : ConnectTypes.AppId.APP_ID_DEVMGMT;
        }
        if (deviceItem.isMobileDevice()) {
            return ConnectTypes.AppId.APP_ID_BMS;
        }
        if (deviceItem.isMac()) {
            return ConnectTypes.AppId.APP_ID_AVFORMAC;
        }
        if (deviceItem.isIos()) {
            return ConnectTypes.AppId.APP_ID_IOS_SECURITY;
        }
        if (deviceItem.isBoxManaged()) {
            return ConnectTypes.AppId.APP_ID_BOX_V2;
        }
        return null;
    }

    /**
     * Only vulnerability scan carries parameters: {windowsUpdates:1, appUpdates:1,
     * weakPasswords:1, wifi:1}. Every other task sends an empty object.
     */
    public static final JSONObject buildTaskParams(ConnectTypes.TaskId taskId) {
        try {
            Intrinsics.checkNotNullParameter(taskId, "taskId");
            if (taskId != ConnectTypes.TaskId.TASK_ID_VULNERABILITY_SCAN) {
                return new JSONObject();
            }
            JSONObject params = new JSONObject();
            params.put("windowsUpdates", 1);
            params.put("appUpdates", 1);
            params.put("weakPasswords", 1);
            params.put("wifi", 1);
            return params;
        } catch (Throwable throwable) {
            // JSONException is a checked exception; sneakyThrow rethrows it unchanged without a
            // throws clause on this method.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes every key of the three groups, none omitted. The groups share no keys, so the result
     * has 25 entries. For (true, false, false), the 7 Windows keys are 1, and the 8 system keys
     * and 10 browser keys are 0.
     */
    public static final JSONObject buildCleanupOptions(boolean includeWindows, boolean includeSystem, boolean includeBrowser) {
        JSONObject options = new JSONObject();
        try {
            for (String key : CleanupCategories.INSTANCE.getWindowsCleanupKeys()) {
                options.put(key, includeWindows ? 1 : 0);
            }
            for (String key : CleanupCategories.INSTANCE.getSystemCleanupKeys()) {
                options.put(key, includeSystem ? 1 : 0);
            }
            for (String key : CleanupCategories.INSTANCE.getBrowserCleanupKeys()) {
                options.put(key, includeBrowser ? 1 : 0);
            }
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned.
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Checks run top to bottom and the first that applies wins, so reordering them changes
     * results. A device id unknown to DeviceManagerV2 gives NOT_ENABLED, so on such a device every
     * task, and every placement decision in getTasksForDevice, reads as unavailable.
     */
    public static final DeviceTask.ProtectionStatus getTaskAvailability(ConnectTypes.TaskId taskId, String deviceId) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(deviceId);
        if (deviceItem == null) {
            return DeviceTask.ProtectionStatus.NOT_ENABLED;
        }
        // VA scan skips every later rule and needs only the subscription gate and the device's own
        // VA flag.
        if (taskId == ConnectTypes.TaskId.TASK_ID_VA_SCAN) {
            if (!isTaskSupported(taskId, deviceItem)) {
                return DeviceTask.ProtectionStatus.NO_SUBSCRIPTION;
            }
            if (!deviceItem.isVaScanEnabled()) {
                return DeviceTask.ProtectionStatus.NOT_ENABLED;
            }
            return DeviceTask.ProtectionStatus.ENABLED;
        }
        // A Windows device running the free product gets FREE_PROTECTION for every remaining task,
        // before any subscription lookup.
        if (deviceItem.isWindows()) {
            DeviceApp mainProduct = deviceItem.getProtectionApp();
            if (Intrinsics.areEqual(mainProduct != null ? mainProduct.getAppId() : null, "com.lantavia.avfree")) {
                return DeviceTask.ProtectionStatus.FREE_PROTECTION;
            }
        }
        // On iOS, either security app makes full scan ENABLED outright; other iOS tasks fall
        // through to the subscription checks.
        if (deviceItem.isIos()) {
            DeviceApp iosProduct = deviceItem.getProtectionApp();
            boolean isIosSecurityApp = Intrinsics.areEqual(iosProduct != null ? iosProduct.getAppId() : null, "com.lantavia.iossecurity");
            if (!isIosSecurityApp) {
                DeviceApp protectionProduct = deviceItem.getProtectionApp();
                isIosSecurityApp = Intrinsics.areEqual(protectionProduct != null ? protectionProduct.getAppId() : null, "com.lantavia.iosprotection");
            }
            if (isIosSecurityApp && taskId == ConnectTypes.TaskId.TASK_ID_SCAN) {
                return DeviceTask.ProtectionStatus.ENABLED;
            }
        }
        // Update is enabled on Windows and Mac whenever a product is active, with no subscription
        // needed.
        if (taskId == ConnectTypes.TaskId.TASK_ID_UPDATE && (deviceItem.isWindows() || deviceItem.isMac()) && deviceItem.hasActiveProduct()) {
            return DeviceTask.ProtectionStatus.ENABLED;
        }
        // An unsupported task is blocked. The exception is an active classic product backed by an
        // active classic subscription, which gives FREE_PROTECTION, or NO_SUBSCRIPTION when
        // protection is off and the setup issue is NO_FREE_SLOTS.
        if (!isTaskSupported(taskId, deviceItem)) {
            DeviceApp classicProduct = deviceItem.findProduct("com.lantavia.cl");
            if (classicProduct != null && classicProduct.isActive() && SubscriptionManager.INSTANCE.hasActiveClassic()) {
                if (!deviceItem.isProtectionActive() && deviceItem.getRiskLevel() == ProtectionStatus.SetupIssue.NO_FREE_SLOTS) {
                    return DeviceTask.ProtectionStatus.NO_SUBSCRIPTION;
                }
                return DeviceTask.ProtectionStatus.FREE_PROTECTION;
            }
            return DeviceTask.ProtectionStatus.NO_SUBSCRIPTION;
        }
        if (!deviceItem.hasActiveProduct()) {
            return DeviceTask.ProtectionStatus.NOT_LOCAL_PROTECTED;
        }
        // Mobile anti-theft tasks follow the device's anti-theft report when one exists; with no
        // report they fall through to the risk check.
        if (deviceItem.isMobileDevice() && (taskId == ConnectTypes.TaskId.TASK_ID_LOCK || taskId == ConnectTypes.TaskId.TASK_ID_LOCATE
                || taskId == ConnectTypes.TaskId.TASK_ID_ALERT || taskId == ConnectTypes.TaskId.TASK_ID_WIPE)) {
            AntitheftStatus antitheftStatus = deviceItem.getIssueStatus();
            if (antitheftStatus != null) {
                return INSTANCE.resolveLocalTaskState(antitheftStatus, taskId);
            }
        }
        // A device at risk blocks the task unless its setup issue is ISSUES.
        if (deviceItem.getProtectionLevel() == ProtectionStatus.ProtectionState.AT_RISK && deviceItem.getRiskLevel() != ProtectionStatus.SetupIssue.ISSUES) {
            return DeviceTask.ProtectionStatus.NOT_ENABLED;
        }
        return DeviceTask.ProtectionStatus.ENABLED;
    }

    /**
     * Also used by TaskResultParser as the key of a task's entry in a multi-task response. A null
     * or unlisted id gives an empty string.
     */
    public static final String getTaskName(ConnectTypes.TaskId taskId) {
        if (taskId == null) {
            return "";
        }
        String taskName;
        switch (taskId) {
            case TASK_ID_QSCAN:
                taskName = "quick_scan";
                break;
            case TASK_ID_SCAN:
                taskName = "scan";
                break;
            case TASK_ID_CLEAN:
                taskName = "clean";
                break;
            case TASK_ID_VULNERABILITY_SCAN:
                taskName = "vulnerability_scan";
                break;
            case TASK_ID_VA_SCAN:
                taskName = "va_scan";
                break;
            case TASK_ID_UPDATE:
                taskName = "update_product";
                break;
            case TASK_ID_LOCK:
                taskName = "lock";
                break;
            case TASK_ID_WIPE:
                taskName = "wipe";
                break;
            case TASK_ID_LOCATE:
                taskName = "locate";
                break;
            case TASK_ID_ALERT:
                taskName = "alert";
                break;
            case TASK_ID_PRIVACY:
                taskName = "privacy_scan";
                break;
            case TASK_ID_RESET:
                taskName = "reset_wifi";
                break;
            case TASK_ID_CHANGE_WIFI_STATE:
                taskName = "enable_wifi";
                break;
            case TASK_ID_VA_NETWORK_SCAN:
                taskName = "va_network_scan";
                break;
            default:
                taskName = "";
                break;
        }
        return taskName;
    }

    /**
     * Title string for a task. deepScan picks the deep-scan text for SCAN only. Tasks without a title
     * give -1.
     */
    public static final int getTaskTitleResId(ConnectTypes.TaskId taskId, boolean deepScan) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        switch (taskId) {
            case TASK_ID_QSCAN:
                return R.string.quick_scan_desc;
            case TASK_ID_SCAN:
                return deepScan ? R.string.ibs_deep_scan_desc : R.string.full_scan_desc;
            case TASK_ID_CLEAN:
                return R.string.m_clean_desc;
            case TASK_ID_VULNERABILITY_SCAN:
            case TASK_ID_VA_SCAN:
                return R.string.ibs_va_scan;
            case TASK_ID_UPDATE:
                return R.string.ibs_update;
            case TASK_ID_LOCK:
                return R.string.antitheft_lock_title;
            case TASK_ID_WIPE:
                return R.string.antitheft_wipe_title;
            case TASK_ID_LOCATE:
                return R.string.antitheft_locate_title;
            case TASK_ID_ALERT:
                return R.string.main_ac_mb_lost_quick_action_alert;
            default:
                return -1;
        }
    }

    /**
     * The base list comes from the device kind: Windows, then mobile, Mac and iOS are tested in
     * that order, and other kinds start empty. Box-managed devices may then swap vulnerability
     * scan for VA scan, and Windows and Mac always get update. Each placement step calls
     * isTaskUnavailable on the list built so far.
     */
    public static final List<ConnectTypes.TaskId> getTasksForDevice(DeviceItem device) {
        Intrinsics.checkNotNullParameter(device, "device");
        ArrayList<ConnectTypes.TaskId> tasks = new ArrayList<>();
        if (!device.isWindows()) {
            if (device.isMobileDevice()) {
                tasks.addAll(getBmsTasks());
            } else if (device.isMac()) {
                tasks.addAll(getMacTasks());
            } else if (device.isIos()) {
                // Takes the version of the first iOS security app found; with none, the version
                // stays an empty string.
                Iterator<DeviceApp> it = device.getApps().iterator();
                String iosSecurityVersion;
                while (true) {
                    if (!it.hasNext()) {
                        iosSecurityVersion = "";
                        break;
                    }
                    DeviceApp next = it.next();
                    if (Intrinsics.areEqual(next.getAppId(), "com.lantavia.iossecurity")) {
                        iosSecurityVersion = next.getInstalledVersion();
                        break;
                    }
                }
                // Scan is offered when the device lists no apps or the security app is at 6.2.0 or
                // later; otherwise iOS gets no base tasks.
                if (device.getApps().isEmpty() || MiscUtils.compareVersions(iosSecurityVersion, "6.2.0") >= 0) {
                    tasks.add(ConnectTypes.TaskId.TASK_ID_SCAN);
                }
            }
        } else {
            tasks.addAll(getDesktopTasks());
        }
        if (device.isBoxManaged()) {
            ConnectTypes.TaskId vulnerabilityScan = ConnectTypes.TaskId.TASK_ID_VULNERABILITY_SCAN;
            // Runs when vulnerability scan is absent or unavailable; a present and available
            // vulnerability scan leaves the list unchanged.
            if (!tasks.contains(vulnerabilityScan) || isTaskUnavailable(vulnerabilityScan, device.getDeviceId())) {
                if (tasks.contains(vulnerabilityScan)) {
                    tasks.remove(vulnerabilityScan);
                }
                // VA scan goes first only when nothing else on the device can run
                boolean allUnavailable = true;
                for (ConnectTypes.TaskId task : tasks) {
                    if (!INSTANCE.isTaskUnavailable(task, device.getDeviceId())) {
                        allUnavailable = false;
                        break;
                    }
                }
                // indexOf gives -1 when scan is absent, so the insert index becomes 0. For the
                // Windows list [QSCAN, SCAN, LOCATE, LOCK, WIPE, CLEAN] the index is 2.
                if (allUnavailable && !isTaskUnavailable(ConnectTypes.TaskId.TASK_ID_VA_SCAN, device.getDeviceId())) {
                    tasks.add(0, ConnectTypes.TaskId.TASK_ID_VA_SCAN);
                } else if (device.isMobileDevice()) {
                    tasks.add(ConnectTypes.TaskId.TASK_ID_VA_SCAN);
                } else {
                    tasks.add(tasks.indexOf(ConnectTypes.TaskId.TASK_ID_SCAN) + 1, ConnectTypes.TaskId.TASK_ID_VA_SCAN);
                }
            }
        }
        // VA scan is left out, so a device whose only available task is VA scan counts as having
        // nothing available.
        if (device.isMac() || device.isWindows()) {
            ArrayList<ConnectTypes.TaskId> nonVaTasks = new ArrayList<>();
            Iterator<ConnectTypes.TaskId> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                ConnectTypes.TaskId taskId = iterator.next();
                if (taskId != ConnectTypes.TaskId.TASK_ID_VA_SCAN) {
                    nonVaTasks.add(taskId);
                }
            }
            boolean anyAvailable = false;
            for (ConnectTypes.TaskId task : nonVaTasks) {
                if (!INSTANCE.isTaskUnavailable(task, device.getDeviceId())) {
                    anyAvailable = true;
                    break;
                }
            }
            // Update moves to the front only when nothing else is available but a product is
            // active. getTaskAvailability still enables update in that case.
            if (anyAvailable) {
                tasks.add(ConnectTypes.TaskId.TASK_ID_UPDATE);
            } else if (device.hasActiveProduct()) {
                tasks.add(0, ConnectTypes.TaskId.TASK_ID_UPDATE);
            } else {
                tasks.add(ConnectTypes.TaskId.TASK_ID_UPDATE);
            }
        }
        return tasks;
    }

    /**
     * The same four tasks that getTaskAvailability routes to the anti-theft report on mobile
     * devices.
     */
    public static final boolean isLockStyleTask(ConnectTypes.TaskId taskId) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        switch (taskId) {
            case TASK_ID_LOCK:
            case TASK_ID_WIPE:
            case TASK_ID_LOCATE:
            case TASK_ID_ALERT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Any status but ENABLED counts as unavailable, including FREE_PROTECTION.
     */
    public static final boolean isTaskUnavailable(ConnectTypes.TaskId taskId, String deviceId) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        return getTaskAvailability(taskId, deviceId) != DeviceTask.ProtectionStatus.ENABLED;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
