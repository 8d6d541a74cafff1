/*
 * Replaces one device's stored tasks. It deletes them first and then inserts the new list, so the
 * fresh rows survive.
 */
package app.data.threat;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskRefresher {
    public static void refreshTasks(TaskStore store, List<? extends DeviceTask> newTasks, String deviceId) {
        Intrinsics.checkNotNullParameter(newTasks, "newTasks");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        store.deleteTasksForDevice(deviceId);
        store.insertTasks(newTasks);
    }
}
