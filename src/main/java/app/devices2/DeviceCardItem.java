/*
 * Immutable value that pairs a card category with the ids of the devices it covers. Equality,
 * hashing and the string form all use both fields, so two items with the same type and equal id
 * lists are interchangeable in sets, maps or list diffing.
 */
package app.devices2;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DeviceCardItem {

    /**
     * Three card categories; equals compares them by reference, which is exact for enum constants.
     */
    public static enum DeviceCardType {
        PROTECTED,
        AT_RISK,
        DISCONNECTED,
    }

    private final DeviceCardType type;
    private final List<String> deviceIds;

    public DeviceCardItem(@NonNull DeviceCardType type, @NonNull List<String> deviceIds) {
        this.type = type;
        this.deviceIds = deviceIds;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public DeviceCardType getType() {
        return type;
    }

    @Override
    public boolean equals(@androidx.annotation.Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DeviceCardItem)) return false;
        DeviceCardItem other = (DeviceCardItem) obj;

        if (type != other.type) return false;
        // Intrinsics.areEqual is a null-safe equals, so the lists' own equals decides, which for
        // standard lists means the same ids in the same order.
        if (!Intrinsics.areEqual(deviceIds, other.deviceIds)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + deviceIds.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DeviceCardItem(type=" + type + ", deviceIds=" + deviceIds + ")";
    }
}
