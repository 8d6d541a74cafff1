/*
 * Immutable value holding an icon int, a type int and a connect icon name, compared by value over
 * all three; hashCode combines them with the usual multiply-by-31 scheme, so equal instances hash
 * alike.
 */
package app.device3;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceType {
    private final String connectIconName;
    private final int icon;
    private final int type;

    /**
     * connectIconName must not be null; the check throws before any field is set.
     */
    public DeviceType(int icon, int type, String connectIconName) {
        Intrinsics.checkNotNullParameter(connectIconName, "connectIconName");
        this.icon = icon;
        this.type = type;
        this.connectIconName = connectIconName;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceType)) {
            return false;
        }
        DeviceType deviceType = (DeviceType) obj;
        return this.icon == deviceType.icon && this.type == deviceType.type && Intrinsics.areEqual(this.connectIconName, deviceType.connectIconName);
    }

    public final String getConnectIconName() {
        return this.connectIconName;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getType() {
        return this.type;
    }

    public int hashCode() {
        return (((this.icon * 31) + this.type) * 31) + this.connectIconName.hashCode();
    }

    public String toString() {
        return "DeviceType(icon=" + this.icon + ", type=" + this.type + ", connectIconName=" + this.connectIconName + ")";
    }
}
