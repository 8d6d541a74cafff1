/*
 * Fixed lookup lists: device-type keys checked by DeviceDetails.isUnrecognizedType and lowercase
 * OS names checked by DeviceDetails.isSupported, both by exact match.
 */
package app.network2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class KnownDeviceLists {
    private static final List<String> deviceTypes = CollectionsKt.listOf("pc_laptop_linux", "phone", "tablet", "computer", "virtual machine", "network_equipment", "router", "extender", "wireless extender");
    /**
     * Entries are lowercase because isSupported lowercases the OS before looking it up.
     */
    private static final List<String> osNames = CollectionsKt.listOf("windows", "mac", "android", "ios", "osx");

    public static final List getOsNames() {
        return osNames;
    }

    public static final List<String> getDeviceTypes() {
        return deviceTypes;
    }
}
