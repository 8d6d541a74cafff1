/*
 * Holds three fixed lists of cleanup option keys (Windows, system and browser items).
 * DeviceTaskPlanner.buildCleanupOptions walks them to write one 0 or 1 flag per key into a JSON
 * object.
 */
package app.data.threat;

public final class CleanupCategories {
    public static final int CATEGORY_LIMIT = 8;
    public static final CleanupCategories INSTANCE = new CleanupCategories();
    private static final String[] windowsCleanupKeys = {"logFiles", "recycleBin", "werFiles", "windowsDangerous", "windowsDumps", "windowsTemp", "windowsUpdate"};
    private static final String[] systemCleanupKeys = {"customControls", "deletedApplications", "helpFiles", "missingFonts", "runList", "sharedDlls", "softwareLocations", "startupItems"};
    private static final String[] browserCleanupKeys = {"chromeCache", "chromeCookies", "chromeHistory", "chromeTemp", "firefoxCache", "firefoxCookies", "firefoxHistory", "internetCache", "internetCookies", "internetHistory"};

    private CleanupCategories() {
    }

    /**
     * Returns the static array itself, not a copy, so a caller that edits it changes the keys for
     * every later caller; the other two getters work the same way.
     */
    public final String[] getWindowsCleanupKeys() {
        return windowsCleanupKeys;
    }

    public final String[] getSystemCleanupKeys() {
        return systemCleanupKeys;
    }

    public final String[] getBrowserCleanupKeys() {
        return browserCleanupKeys;
    }
}
