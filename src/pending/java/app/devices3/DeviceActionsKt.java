package app.devices3;

import X7.r_2;

import java.util.List;

import app.device3.DeviceIssue;
import app.device3.DeviceItem;

public final class DeviceActionsKt {

    public static final void replaceDeviceIssues(DeviceDao dao, final String deviceId, List<DeviceIssue> deviceIssues) {
        r_2.g(deviceId, "deviceId");
        r_2.g(deviceIssues, "deviceIssues");

        // Delete before insert, so the device's old issues never remain beside the new ones.
        dao.deleteIssuesOfDevice(deviceId);
        dao.insertIssues(deviceIssues);
    }


    public static final void forgetDevice(DeviceDao dao, String deviceId) {
        r_2.g(deviceId, "deviceId");
        // Removes the device first and then its issues; the two calls run as separate steps here.
        dao.deleteDevice(deviceId);
        dao.deleteIssuesOfDevice(deviceId);
    }


    public static final void replaceDevices(DeviceDao dao, List<DeviceItem> newDevicesList) {
        r_2.g(newDevicesList, "newDevicesList");

        // Full replacement: an empty list leaves no devices stored.
        dao.deleteAllDevices();
        dao.insertDevices(newDevicesList);
    }

    public static final void replaceIssues(DeviceDao dao, List<DeviceIssue> newIssues) {
        r_2.g(newIssues, "newIssues");

        // Full replacement: an empty list leaves no issues stored.
        dao.deleteAllIssues();
        dao.insertIssues(newIssues);
    }


}
