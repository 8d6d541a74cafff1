/*
 * Storage contract for DeviceTask records keyed by device id and task id. It covers reading and
 * observing a device's tasks, changing single records, and replacing a device's whole set.
 * TaskRefresher uses it only as deleteTasksForDevice followed by insertTasks.
 */
package app.data.threat;

import app.connect.ConnectTypes;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TaskStore {
    List<Long> insertTasks(List<? extends DeviceTask> tasks);

    List<DeviceTask> getTasksForDevice(String deviceId);

    LiveData<List<DeviceTask>> observeTasksForDevice(String deviceId);

    DeviceTask findTask(String deviceId, ConnectTypes.TaskId taskId);

    long insertTask(DeviceTask task);

    int deleteTask(DeviceTask task);

    void deleteTasksForDevice(String deviceId);

    void updateTaskState(String deviceId, ConnectTypes.TaskId taskId, String taskState);

    void updateTaskResult(ConnectTypes.TaskId taskId, String deviceId, String summary);

    int upsertTask(ConnectTypes.TaskId taskId, String deviceId, String taskState, long lastUpdate, long lastSummaryTimestamp, String summary);

    void updateTask(ConnectTypes.TaskId taskId, String deviceId, boolean includeWindows, String taskState);

    LiveData<List<DeviceTask>> observeTasks(String deviceId);

    void saveTasks(List<? extends DeviceTask> newTasks, String deviceId);
}
