/*
 * Immutable value holder for one app entry: an id, a countable flag, a min and max slot count, a
 * level string and a list of device IDs. The constructor rejects a null id, level or list. equals,
 * hashCode and toString all cover the same six fields, so entries with equal field values compare
 * and hash alike.
 */
package app.subscription;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Model of an app entry of a subscription.
 */
public final class AppSummary {
    private final String appId;

    private final boolean countable;

    private final int minSlots;

    private final int maxSlots;

    private final String level;

    /**
     * a list of device IDs
     */
    private final List<String> devices;

    /**
     * Only appId, level and devices are null-checked; the slot counts are stored as given, with no
     * check that minSlots is at most maxSlots.
     */
    public AppSummary(String appId, boolean countable, int minSlots, int maxSlots, String level, List<String> devices) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(devices, "devices");
        this.appId = appId;
        this.countable = countable;
        this.minSlots = minSlots;
        this.maxSlots = maxSlots;
        this.level = level;
        // The list reference is stored as passed rather than copied, so later changes to the
        // caller's list show through getDevices, equals and hashCode.
        this.devices = devices;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final boolean getCountable() {
        return this.countable;
    }

    public final List<String> getDevices() {
        return this.devices;
    }

    public final String getLevel() {
        return this.level;
    }

    public final int getMaxSlots() {
        return this.maxSlots;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppSummary)) {
            return false;
        }
        // Fields are compared in declaration order and the first mismatch returns false; areEqual
        // is a null-safe equals, so devices match on list contents.
        AppSummary p = (AppSummary) obj;
        if (!Intrinsics.areEqual(this.appId, p.appId)) {
            return false;
        }
        if (this.countable != p.countable) {
            return false;
        }
        if (this.minSlots != p.minSlots) {
            return false;
        }
        if (this.maxSlots != p.maxSlots) {
            return false;
        }
        if (!Intrinsics.areEqual(this.level, p.level)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.devices, p.devices)) {
            return false;
        }
        return true;
    }

    public final int getMinSlots() {
        return this.minSlots;
    }

    public int hashCode() {
        // Folds the fields left to right with multiplier 31 as ((((h(appId)*31 + h(countable))*31
        // + minSlots)*31 + maxSlots)*31 + h(level))*31 + h(devices); int overflow just wraps.
        return this.devices.hashCode() + ((this.level.hashCode() + ((((((Boolean.hashCode(this.countable) + (this.appId.hashCode() * 31)) * 31) + this.minSlots) * 31) + this.maxSlots) * 31)) * 31);
    }

    public String toString() {
        String appIdValue = this.appId;
        boolean countableValue = this.countable;
        int sharedSlotsStart = this.minSlots;
        int sharedSlotsEnd = this.maxSlots;
        String levelValue = this.level;
        List<String> deviceList = this.devices;
        return "SubscriptionApp(appId=" + appIdValue + ", countable=" + countableValue + ", minSlots=" + sharedSlotsStart + ", maxSlots=" + sharedSlotsEnd + ", level=" + levelValue + ", devices=" + deviceList + ")";
    }
}
