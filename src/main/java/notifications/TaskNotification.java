/*
 * Notification for a task. The title comes from a string resource filled with task_name from the
 * data object, the description is a fixed string, and it posts on the info channel.
 */
package notifications;

import com.lantavia.centralmgmt.GlobalApp;

import org.json.JSONObject;

public final class TaskNotification extends Notification {
    private final String taskName;
    private final String taskId;

    public TaskNotification(final JSONObject json) {
        super(json);

        final JSONObject dataJson = NotificationFactory.extractDataJson(json);

        taskName = dataJson.optString("task_name");
        // The task data's device id and name replace the base values only when they are non-empty.
        setDeviceId(dataJson.optString("device_id"));
        setDeviceName(dataJson.optString("deviceName"));
        taskId = dataJson.optString("task_id");
    }

    @Override
    public String getUserText() {
        return GlobalApp.getAppContext().getString(2132019191, taskName);
    }

    @Override
    public String getDescriptionText() {
        return GlobalApp.getAppContext().getString(2132019192);
    }

    public final String getTaskId() {
        return taskId;
    }

    @Override
    protected String getChannelId() {
        return "bit_channel_info";
    }
}
