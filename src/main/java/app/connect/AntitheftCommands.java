/*
 * Builds JSON argument objects for antitheft and task operations aimed at one remote device and
 * sends them through ServiceClient.DEFAULT. Nearly every call puts a connect_destination from
 * buildDestination, which asks TaskCommands.INSTANCE to turn the app id into a partner-prefixed
 * string. getPicInfo leaves the app id out, and removePicInfo sends no destination at all. The
 * synchronous methods call requestSync on connect/antitheft_mgmt or connect/tasks_mgmt and return
 * its result, and getAntitheftStatus uses fetchSettings instead. reset and changeWifiState hand
 * the work to sendTask, which answers through a listener, and no state is kept between calls.
 */
package app.connect;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous antitheft and task calls that return the service result directly. There are two
 * singletons: INSTANCE is the inherited TaskCommands.TaskCommandsImpl, used by reset and
 * changeWifiState, while instance2 is this class.
 */
public final class AntitheftCommands extends TaskCommands {
    public static final AntitheftCommands instance2 = new AntitheftCommands();

    /**
     * Forwards to sendTask with the reset_wifi task name and the boxse app id, and the result
     * reaches listener rather than a return value. The argument named output is sent as
     * task_params, and a null one becomes an empty object there. No null checks run here, so a
     * null deviceId leaves device_id out, because org.json's put with a null value removes the
     * key.
     */
    public static final void reset(Context context, ResultListener listener, String targetDeviceId, JSONObject output) {
        INSTANCE.sendTask(context, ConnectTypes.TaskId.TASK_ID_RESET, targetDeviceId, ConnectTypes.AppId.APP_ID_BOX_V2, output, listener);
    }

    /**
     * Same route as reset but with the enable_wifi task name; all four arguments are checked
     * first, so a null one throws NullPointerException before anything is sent.
     */
    public static final void changeWifiState(Context context, ResultListener listener, String deviceId, JSONObject params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        INSTANCE.sendTask(context, ConnectTypes.TaskId.TASK_ID_CHANGE_WIFI_STATE, deviceId, ConnectTypes.AppId.APP_ID_BOX_V2, params, listener);
    }

    /**
     * Returns {"device_id": deviceId, "app_id": partner id + "." + appId}; for example,
     * APP_ID_BOX_V2 gives an app_id ending in ".boxse", because AppId.toString returns its value.
     * A null appId leaves app_id out, which is how getPicInfo addresses a device without an app.
     * JSONException from put is passed up, and callers either declare it or route it through
     * sneakyThrow.
     */
    private static final JSONObject buildDestination(Context context, String deviceId, ConnectTypes.AppId appId) throws JSONException {
        JSONObject output = new JSONObject();
        output.put("device_id", deviceId);
        if (appId != null) {
            output.put("app_id", INSTANCE.buildAppId(context, appId));
        }

        return output;
    }

    public static final Object sendAntitheftMessage(Context context, String deviceId, ConnectTypes.AppId appId, boolean alert, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            // The flag is sent as an integer, so true becomes "alert": 1 and false becomes
            // "alert": 0, not a JSON boolean.
            args.put("alert", alert ? 1 : 0);
            args.put("message", message);
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "send_message", args, null);
        } catch (Throwable ex) {
            // sneakyThrow rethrows the caught object itself, so callers get the original exception
            // with no wrapper, checked ones such as JSONException included. It never returns, and
            // the throw keyword is there only so the compiler sees that the catch ends the method;
            // the same pattern repeats in the methods below.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Asks for the antitheft_status setting through fetchSettings rather than requestSync and has
     * no catch block, so a JSONException from building the arguments reaches the caller through
     * the declared throws clause.
     */
    public static final Object getAntitheftStatus(Context context, String deviceId, ConnectTypes.AppId appId) throws JSONException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");
        JSONObject args = new JSONObject();
        args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
        args.put("setting_name", "antitheft_status");
        return ServiceClient.DEFAULT.fetchSettings(context, args);
    }

    /**
     * Takes appId before deviceId, the reverse of getLocation, locate and wipe, so callers passing
     * arguments by position must keep this order.
     */
    public static final Object getLockStatus(Context context, ConnectTypes.AppId appId, String deviceId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "get_lock_status", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Sends only the destination; locate and wipe send the same argument shape and differ from
     * this call just in the method name given to requestSync.
     */
    public static final Object getLocation(Context context, String deviceId, ConnectTypes.AppId appId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "get_location", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Addresses the device without an app id by passing null to buildDestination, and forwards
     * limit exactly as given, with no range check, so zero or negative values reach the service
     * unchanged.
     */
    public static final Object getPicInfo(Context context, String deviceId, int limit) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, (ConnectTypes.AppId) null));
            args.put("limit", limit);
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "get_pic_info", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Puts a single task name string under task_name, while getTaskSummary puts an array under the
     * same key; like getAntitheftStatus, it declares JSONException instead of catching it.
     */
    public static final Object getTaskStatus(Context context, ConnectTypes.TaskId task, ConnectTypes.AppId appId, String deviceId) throws JSONException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        JSONObject args = new JSONObject();
        args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
        args.put("task_name", ConnectTypes.taskName(task));
        return ServiceClient.DEFAULT.requestSync(context, "connect/tasks_mgmt", "get_task_status", args, null);
    }

    /**
     * Task names are added in list order, so [TASK_ID_SCAN, TASK_ID_LOCK] is sent as ["scan",
     * "lock"]. Duplicates stay, and an empty list sends an empty array. A null element makes the
     * enum switch in taskName throw NullPointerException, which is rethrown as is.
     */
    public static final Object getTaskSummary(Context context, List<? extends ConnectTypes.TaskId> tasks, ConnectTypes.AppId appId, String deviceId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tasks, "tasks");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            JSONArray arr = new JSONArray();
            Iterator<? extends ConnectTypes.TaskId> iterator = tasks.iterator();

            while (iterator.hasNext()) {
                ConnectTypes.TaskId taskId = iterator.next();
                arr.put(ConnectTypes.taskName(taskId));
            }

            args.put("task_name", arr);
            return ServiceClient.DEFAULT.requestSync(context, "connect/tasks_mgmt", "get_task_summary", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Builds the same task_name, task_params and connect_destination fields as
     * TaskCommandsImpl.sendTask and posts them to execute_task on connect/tasks_mgmt, but returns
     * the result directly instead of delivering it to a listener.
     */
    public static final Object executeTask(Context context, ConnectTypes.TaskId task, String deviceId, ConnectTypes.AppId appId, JSONObject taskParams) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");

        try {
            String taskName = ConnectTypes.taskName(task);
            JSONObject args = new JSONObject();
            args.put("task_name", taskName);
            // Missing parameters are sent as an empty object, so the request always carries
            // task_params.
            if (taskParams == null) {
                taskParams = new JSONObject();
            }

            args.put("task_params", taskParams);
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            return ServiceClient.DEFAULT.requestSync(context, "connect/tasks_mgmt", "execute_task", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public static final Object locate(Context context, String deviceId, ConnectTypes.AppId appId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "locate", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public static final Object lock(Context context, String deviceId, ConnectTypes.AppId appId, String lockSequence) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            // Null and empty both end up as an empty string, so the key is always present; for
            // example, null gives "" while "1234" is sent as is.
            args.put("lock_sequence", lockSequence != null && lockSequence.length() != 0 ? lockSequence : "");
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "lock", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * The only call here with no connect_destination: the request carries just an ids array built
     * in list order, so duplicates are sent twice and an empty list sends an empty array.
     */
    public static final Object removePicInfo(Context context, List<String> ids) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ids, "ids");

        try {
            JSONArray idJson = new JSONArray();
            Iterator<String> iterator = ids.iterator();

            while (iterator.hasNext()) {
                String id = iterator.next();
                idJson.put(id);
            }

            JSONObject args = new JSONObject();
            args.put("ids", idJson);
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "remove_pic_info", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public static final Object wipe(Context context, String deviceId, ConnectTypes.AppId appId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appId, "appId");

        try {
            JSONObject args = new JSONObject();
            args.put("connect_destination", instance2.buildDestination(context, deviceId, appId));
            return ServiceClient.DEFAULT.requestSync(context, "connect/antitheft_mgmt", "wipe", args, null);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Private, and the class is final, so instance2 is the only instance this code creates.
     */
    private AntitheftCommands() {
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
