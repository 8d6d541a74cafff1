/*
 * Holds one box's identity, app list and name, and works out from them whether the box is still
 * reachable and which firmware features it supports. On construction it builds a RouterSettings
 * monitor for the box id and starts a refresh. When the monitor reports done, its Wi-Fi state is
 * posted into the connected LiveData. Freshness checks combine the connection manager's latest
 * result, the lastSeen time and the newest traffic sample stored through addTrafficItems. Version
 * checks parse the first app's installed version and compare it part by part against fixed
 * thresholds.
 */
package app.device3;

import app.common2.ListUtils;
import app.dialog.BooleanFlags;
import app.device2.DeviceManagerV2;
import app.setupbox.RouterSettings;

import app.box.BoxConnectionManager;
import app.box.ConnectionResult;

import com.lantavia.centralmgmt.GlobalApp;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;

public final class BoxDeviceInfo {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    private final List<DeviceApp> apps;
    private String boxName;
    private boolean guestEnabled;
    private final String deviceId;
    /**
     * Starts as FALSE and is written only through postValue, so it can be updated from a
     * background thread; observers receive the value on the main thread.
     */
    private final MutableLiveData<Boolean> connected;
    private final RouterSettings.SettingsListener listener;
    private final RouterSettings monitor;
    private JSONArray jsonPayload = new JSONArray();
    /**
     * Copy-on-write, so getLatestTimestamp iterates a stable snapshot even if addTrafficItems
     * changes the list at the same time.
     */
    private final CopyOnWriteArrayList<BoxTrafficItem> trafficItems = new CopyOnWriteArrayList<>();
    /**
     * Epoch milliseconds; 0 means unknown and makes isConnectionFresh skip its staleness check.
     */
    private final long lastSeen;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public BoxDeviceInfo(String deviceId, List<DeviceApp> apps, String boxName, long lastSeen) {
        this.deviceId = deviceId;
        this.apps = apps;
        this.boxName = boxName;
        this.lastSeen = lastSeen;
        this.connected = new MutableLiveData<>(Boolean.FALSE);
        // The listener reads monitor when the callback runs, not when it is created, so it works
        // even though monitor is assigned only after the listener exists.
        RouterSettings.SettingsListener settingsListener = new RouterSettings.SettingsListener() {
            @Override
            public void onDone(boolean isError) {
                MutableLiveData<Boolean> connectedData = BoxDeviceInfo.this.connected;
                RouterSettings routerSettings = BoxDeviceInfo.this.monitor;
                // Connected is taken to be the monitor's isWifiEnabled(true, false); isError is
                // not consulted.
                connectedData.postValue(Boolean.valueOf(routerSettings.isWifiEnabled(true, false)));
            }

            @Override
            public void onResult(String request, Object requestData) {
            }
        };
        this.listener = settingsListener;
        this.monitor = new RouterSettings(GlobalApp.getAppContext(), deviceId, settingsListener);
        // Runs last so that connected, listener and monitor are all assigned before any refresh
        // result can arrive.
        startMonitoring();
    }

    // Latest timestamp among the traffic items that carried traffic, or Long.MIN_VALUE if there is none
    private final long getLatestTimestamp() {
        Object next;
        // Keeps only items that carried traffic, then picks the largest timestamp; on a tie the
        // earlier item wins because the comparison is strict. E.g. idle at 9, active at 3 and
        // active at 7 gives 7, and the idle 9 is ignored.
        Iterable iterable = this.trafficItems;
        ArrayList arrayList = new ArrayList();
        for (Object item : iterable) {
            if (((BoxTrafficItem) item).hasTraffic()) {
                arrayList.add(item);
            }
        }
        Iterator it = arrayList.iterator();
        if (it.hasNext()) {
            next = it.next();
            if (it.hasNext()) {
                long timestamp = ((BoxTrafficItem) next).getTimestamp();
                do {
                    Object next2 = it.next();
                    long timestamp2 = ((BoxTrafficItem) next2).getTimestamp();
                    if (timestamp < timestamp2) {
                        next = next2;
                        timestamp = timestamp2;
                    }
                } while (it.hasNext());
            }
        } else {
            next = null;
        }
        BoxTrafficItem boxTrafficItem = (BoxTrafficItem) next;
        return boxTrafficItem != null ? boxTrafficItem.getTimestamp() : Long.MIN_VALUE;
    }

    public final boolean supportsVersion(String compareVersion) {
        return isVersionAtLeast(compareVersion, true, false);
    }

    public final void addTrafficItems(List<BoxTrafficItem> newTraffic) {
        // Passes the new list to ListUtils.replaceContents with the stored traffic list as the
        // target; the field reference itself never changes.
        ListUtils.replaceContents(this.trafficItems, newTraffic);
    }

    public final int countConnectedApps() {
        // Counts devices registered under this box's id whose protection is active, not entries in
        // apps.
        Iterable<DeviceItem> devicesByBoxId = DeviceManagerV2.INSTANCE.getDevicesByBoxId(this.deviceId);
        ArrayList arrayList = new ArrayList();
        for (Object device : devicesByBoxId) {
            if (((DeviceItem) device).isProtectionActive()) {
                arrayList.add(device);
            }
        }
        return arrayList.size();
    }

    public final String getBoxName() {
        return this.boxName;
    }

    public final LiveData<Boolean> getConnectedLiveData() {
        return this.connected;
    }

    public final String getDeviceInfoText() {
        RouterSettings routerSettings = this.monitor;
        return routerSettings.getSsid(false, false);
    }

    public final JSONArray getJsonPayload() {
        return this.jsonPayload;
    }

    /**
     * A current ConnectedResult from BoxConnectionManager wins outright. Otherwise a lastSeen more
     * than 7,200,000 ms back defers to traffic history, and an unknown (0) or recent lastSeen
     * counts as fresh. E.g. lastSeen three hours ago with the newest traffic one hour ago gives
     * true.
     */
    public final boolean isConnectionFresh() {
        if (BoxConnectionManager.INSTANCE.getResults().getValue() instanceof ConnectionResult.ConnectedResult) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Seen more than two hours ago: fall back to the recorded traffic
        if (this.lastSeen != 0 && currentTimeMillis - this.lastSeen > 7200000) {
            return isRecentlySeen();
        }
        return true;
    }

    public final boolean isRecentlySeen() {
        long latestTimestamp = getLatestTimestamp();
        // Long.MIN_VALUE means no item carried traffic and must be tested first, since subtracting
        // it from the current time would overflow into a small value.
        return latestTimestamp != Long.MIN_VALUE && System.currentTimeMillis() - latestTimestamp <= 7200000;
    }

    /**
     * Compares the first app's installed version with compareVersion one dot-separated part at a
     * time, as numbers. E.g. installed 2.1.46 against 2.1.33: 2=2, 1=1, 46>33, so true; 2.1.20
     * against 2.1.33 fails at the third part. If all shared parts tie and installed has extra
     * parts, the result is !currVersion || fwdVersion.
     */
    public final boolean isVersionAtLeast(String compareVersion, boolean fwdVersion, boolean currVersion) {
        int installedPart;
        int comparePart;
        // When this flag is set, every version check passes whatever the apps hold.
        if (BooleanFlags.DEFAULT_VALUE) {
            return true;
        }
        if (this.apps.isEmpty()) {
            return false;
        }
        String installedVersion = this.apps.get(0).getInstalledVersion();
        if (installedVersion.length() == 0) {
            return false;
        }
        // split always yields at least one element, so an empty compareVersion arrives as one
        // empty part and fails parsing below.
        String[] installedParts = StringsKt.split(installedVersion, new String[]{"."}, false, 0).toArray(new String[0]);
        String[] compareParts = StringsKt.split(compareVersion, new String[]{"."}, false, 0).toArray(new String[0]);
        if (installedParts.length == 0 || compareParts.length == 0) {
            return false;
        }
        for (int index = 0; index < installedParts.length; index++) {
            if (compareParts.length <= index) {
                return !currVersion || fwdVersion;
            }
            try {
                installedPart = Integer.valueOf(installedParts[index]).intValue();
                comparePart = Integer.valueOf(compareParts[index]).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (installedPart < comparePart) {
                return false;
            }
            if (installedPart > comparePart) {
                return true;
            }
        }
        // Reached when installed has no more parts than compareVersion and every part matched,
        // e.g. 2.1.33 against 2.1.33 returns fwdVersion.
        return fwdVersion;
    }

    public final void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    // Whether the box's guest Wi-Fi is on, as last saved from the guest Wi-Fi page.
    public final void setGuestEnabled(boolean guestEnabled) {
        this.guestEnabled = guestEnabled;
    }

    public final boolean supportsLegacyProtocol() {
        // Goes through supportsVersion, so an installed version equal to 2.1.33 passes.
        return supportsVersion("2.1.33");
    }

    public final boolean supportsModernProtocol() {
        return supportsVersion("2.1.46");
    }

    public String toString() {
        String deviceId = this.deviceId;
        List<DeviceApp> apps = this.apps;
        String boxName = this.boxName;
        long lastSeen = this.lastSeen;
        StringBuilder sb = new StringBuilder();
        sb.append("BoxDeviceInfo(deviceId=");
        sb.append(deviceId);
        sb.append(", apps=");
        sb.append(apps);
        sb.append(", boxName=");
        sb.append(boxName);
        sb.append(", lastSeen=");
        sb.append(lastSeen);
        sb.append(")");
        return sb.toString();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoxDeviceInfo)) {
            return false;
        }
        BoxDeviceInfo boxDeviceInfo = (BoxDeviceInfo) other;
        // connected, jsonPayload, guestEnabled and the traffic list are left out of equality and
        // hashing; only the four constructor fields count.
        return Intrinsics.areEqual(this.deviceId, boxDeviceInfo.deviceId) && Intrinsics.areEqual(this.apps, boxDeviceInfo.apps) && Intrinsics.areEqual(this.boxName, boxDeviceInfo.boxName) && this.lastSeen == boxDeviceInfo.lastSeen;
    }

    public int hashCode() {
        // boxName is mutable and part of the hash, so renaming an instance held in a hash-based
        // collection leaves it under its old bucket.
        return (((((this.deviceId.hashCode() * 31) + this.apps.hashCode()) * 31) + this.boxName.hashCode()) * 31) + Long.hashCode(this.lastSeen);
    }

    public final void setConnected(boolean connected) {
        // Through postValue, several quick calls before delivery can collapse to the last value.
        this.connected.postValue(Boolean.valueOf(connected));
    }

    public final void setJsonPayload(JSONArray jsonPayload) {
        this.jsonPayload = jsonPayload;
    }

    public final void startMonitoring() {
        RouterSettings routerSettings = this.monitor;
        // Completion arrives through the listener's onDone, which updates connected.
        routerSettings.refresh();
    }
}
