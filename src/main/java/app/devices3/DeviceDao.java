/*
 * Declares the device and issue storage operations: reads of one device or of lists are observed
 * as Flows, while writes are plain calls. DeviceActionsKt combines the delete and insert methods
 * into replace and forget steps.
 */
package app.devices3;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import app.device3.DeviceIssue;
import app.device3.DeviceItem;

/**
 * Storage access for devices and their issues; observe methods return a Flow rather than a direct
 * value.
 */
public interface DeviceDao {
    Flow<DeviceItem> observeDevice(String deviceId);

    Flow<List<DeviceItem>> observeDeviceStates();

    Flow<List<DeviceItem>> observeDevices();

    Flow<List<DeviceIssue>> observeIssuesOfDevice(String deviceId);

    void deleteDeviceIssues(String deviceId);

    void replaceIssuesOfDevice(String deviceId, List<DeviceIssue> issues);

    int updateDevice(DeviceItem deviceItem);

    long insertDevice(DeviceItem deviceItem);

    void updateIssues(List<DeviceIssue> issues);

    void updateDevices(List<DeviceItem> devices);

    int deleteDevice(String deviceId);

    List<Long> insertDevices(List<DeviceItem> devices);

    /**
     * Called by both replaceDeviceIssues and forgetDevice in DeviceActionsKt.
     */
    int deleteIssuesOfDevice(String deviceId);

    List<Long> insertIssues(List<DeviceIssue> deviceIssues);

    int deleteAllDevices();

    int deleteAllIssues();


}
