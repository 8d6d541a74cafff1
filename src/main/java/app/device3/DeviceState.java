/*
 * Keeps the live UI state of one device, keyed by its id: LiveData holders for scan, lock and wipe
 * progress, pin, passcode and connection, and TrackedValue holders for editable properties such as
 * name, profile id, account and antitheft flag. The TrackedValue getters build their holder on the
 * first call, and some read the device item that DeviceManagerV2.findDeviceById returns. They keep
 * returning that same instance until clearCachedStates drops it, and the next call then builds a
 * new one. The LiveData setters post their value, so they may run on any thread. Issues live in a
 * copy-on-write list that setIssues refills in place.
 */
package app.device3;

import app.common2.DeviceInfo;
import app.common2.LoadState;

import app.device2.DeviceAccount;
import app.device2.DeviceManagerV2;

import app.profiles.DeviceAccountItem;

import app.settings2.SelectableItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceState {
    /**
     * Null until initProfile runs; getProfile returns it as is.
     */
    private BoxDeviceInfo deviceInfo;
    private final String deviceId;
    private final MutableLiveData<LoadState> scanStatus;
    private final MutableLiveData<LoadState> lockStatus;
    private final MutableLiveData<LoadState> wipeStatus;
    /**
     * Held weakly so this state does not keep the referenced object alive; both this field and the
     * object it refers to may be null.
     */
    private WeakReference<SelectableItem.ItemPredicate> activityRef;
    private SelectableItem.ItemObserver scanListener;
    private final List<Object> pendingItems;
    private MutableLiveData<String> passcodeState;
    private MutableLiveData<String> pinState;
    /**
     * The seven TrackedValue fields are created lazily by their getters and set back to null by
     * clearCachedStates; a null field means the next get builds a fresh holder.
     */
    private TrackedValue<String> nameState;
    private TrackedValue<String> descriptionState;
    private TrackedValue<Boolean> antitheftState;
    /**
     * Copy-on-write so readers can iterate while setIssues refills it without a
     * ConcurrentModificationException; getIssues hands out this same instance.
     */
    private final CopyOnWriteArrayList<DeviceIssue> issues;
    private TrackedValue<String> osVersionState;
    private TrackedValue<String> staticIpState;
    private TrackedValue<Boolean> lockedState;
    private TrackedValue<DeviceAccountItem> statusInfoState;
    private MutableLiveData<Boolean> connectedState;
    private long lastSeen;
    private final ParentalSettings parentalSettings;
    /**
     * Has no setter: callers change the list returned by getIpList in place.
     */
    private List<PortFwdRule> ipList;
    private List<String> lanAddresses;

    /**
     * Two pause flags compared by value; hashCode mixes userPaused first and then schedulePaused,
     * which keeps it consistent with equals.
     */
    public static final class ParentalSettings {
        private boolean schedulePaused;
        private boolean userPaused;

        public ParentalSettings() {
            this(false, false, 3, (DefaultConstructorMarker) null);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ParentalSettings)) {
                return false;
            }
            ParentalSettings parentalSettings = (ParentalSettings) obj;
            return this.userPaused == parentalSettings.userPaused && this.schedulePaused == parentalSettings.schedulePaused;
        }

        public int hashCode() {
            return (Boolean.hashCode(this.userPaused) * 31) + Boolean.hashCode(this.schedulePaused);
        }

        public String toString() {
            return "ParentalSettings(userPaused=" + this.userPaused + ", schedulePaused=" + this.schedulePaused + ")";
        }

        public ParentalSettings(boolean userPaused, boolean schedulePaused) {
            this.userPaused = userPaused;
            this.schedulePaused = schedulePaused;
        }

        /**
         * Default-argument constructor: bit 1 of mask forces userPaused to false and bit 2 forces
         * schedulePaused to false, otherwise the passed value is used; mask 3 gives (false,
         * false), and mask 2 with (true, true) gives (true, false).
         */
        public /* synthetic */ ParentalSettings(boolean userPaused, boolean schedulePaused, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? false : userPaused, (mask & 2) != 0 ? false : schedulePaused);
        }

        public final boolean getSchedulePaused() {
            return this.schedulePaused;
        }
    }

    /**
     * The scan and wipe holders start at LoadState.Loading, the lock (device info) holder at
     * LoadState.Idle, so that the first device info load is not taken for one in progress. lastSeen starts at Long.MIN_VALUE,
     * which is below any real timestamp.
     */
    public DeviceState(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.issues = new CopyOnWriteArrayList<>();
        this.scanStatus = new MutableLiveData<>(LoadState.Loading.INSTANCE);
        this.lockStatus = new MutableLiveData<>(LoadState.Idle.INSTANCE);
        this.wipeStatus = new MutableLiveData<>(LoadState.Loading.INSTANCE);
        this.pendingItems = new ArrayList();
        this.passcodeState = new MutableLiveData<>("");
        this.pinState = new MutableLiveData<>("");
        this.ipList = new ArrayList();
        this.lanAddresses = new ArrayList();
        this.parentalSettings = new ParentalSettings(false, false, 3, (DefaultConstructorMarker) null);
        this.lastSeen = Long.MIN_VALUE;
        this.connectedState = new MutableLiveData<>(false);
    }

    /**
     * Returned as MutableLiveData, so callers can also set it directly, besides going through
     * setPin.
     */
    public final MutableLiveData<String> getPinState() {
        return this.pinState;
    }

    public final BoxDeviceInfo getProfile() {
        return this.deviceInfo;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final MutableLiveData<LoadState> getScanStatus() {
        return this.scanStatus;
    }

    /**
     * The first call reads the device's name, and a missing device or null name caches "". The
     * cached holder is not refreshed when the device later changes or appears, until
     * clearCachedStates runs.
     */
    public final TrackedValue<String> getDeviceName() {
        if (this.nameState == null) {
            DeviceItem deviceItemFindDeviceById = DeviceManagerV2.findDeviceById(this.deviceId);
            String name;
            this.nameState = new TrackedValue<>((deviceItemFindDeviceById == null || (name = deviceItemFindDeviceById.getName()) == null) ? "" : name);
        }
        return this.nameState;
    }

    /**
     * Seeded from the device item's getIcon value, not from a name field; "" when the device or
     * the value is missing.
     */
    public final TrackedValue<String> getDeviceDescription() {
        if (this.descriptionState == null) {
            DeviceItem deviceItemFindDeviceById = DeviceManagerV2.findDeviceById(this.deviceId);
            String iconName;
            this.descriptionState = new TrackedValue<>((deviceItemFindDeviceById == null || (iconName = deviceItemFindDeviceById.getIcon()) == null) ? "" : iconName);
        }
        return this.descriptionState;
    }

    /**
     * True when the device's getUpnpEnabled value, boxed as an Integer, equals
     * DeviceInfo.enabledValue; a missing device takes part in the comparison as null.
     */
    public final TrackedValue<Boolean> getAntitheftState() {
        if (this.antitheftState == null) {
            DeviceItem deviceItemFindDeviceById = DeviceManagerV2.findDeviceById(this.deviceId);
            this.antitheftState = new TrackedValue<>(Intrinsics.areEqual(deviceItemFindDeviceById != null ? Integer.valueOf(deviceItemFindDeviceById.getUpnpEnabled()) : null, DeviceInfo.enabledValue));
        }
        return this.antitheftState;
    }

    public final WeakReference<SelectableItem.ItemPredicate> getActivityRef() {
        return this.activityRef;
    }

    public final MutableLiveData<LoadState> getLockStatus() {
        return this.lockStatus;
    }

    public final MutableLiveData<LoadState> getWipeStatus() {
        return this.wipeStatus;
    }

    public final CopyOnWriteArrayList<DeviceIssue> getIssues() {
        return this.issues;
    }

    public final List<String> getLanAddresses() {
        return this.lanAddresses;
    }

    /**
     * Exposed as read-only LiveData; writes go through setPasscode.
     */
    public final LiveData<String> getPasscodeState() {
        return this.passcodeState;
    }

    public final ParentalSettings getParentalSettings() {
        return this.parentalSettings;
    }

    public final List<PortFwdRule> getIpList() {
        return this.ipList;
    }

    /**
     * Caches the device's profile id in osVersionState under the same lazy rule as the name, with
     * "" for a missing device or value.
     */
    public final TrackedValue<String> getProfileId() {
        if (this.osVersionState == null) {
            DeviceItem deviceItemFindDeviceById = DeviceManagerV2.findDeviceById(this.deviceId);
            String profileId;
            this.osVersionState = new TrackedValue<>((deviceItemFindDeviceById == null || (profileId = deviceItemFindDeviceById.getProfileId()) == null) ? "" : profileId);
        }
        return this.osVersionState;
    }

    /**
     * Unlike most lazy holders, this one starts at "" and never reads the device manager.
     */
    public final TrackedValue<String> getStaticIpState() {
        if (this.staticIpState == null) {
            this.staticIpState = new TrackedValue<>("");
        }
        return this.staticIpState;
    }

    /**
     * Goes through the getter, so the holder is created if it does not exist yet, unlike
     * setAntitheftEnabled.
     */
    public final void setStaticIp(String staticIp) {
        Intrinsics.checkNotNullParameter(staticIp, "staticIp");
        TrackedValue<String> trackedValueStaticIpState = getStaticIpState();
        if (trackedValueStaticIpState != null) {
            trackedValueStaticIpState.setValue(staticIp);
        }
    }

    /**
     * Builds the account entry shown for the device. The sid falls back to "0", and the name comes
     * from the first account in getDeviceAccounts whose sid equals the device's account sid. E.g.
     * sid "5" with accounts ("3","A") and ("5","Home") gives ("5", "Home", false), and a device
     * that is not found gives ("0", placeholder text, false).
     */
    public final TrackedValue<DeviceAccountItem> getDeviceStatusInfo() {
        String string;
        if (this.statusInfoState == null) {
            DeviceItem deviceItemFindDeviceById = DeviceManagerV2.findDeviceById(this.deviceId);
            String deviceAccountSid = deviceItemFindDeviceById != null ? deviceItemFindDeviceById.getDeviceAccountSid() : null;
            if (deviceAccountSid == null) {
                deviceAccountSid = "0";
            }
            string = null;
            if (deviceItemFindDeviceById != null) {
                List<DeviceAccount> deviceAccounts = deviceItemFindDeviceById.getDeviceAccounts();
                if (deviceAccounts != null) {
                    Object account;
                    // Linear search that stops at the first match; with no match, account ends as
                    // null.
                    Iterator<DeviceAccount> it = deviceAccounts.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            account = null;
                            break;
                        }
                        account = it.next();
                        if (Intrinsics.areEqual(((DeviceAccount) account).getSid(), deviceItemFindDeviceById.getDeviceAccountSid())) {
                            break;
                        }
                    }
                    DeviceAccount deviceAccount = (DeviceAccount) account;
                    if (deviceAccount != null) {
                        string = deviceAccount.getName();
                    }
                }
            }
            // No matching account or no account name: use the placeholder text
            if (string == null) {
                // Resolves the string resource through the application context from GlobalApp.
                string = GlobalApp.getAppContext().getString(R.string.device_empty_network_placeholder);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            }
            DeviceAccountItem deviceAccountItem = new DeviceAccountItem(deviceAccountSid, string, false);
            this.statusInfoState = new TrackedValue<>(deviceAccountItem);
        }
        return this.statusInfoState;
    }

    /**
     * Starts at false; this class never changes it afterwards.
     */
    public final MutableLiveData<Boolean> getConnectedState() {
        return this.connectedState;
    }

    /**
     * postValue hands the value to the main thread, so a read right after this call can still
     * return the old pin, and of several posts made before the main thread runs only the last is
     * delivered.
     */
    public final void setPin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        this.pinState.postValue(pin);
    }

    public final void setPasscode(String passcode) {
        Intrinsics.checkNotNullParameter(passcode, "passcode");
        this.passcodeState.postValue(passcode);
    }

    /**
     * Same postValue rule as setPin: the new state reaches observers later, on the main thread.
     */
    public final void setScanStatus(LoadState loadState) {
        Intrinsics.checkNotNullParameter(loadState, "loadStatus");
        this.scanStatus.postValue(loadState);
    }

    public final void setLockStatus(LoadState loadState) {
        Intrinsics.checkNotNullParameter(loadState, "loadStatus");
        this.lockStatus.postValue(loadState);
    }

    public final void setWipeStatus(LoadState loadState) {
        Intrinsics.checkNotNullParameter(loadState, "loadStatus");
        this.wipeStatus.postValue(loadState);
    }

    public final void setActivityRef(SelectableItem.ItemPredicate activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Does nothing when getAntitheftState has not created the holder yet or clearCachedStates has
     * dropped it. The value is then lost, and the next get reads the device again.
     */
    public final void setAntitheftEnabled(boolean enabled) {
        TrackedValue<Boolean> trackedValue = this.antitheftState;
        if (trackedValue != null) {
            trackedValue.setValue(Boolean.valueOf(enabled));
        }
    }

    public final void setScanListener(SelectableItem.ItemObserver observerItem) {
        this.scanListener = observerItem;
    }

    /**
     * Replaces any earlier profile; getProfile returns null until the first call.
     */
    public final void initProfile(List<DeviceApp> apps, String friendlyName, long currTime) {
        Intrinsics.checkNotNullParameter(apps, "apps");
        Intrinsics.checkNotNullParameter(friendlyName, "friendlyName");
        this.deviceInfo = new BoxDeviceInfo(this.deviceId, apps, friendlyName, currTime);
    }

    /**
     * Replaces the contents in place so references to the list stay valid. A reader between
     * clear() and addAll() can see an empty list. Every DeviceItem of the device collects its
     * issues into this state, so one load arrives here once per item, on several threads: each
     * replace runs alone, and a list already held is not replaced again.
     */
    public final synchronized void setIssues(List<DeviceIssue> newIssues) {
        Intrinsics.checkNotNullParameter(newIssues, "newIssues");
        if (this.issues.equals(newIssues)) {
            return;
        }
        this.issues.clear();
        this.issues.addAll(newIssues);
    }

    /**
     * Starts at false rather than from the device item.
     */
    public final TrackedValue<Boolean> getLockedState() {
        if (this.lockedState == null) {
            this.lockedState = new TrackedValue<>(false);
        }
        return this.lockedState;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getLanAddresses.
     */
    public final void setLanAddresses(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "lanAddresses");
        this.lanAddresses = list;
    }

    /**
     * Drops all seven lazy holders, and the next getter call builds a new instance. Anything still
     * holding an old holder keeps it and does not see values set on the new one. The LiveData
     * fields, issues, lists and profile are left as they are.
     */
    public final void clearCachedStates() {
        this.staticIpState = null;
        this.lockedState = null;
        this.osVersionState = null;
        this.statusInfoState = null;
        this.descriptionState = null;
        this.nameState = null;
        this.antitheftState = null;
    }
}
