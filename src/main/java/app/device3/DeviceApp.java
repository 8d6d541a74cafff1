/*
 * Immutable record of one app on a device: its id, numeric state and enable flags, installed and
 * pending versions, last operation result and patch. Health needs state 1, enable 1 and a
 * non-empty installed version. Update-pending compares the installed version against the pending
 * one, part by part as numbers. Equality and hashing cover all seven fields and call hashCode on
 * each string, so the strings are expected to be non-null.
 */
package app.device3;

import app.common2.ExtensionUtils;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeviceApp {
    public static final Companion Companion = new Companion(null);
    private final String appId;
    private final int enable;
    /**
     * BoxDeviceInfo reads the first app's value for its version checks, so this text drives which
     * box features count as supported.
     */
    private final String installedVersion;
    private final String lastOpResult;
    private final String patch;
    private final String pendingInstallVersion;
    private final int state;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public DeviceApp(String appId, int state, int enable, String installedVersion, String pendingInstallVersion, String lastOpResult, String patch) {
        this.appId = appId;
        this.state = state;
        this.enable = enable;
        this.installedVersion = installedVersion;
        this.pendingInstallVersion = pendingInstallVersion;
        this.lastOpResult = lastOpResult;
        this.patch = patch;
    }

    // True when both versions have the same number of parts and the first differing part of the first is lower
    private final boolean isOlderThan(String version, String otherVersion) {
        // An empty or null version on either side returns false, so an app with nothing pending is
        // never reported as having an update.
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(otherVersion)) {
            String[] parts = StringsKt.split(version, new String[]{"."}, false, 0).toArray(new String[0]);
            String[] otherParts = StringsKt.split(otherVersion, new String[]{"."}, false, 0).toArray(new String[0]);
            // Different part counts end the comparison: 2.1 against 2.1.5 is false, not older.
            if (parts.length != otherParts.length) {
                return false;
            }
            for (int index = 0; index < parts.length; index++) {
                // Integer.valueOf throws NumberFormatException on a non-numeric part, and nothing
                // in this method catches it, so such input reaches the caller.
                Integer part = Integer.valueOf(parts[index]);
                Integer otherPart = Integer.valueOf(otherParts[index]);
                // E.g. 2.1.33 against 2.1.46: the first two parts tie and 33 < 46, so true.
                // Identical versions fall through the loop to false.
                if (part.intValue() < otherPart.intValue()) {
                    return true;
                }
                if (part.intValue() > otherPart.intValue()) {
                    return false;
                }
            }
        }
        return false;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceApp)) {
            return false;
        }
        DeviceApp deviceApp = (DeviceApp) other;
        return Intrinsics.areEqual(this.appId, deviceApp.appId) && this.state == deviceApp.state && this.enable == deviceApp.enable && Intrinsics.areEqual(this.installedVersion, deviceApp.installedVersion) && Intrinsics.areEqual(this.pendingInstallVersion, deviceApp.pendingInstallVersion) && Intrinsics.areEqual(this.lastOpResult, deviceApp.lastOpResult) && Intrinsics.areEqual(this.patch, deviceApp.patch);
    }

    public final String getAppId() {
        return this.appId;
    }

    public final int getEnable() {
        return this.enable;
    }

    public final String getInstalledVersion() {
        return this.installedVersion;
    }

    public final String getPendingInstallVersion() {
        return this.pendingInstallVersion;
    }

    public final int getState() {
        return this.state;
    }

    public int hashCode() {
        return (((((((((((this.appId.hashCode() * 31) + this.state) * 31) + this.enable) * 31) + this.installedVersion.hashCode()) * 31) + this.pendingInstallVersion.hashCode()) * 31) + this.lastOpResult.hashCode()) * 31) + this.patch.hashCode();
    }

    public final boolean isActive() {
        // Only state value 1 is active; any other number is treated as inactive.
        return this.state == 1;
    }

    public final boolean isEnabled() {
        return this.enable == 1;
    }

    public final boolean isHealthy() {
        // All three conditions must hold; an app that is active and enabled but has no installed
        // version is not healthy.
        return isActive() && isEnabled() && ExtensionUtils.isNotEmpty(this.installedVersion);
    }

    public final boolean isUpdatePending() {
        // Pending when the pending version is strictly newer than the installed one under
        // isOlderThan's same-length rule.
        return isOlderThan(this.installedVersion, this.pendingInstallVersion);
    }

    public String toString() {
        String appId = this.appId;
        int state = this.state;
        int enable = this.enable;
        String installedVersion = this.installedVersion;
        String pendingInstallVersion = this.pendingInstallVersion;
        String lastOpResult = this.lastOpResult;
        String patch = this.patch;
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceApp(appId=");
        sb.append(appId);
        sb.append(", state=");
        sb.append(state);
        sb.append(", enable=");
        sb.append(enable);
        sb.append(", installedVersion=");
        sb.append(installedVersion);
        sb.append(", pendingInstallVersion=");
        sb.append(pendingInstallVersion);
        sb.append(", lastOpResult=");
        sb.append(lastOpResult);
        sb.append(", patch=");
        sb.append(patch);
        sb.append(")");
        return sb.toString();
    }
}
