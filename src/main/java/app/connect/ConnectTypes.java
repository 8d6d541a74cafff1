/*
 * Holds the shared vocabulary for connect requests: AppId values that buildAppId appends to the
 * partner id, TaskId constants that taskName maps to the task_name strings sent to the service,
 * and three fixed lists of cleanup target names. The lists are package-private, so any class in
 * app.connect can read them.
 */
package app.connect;

public class ConnectTypes {
    static final String[] cleanupFilesTargets;
    static final String[] cleanupRegistryTargets;
    static final String[] browserCleanupTargets;

    /**
     * Every one of the fourteen TaskId constants has a case, so the empty-string default is
     * reached only by a constant added later without a matching case. Two names differ from their
     * constant: TASK_ID_RESET maps to "reset_wifi" and TASK_ID_CHANGE_WIFI_STATE to "enable_wifi".
     * A null task throws NullPointerException at the switch.
     */
    static String taskName(ConnectTypes.TaskId task) {
        switch (task) {
            case TASK_ID_QSCAN:
                return "quick_scan";
            case TASK_ID_SCAN:
                return "scan";
            case TASK_ID_CLEAN:
                return "clean";
            case TASK_ID_VA_SCAN:
                return "va_scan";
            case TASK_ID_VA_NETWORK_SCAN:
                return "va_network_scan";
            case TASK_ID_VULNERABILITY_SCAN:
                return "vulnerability_scan";
            case TASK_ID_UPDATE:
                return "update_product";
            case TASK_ID_PRIVACY:
                return "privacy_scan";
            case TASK_ID_LOCK:
                return "lock";
            case TASK_ID_WIPE:
                return "wipe";
            case TASK_ID_LOCATE:
                return "locate";
            case TASK_ID_ALERT:
                return "alert";
            case TASK_ID_RESET:
                return "reset_wifi";
            case TASK_ID_CHANGE_WIFI_STATE:
                return "enable_wifi";
            default:
                return "";
        }
    }

    static {
        // Fills the three lists once when the class loads, with seven, eight and ten entries.
        cleanupFilesTargets = new String[]{"logFiles", "recycleBin", "werFiles", "windowsDangerous", "windowsDumps", "windowsTemp", "windowsUpdate"};
        cleanupRegistryTargets = new String[]{"customControls", "deletedApplications", "helpFiles", "missingFonts", "runList", "sharedDlls", "softwareLocations", "startupItems"};
        browserCleanupTargets = new String[]{"chromeCache", "chromeCookies", "chromeHistory", "chromeTemp", "firefoxCache", "firefoxCookies", "firefoxHistory", "internetCache", "internetCookies", "internetHistory"};
    }

    /**
     * toString returns the wire value, which buildAppId appends after the partner id and a dot.
     */
    public static enum AppId {
        APP_ID_CENTRAL("connect_mgmt"),
        APP_ID_CL("cl"),
        APP_ID_BMS("bms"),
        APP_ID_AVFORMAC("avformac"),
        APP_ID_PARENTAL("parentaladvisor"),
        APP_ID_DEVMGMT("devicemanagement"),
        APP_ID_BOX("boxlight"),
        APP_ID_BOX_V2("boxse"),
        APP_ID_BOX_MGMT("box_mgmt"),
        APP_ID_AVFREE("avfree"),
        APP_ID_IOS_SECURITY("iossecurity");

        private String value;

        private AppId(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * No values are attached; taskName supplies each constant's wire name, so a new constant needs
     * a case there.
     */
    public static enum TaskId {
        TASK_ID_QSCAN,
        TASK_ID_SCAN,
        TASK_ID_CLEAN,
        TASK_ID_VULNERABILITY_SCAN,
        TASK_ID_UPDATE,
        TASK_ID_PRIVACY,
        TASK_ID_LOCK,
        TASK_ID_WIPE,
        TASK_ID_LOCATE,
        TASK_ID_ALERT,
        TASK_ID_VA_SCAN,
        TASK_ID_RESET,
        TASK_ID_CHANGE_WIFI_STATE,
        TASK_ID_VA_NETWORK_SCAN;
    }
}
