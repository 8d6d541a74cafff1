package app.devices3;

import java.util.List;

import coroutines.flow.d_2;

import app.device3.DeviceIssue;
import app.device3.DeviceItem;

/**
 * Storage access for devices and their issues; observe methods return a d_2 rather than a direct
 * value.
 */
public interface DeviceDao {
    d_2<DeviceItem> observeDevice(String deviceId);

    d_2<List<DeviceItem>> observeDeviceStates();

    d_2<List<DeviceItem>> observeDevices();

    d_2<List<DeviceIssue>> observeIssuesOfDevice(String deviceId);

    /**
     * Single-device operations take the device id; bulk operations take whole lists.
     */
    void deleteDeviceIssues(String deviceId);

    void replaceIssuesOfDevice(String deviceId, List<DeviceIssue> issues);

    int updateDevice(DeviceItem deviceItem);

    long insertDevice(DeviceItem deviceItem);

    void updateIssues(List<DeviceIssue> issues);

    void updateDevices(List<DeviceItem> devices);

    int deleteDevice(String deviceId);

    List<Long> insertDevices(List<DeviceItem> devices);

    int deleteIssuesOfDevice(String deviceId);

    List<Long> insertIssues(List<DeviceIssue> deviceIssues);

    int deleteAllDevices();

    int deleteAllIssues();


}
