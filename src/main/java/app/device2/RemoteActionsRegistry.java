/*
 * Keeps a single list of DeviceProtectionRecord objects shared by the whole process through
 * INSTANCE. register adds a record only when an equal one is not already present. findByDeviceId
 * returns the first record whose device id matches.
 */
package app.device2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.device3.DeviceProtectionRecord;

public final class RemoteActionsRegistry {
    public static final RemoteActionsRegistry INSTANCE = new RemoteActionsRegistry();
    private static final List<DeviceProtectionRecord> remoteActions;
    public static final int $stable = 8;

    private RemoteActionsRegistry() {
    }

    static {
        List<DeviceProtectionRecord> arrayList = new ArrayList<>();
        remoteActions = arrayList;
    }

    /**
     * Scans in registration order and returns the earliest record with an equal device id, or null
     * when none matches or nothing has been registered.
     */
    public final DeviceProtectionRecord findByDeviceId(String deviceId) {
        Object next;
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Iterator<DeviceProtectionRecord> it = remoteActions.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            DeviceProtectionRecord proto = (DeviceProtectionRecord) next;
            if (Intrinsics.areEqual(proto.getDeviceId(), deviceId)) {
                break;
            }
        }
        return (DeviceProtectionRecord) next;
    }

    public final void register(DeviceProtectionRecord remoteActionsInfo) {
        Intrinsics.checkNotNullParameter(remoteActionsInfo, "remoteActionsInfo");
        List<DeviceProtectionRecord> list = remoteActions;
        // contains uses the record's equals, so two records for the same device id that differ in
        // other ways are both kept, and lookups return the earlier one.
        if (!list.contains(remoteActionsInfo)) {
            list.add(remoteActionsInfo);
        }
    }
}
