/*
 * Groups storage changes that each take two DeviceDao calls: clearing rows and then inserting
 * replacements, or deleting a device together with its issues.
 */
package app.devices3;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.device3.DeviceIssue;
import app.device3.DeviceItem;

public final class DeviceActionsKt {

    public static final void replaceDeviceIssues(DeviceDao dao, final String deviceId, List<DeviceIssue> deviceIssues) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(deviceIssues, "deviceIssues");

        // Deleting first means an empty list leaves the device with no issues rather than keeping
        // the old ones.
        dao.deleteIssuesOfDevice(deviceId);
        dao.insertIssues(deviceIssues);
    }


    public static final void forgetDevice(DeviceDao dao, String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        // The device row goes first, then its issues; both deletes are unconditional, so the
        // issues are removed even if no device row matched.
        dao.deleteDevice(deviceId);
        dao.deleteIssuesOfDevice(deviceId);
    }


    public static final void replaceDevices(DeviceDao dao, List<DeviceItem> newDevicesList) {
        Intrinsics.checkNotNullParameter(newDevicesList, "newDevicesList");

        dao.deleteAllDevices();
        dao.insertDevices(newDevicesList);
    }

    public static final void replaceIssues(DeviceDao dao, List<DeviceIssue> newIssues) {
        Intrinsics.checkNotNullParameter(newIssues, "newIssues");

        dao.deleteAllIssues();
        dao.insertIssues(newIssues);
    }


}
