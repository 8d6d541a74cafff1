/*
 * Immutable pairing of a MAC address with its vendor name, used as a value: equality, hashing and
 * toString cover both fields. Only the vendor has a getter, so outside code reaches the MAC only
 * through equality and toString.
 */
package app.device3;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceMacVendor {
    private final String mac;
    private final String vendor;

    public DeviceMacVendor(String mac, String vendor) {
        this.mac = mac;
        this.vendor = vendor;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceMacVendor)) {
            return false;
        }
        DeviceMacVendor deviceMacVendor = (DeviceMacVendor) other;
        return Intrinsics.areEqual(this.mac, deviceMacVendor.mac) && Intrinsics.areEqual(this.vendor, deviceMacVendor.vendor);
    }

    public final String getVendor() {
        return this.vendor;
    }

    public int hashCode() {
        // Calls hashCode on both strings, so neither may be null.
        return (this.mac.hashCode() * 31) + this.vendor.hashCode();
    }

    public String toString() {
        String mac = this.mac;
        String vendor = this.vendor;
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceMacVendor(mac=");
        sb.append(mac);
        sb.append(", vendor=");
        sb.append(vendor);
        sb.append(")");
        return sb.toString();
    }
}
