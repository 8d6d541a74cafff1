package app.optimize;

import app.data.threat.DeviceTask;

/**
 * Result of a system-info task: OS version, Wi-Fi counters, account leaks and passcode state.
 */
public final class CountRecord extends RecordBase {
    private final int osVersion;
    private final int wifiConnected;
    private final int unsafeWifi;
    private final int accountLeaks;
    private final int passcode;
    private final DeviceTask task;
    private final String newOsVersion;

    public CountRecord(int osVersion, int wifiConnected, int unsafeWifi, int accountLeaks, int passcode,
                       DeviceTask task, String newOsVersion, long timestamp) {
        super(timestamp);
        this.osVersion = osVersion;
        this.wifiConnected = wifiConnected;
        this.unsafeWifi = unsafeWifi;
        this.accountLeaks = accountLeaks;
        this.passcode = passcode;
        this.task = task;
        this.newOsVersion = newOsVersion;
    }

    public final int getOsVersion() {
        return osVersion;
    }

    public final int getWifiConnected() {
        return wifiConnected;
    }

    public final int getUnsafeWifi() {
        return unsafeWifi;
    }

    public final int getAccountLeaks() {
        return accountLeaks;
    }

    public final int getPasscode() {
        return passcode;
    }

    public final DeviceTask getTask() {
        return task;
    }

    public final String getNewOsVersion() {
        return newOsVersion;
    }

    /**
     * The number of the four checks of the scan that found an issue, by the rules the scan result
     * page applies: OS version, Wi-Fi connection, account leaks then unsafe Wi-Fi, passcode; a zero
     * value is an issue.
     */
    public final int getCount() {
        int count = osVersion == 0 ? 1 : 0;
        if (wifiConnected == 0) count++;
        if (accountLeaks == 0 || unsafeWifi == 0) count++;
        if (passcode == 0) count++;
        return count;
    }
}
