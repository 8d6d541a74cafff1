/*
 * Converts server task responses into DeviceTask records. parseResults reads a batch response for
 * a list of task ids, finding each entry by DeviceTaskPlanner.getTaskName, and buildTaskResult
 * copies state, times and summary from one entry. The state, locate and lock parsers take a raw
 * response that may be JSON or a DataError and wrap it in Result.Data or Result.Error; any other
 * type becomes a generic error.
 */
package app.data.threat;

import app.common2.NetUtils;
import app.common2.Result;
import app.connect.ConnectTypes;
import app.connect.DataError;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskResultParser {
    public static final TaskResultParser INSTANCE = new TaskResultParser();

    private TaskResultParser() {
    }

    public static final List<DeviceTask> parseResults(JSONObject result, List<? extends ConnectTypes.TaskId> tasks, String deviceId) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        List<DeviceTask> taskResults = new ArrayList<>();
        // With one task the whole response is that task's entry, read without a name lookup.
        if (tasks.size() == 1) {
            taskResults.add(buildTaskResult(deviceId, CollectionsKt.first(tasks), result));
        } else {
            for (ConnectTypes.TaskId taskId : tasks) {
                DeviceTaskPlanner deviceTaskPlanner = DeviceTaskPlanner.INSTANCE;
                // A task absent from the response adds nothing, so the output can be shorter than
                // tasks. A key holding a non-object yields a record with only device and task set.
                if (result.has(deviceTaskPlanner.getTaskName(taskId))) {
                    JSONObject taskResult = result.optJSONObject(deviceTaskPlanner.getTaskName(taskId));
                    if (taskResult != null) {
                        taskResults.add(INSTANCE.buildTaskResult(deviceId, taskId, taskResult));
                    } else {
                        taskResults.add(new DeviceTask(0L, deviceId, taskId, null, 0L, 0L, null, false, 248, null));
                    }
                }
            }
        }
        return taskResults;
    }

    public static final Result<DeviceTask.TaskState> parseTaskStateResult(Object result) {
        if (result instanceof JSONObject) {
            if (NetUtils.isSuccessResponse(result, false)) {
                // A missing task_state reads as an empty string and so parses to IDLE.
                String taskState = ((JSONObject) result).optString("task_state");
                DeviceTaskPlanner deviceTaskPlanner = DeviceTaskPlanner.INSTANCE;
                Intrinsics.checkNotNull(taskState);
                return new Result.Data<>(deviceTaskPlanner.parseTaskState(taskState));
            }
            return new Result.Error(DataError.genericError());
        }
        if (result instanceof DataError) {
            return new Result.Error((DataError) result);
        }
        return new Result.Error(DataError.genericError());
    }

    public static final Result<DeviceTask> parseLocateResult(Object result, String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        if (!(result instanceof JSONObject)) {
            if (result instanceof DataError) {
                return new Result.Error((DataError) result);
            }
            return new Result.Error(DataError.genericError());
        }
        // The timestamp is in seconds, so 1,500 becomes 1,500,000 ms, and a missing timestamp
        // gives 0. The value fills both time fields, and the summary is the full response text.
        long millis = ((JSONObject) result).optLong("timestamp") * TimeUnit.SECONDS.toMillis(1L);
        ConnectTypes.TaskId taskId = ConnectTypes.TaskId.TASK_ID_LOCATE;
        String summary = result.toString();
        Intrinsics.checkNotNullExpressionValue(summary, "toString(...)");
        return new Result.Data<>(new DeviceTask(0L, deviceId, taskId, "idle", millis, millis, summary, false, 128, null));
    }

    public static final Result<DeviceTask> parseLockResult(Object result, String deviceId) {
        long millis;
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        if (!(result instanceof JSONArray)) {
            if (result instanceof DataError) {
                return new Result.Error((DataError) result);
            }
            return new Result.Error(DataError.genericError());
        }
        JSONArray jSONArray = (JSONArray) result;
        if (jSONArray.length() > 0) {
            JSONObject firstEntry = jSONArray.optJSONObject(0);
            // Null only when the first element is not an object; an object without a timestamp
            // gives 0.
            Long wrap = firstEntry != null ? firstEntry.optLong("timestamp") : null;
            if (wrap != null) {
                millis = wrap.longValue() * TimeUnit.SECONDS.toMillis(1L);
                ConnectTypes.TaskId taskId = ConnectTypes.TaskId.TASK_ID_LOCK;
                String summary = jSONArray.toString();
                Intrinsics.checkNotNullExpressionValue(summary, "toString(...)");
                return new Result.Data<>(new DeviceTask(0L, deviceId, taskId, "idle", millis, millis, summary, false, 128, null));
            }
        }
        // An empty array or a non-object first element still gives a successful result, with
        // Long.MIN_VALUE for both times.
        millis = Long.MIN_VALUE;
        ConnectTypes.TaskId taskId = ConnectTypes.TaskId.TASK_ID_LOCK;
        String summary = jSONArray.toString();
        Intrinsics.checkNotNullExpressionValue(summary, "toString(...)");
        return new Result.Data<>(new DeviceTask(0L, deviceId, taskId, "idle", millis, millis, summary, false, 128, null));
    }

    public static final DeviceTask buildTaskResult(String deviceId, ConnectTypes.TaskId task, JSONObject result) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(result, "result");
        // Missing fields default to an empty string or 0, so a sparse entry still builds a record.
        String optString = result.optString("task_state");
        String taskState = optString == null ? "" : optString;
        long lastUpdate = result.optLong("last_update");
        long lastSummaryTimestamp = result.optLong("last_summary_timestamp");
        String summary = result.optString("summary");
        Intrinsics.checkNotNullExpressionValue(summary, "optString(...)");
        return new DeviceTask(0L, deviceId, task, taskState, lastUpdate, lastSummaryTimestamp, summary, false, 128, null);
    }
}
