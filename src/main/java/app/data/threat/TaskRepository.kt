/*
 * Keeps a local store of per-device remote tasks in step with the server: it sends task commands
 * through AntitheftCommands, parses replies with TaskResultParser, and writes the resulting
 * DeviceTask rows through taskDao, which UI code watches as LiveData. Most methods first resolve
 * the device's app id from DeviceTaskPlanner and give up with a logged error or a generic failure
 * when it is null. Blocking calls run on the shared Default-dispatcher scope, and listener
 * callbacks are switched to the Main dispatcher. Some methods are synchronous and return an
 * Outcome, so they must be called off the main thread.
 */
package app.data.threat

import androidx.lifecycle.LiveData
import app.analytics.AdobeAnalytics
import app.box.settings.BoxWifiSettingsFragment.WifiResultListener
import app.common2.Logger
import app.common2.NetUtils
import app.common2.Outcome
import app.common2.Result
import app.connect.AntitheftCommands
import app.connect.ConnectTypes.AppId.APP_ID_BOX_V2
import app.connect.ConnectTypes.TaskId
import app.connect.DataError
import app.connect.ResultListener
import app.device2.DeviceManagerV2
import app.device3.DeviceItem
import app.optimize.PictureReport
import app.optimize.ReportParser
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.data.cache.CacheDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notifications.NotificationBar
import notifications.NotificationFactory
import org.json.JSONObject
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

object TaskRepository {

    /**
     * Shared scope for all background work here; it is never cancelled, so launched jobs outlive
     * any caller.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Runs synchronously against the box app id and only reports success or failure; unlike the
     * other start methods, it writes nothing to the task store.
     */
    @JvmStatic
    fun startBoxTask(task: TaskId, deviceId: String): Outcome {
        val result = AntitheftCommands.executeTask(GlobalApp.getAppContext(), task, deviceId,
            APP_ID_BOX_V2, null)
        val state = TaskResultParser.parseTaskStateResult(result)
        return when (state) {
            is Result.Data -> Outcome.Success()
            is Result.Error -> Outcome.Failure(state.error)
        }
    }

    /**
     * Fire-and-forget wrapper that moves the blocking fetchTasksSummary onto the background scope.
     */
    fun fetchTasksSummaryBatch(device: DeviceItem) {
        scope.launch {
            fetchTasksSummary(device)
        }
    }

    fun observeTasks(deviceId: String): LiveData<List<DeviceTask>> {
        return taskDao.observeTasks(deviceId)
    }

    fun observeDeviceTasks(deviceId: String): LiveData<List<DeviceTask>> {
        return taskDao.observeTasksForDevice(deviceId)
    }

    /**
     * Seeds placeholder rows (id 0, no state) only when the device has no stored tasks, so calling
     * it again never duplicates or overwrites existing rows.
     */
    fun initTasksForDevice(device: DeviceItem) {
        val stored = taskDao.getTasksForDevice(device.deviceId)
        if (stored.isNotEmpty()) {
            return
        }
        taskDao.insertTasks(DeviceTaskPlanner
            .getTasksForDevice(device)
            .map {
                DeviceTask(0, device.deviceId, it)
            })
    }

    /**
     * Builds a full, ordered task list for the device from several server calls and saves it.
     * Batch summaries come first, then separate locate and lock lookups. Any task still missing
     * gets a placeholder. The result is then sorted into planner order, and enabled flags from
     * stored rows are carried over before saving.
     */
    fun fetchTasksSummary(device: DeviceItem) {
        val appId = DeviceTaskPlanner.getAppId(device.deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot get task summary for null app id")
            return
        }

        val tasks = DeviceTaskPlanner.getTasksForDevice(device)

        val deviceTasks = mutableListOf<DeviceTask>()

        // Lock-style tasks are kept out of the batch summary request; locate and lock get their
        // own calls below.
        val tasksToGetSummary = tasks
            .filter {
                !DeviceTaskPlanner.isLockStyleTask(it)
            }

        val res = AntitheftCommands
            .getTaskSummary(GlobalApp.getAppContext(), tasksToGetSummary, appId, device.deviceId)
        // Any non-JSON reply, such as an error object, falls back to blank placeholders, so each
        // requested task still gets a row.
        if (res is JSONObject) {
            deviceTasks.addAll(TaskResultParser.parseResults(res, tasksToGetSummary, device.deviceId))
        } else {
            //If getting summaries for all tasks fails, post an object to reflect the undefined state
            deviceTasks.addAll(tasksToGetSummary.map {
                DeviceTask(0, device.deviceId, it)
            })
        }

        //get locate and lock specific info
        if (tasks.contains(TaskId.TASK_ID_LOCATE)) {
            val locateResponse = AntitheftCommands.getLocation(GlobalApp.getAppContext(),
                device.deviceId, appId)
            val res = TaskResultParser.parseLocateResult(locateResponse, device.deviceId)
            if (res is Result.Data) {
                deviceTasks.add(res.response)
            } else {
                deviceTasks.add(DeviceTask(0, device.deviceId, TaskId.TASK_ID_LOCATE))
            }
        }

        if (tasks.contains(TaskId.TASK_ID_LOCK)) {
            // Picture info for the lock task; its state is built from the picture report by
            // parseLockResult.
            val pictureResponse = AntitheftCommands.getPicInfo(GlobalApp.getAppContext(),
                device.deviceId, 4)
            val res = TaskResultParser.parseLockResult(pictureResponse, device.deviceId)
            if (res is Result.Data) {
                deviceTasks.add(res.response)
            } else {
                deviceTasks.add(DeviceTask(0, device.deviceId, TaskId.TASK_ID_LOCK))
            }
        }

        //do a last sanity check
        for (t in tasks) {
            if (!deviceTasks.map{ it.taskId }.contains(t)) {
                deviceTasks.add(DeviceTask(0, device.deviceId, t))
            }
        }

        // Empty only when the planner returns no tasks and nothing was parsed; in that case
        // nothing is saved.
        if (deviceTasks.isNotEmpty()) {
            val items = mutableListOf<DeviceTask>()
            //need to order tasks according to their position in the original tasks list
            for (t in tasks) {
                deviceTasks.firstOrNull { it.taskId == t }?.let {
                    items.add(it)
                }
            }


            val stored = taskDao.getTasksForDevice(device.deviceId)
            if (stored.isNotEmpty()) {
                // Enabled flags are set on objects in deviceTasks, but items holds the same object
                // references, so the flags reach the saved list. For example, a stored enabled
                // QSCAN row makes the fresh QSCAN entry enabled again.
                stored
                    .filter {
                        it.isEnabled
                    }
                    .forEach { taskItem ->
                        deviceTasks.firstOrNull { it.taskId == taskItem.taskId }?.apply { setEnabled(true) }
                    }
            }

            taskDao.saveTasks(items, device.deviceId)
        }
    }

    fun startLockTask(deviceId: String, passcode: String): Outcome {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot start lock task with null app id")
            return Outcome.Failure(DataError.genericError())
        }

        val result =
            AntitheftCommands.lock(GlobalApp.getAppContext(), deviceId, appId, passcode)
        return handleTaskResponse(deviceId, TaskId.TASK_ID_LOCK, result)
    }

    /**
     * Unlike the lock, wipe and alert starts, this stores the parsed server state directly and
     * does not use the 60-second running/idle cycle of handleTaskResponse.
     */
    fun startOptimizeTask(deviceId: String, cleanReg: Boolean,
                          cleanBrowser: Boolean, cleanCaches: Boolean): Outcome {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot start optimize task with null app id")
            return Outcome.Failure(DataError.genericError())
        }
        val task = TaskId.TASK_ID_CLEAN
        // Reuses the stored row when there is one, so the insert below replaces its state instead
        // of adding a second row for the same task.
        val deviceTask: DeviceTask = taskDao.findTask(deviceId, task) ?: DeviceTask(0, deviceId, task)
        val result =
            AntitheftCommands.executeTask(GlobalApp.getAppContext(), task, deviceId, appId,
                DeviceTaskPlanner.buildCleanupOptions(cleanReg, cleanBrowser, cleanCaches))
        val state = TaskResultParser.parseTaskStateResult(result)
        return when (state) {
            is Result.Data -> {
                deviceTask.setState(state.response)
                taskDao.insertTask(deviceTask)
                Outcome.Success()
            }
            is Result.Error -> Outcome.Failure(state.error)
        }
    }

    fun startWipeTask(deviceId: String): Outcome {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot start wipe task with null app id")
            return Outcome.Failure(DataError.genericError())
        }

        val result = AntitheftCommands
            .wipe(GlobalApp.getAppContext(), deviceId, appId)
        return handleTaskResponse(deviceId, TaskId.TASK_ID_WIPE, result)
    }

    fun startAlertTask(deviceId: String, toggle: Boolean, message: String): Outcome {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot start alert task with null app id")
            return Outcome.Failure(DataError.genericError())
        }

        val result = AntitheftCommands
            .sendAntitheftMessage(GlobalApp.getAppContext(), deviceId, appId, toggle, message)
        return handleTaskResponse(deviceId, TaskId.TASK_ID_ALERT, result)
    }

    /**
     * Maps a task name string to a TaskId and refreshes that task's status and summary for
     * remoteDeviceId. It returns 1 when the name is known and 2 otherwise.
     */
    @JvmStatic
    fun startTaskById(taskId: String, deviceId: String, remoteDeviceId: String): Int {
        val taskIdEnum = when (taskId) {
            "quick_scan" -> TaskId.TASK_ID_QSCAN
            "locate" -> TaskId.TASK_ID_LOCATE
            "wipe" -> TaskId.TASK_ID_WIPE
            "va_scan" -> TaskId.TASK_ID_VA_SCAN
            "clean" -> TaskId.TASK_ID_CLEAN
            "alert" -> TaskId.TASK_ID_ALERT
            "lock" -> TaskId.TASK_ID_LOCK
            "scan" -> TaskId.TASK_ID_SCAN
            "update_product" -> TaskId.TASK_ID_UPDATE
            "vulnerability_scan" -> TaskId.TASK_ID_VULNERABILITY_SCAN
            else -> null
        }

        // Both calls below only launch background jobs, so 1 means the refresh was started, not
        // that it finished.
        return if (taskIdEnum != null) {
            getTaskStatus(remoteDeviceId, taskIdEnum)
            getSingleTaskSummary(taskIdEnum, remoteDeviceId)
            1
        } else {
            2
        }
    }

    /**
     * Returns 1 when the device is known and a full summary refresh was launched, and 2 when the
     * device is not found.
     */
    fun handleCommandFinishedEvent(deviceId: String): Int {
        val device = DeviceManagerV2.findDeviceById(deviceId)
        if (device != null) {
            scope.launch {
                fetchTasksSummary(device)
            }
            return 1
        } else return 2
    }

    @JvmStatic
    fun getBoxTaskSummary(deviceId: String, task: TaskId, listener: WifiResultListener) {
        scope.launch {
            val res = AntitheftCommands.getTaskSummary(GlobalApp.getAppContext(),
                listOf(task), APP_ID_BOX_V2, deviceId)
            if (res is JSONObject) {
                val summaryParsed = TaskResultParser.buildTaskResult(deviceId, task, res)
                withContext(Dispatchers.Main) {
                    when (summaryParsed.stateName) {
                        "idle" -> listener.onUnavailable()
                        "running", "pending" -> {
                            replyWithStatusCode(summaryParsed.startedAt, summaryParsed.stateName, listener)
                        }
                    }
                }
            } else if (res is DataError) {
                withContext(Dispatchers.Main) {
                    // Server error code 1108 is reported as unavailable rather than as an error.
                    if (res.code == 1108) {
                        listener.onUnavailable()
                    } else {
                        listener.onResult(res)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    listener.onResult(DataError.genericError())
                }
            }
        }
    }

    fun startTask(task: DeviceTask, deviceId: String): Outcome {
        // The VA scan is always sent under the box app id, whatever app id the device maps to.
        val appId = if (task.taskId == TaskId.TASK_ID_VA_SCAN) APP_ID_BOX_V2 else DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot start task with null app id")
            return Outcome.Failure(DataError.genericError())
        }
        // The enabled flag is set on the passed object before the call and stays set even if the
        // call fails; it is persisted only on success.
        task.setEnabled(true)
        val result = AntitheftCommands.executeTask(GlobalApp.getAppContext(),
            task.taskId, deviceId, appId, DeviceTaskPlanner.buildTaskParams(task.taskId))
        val state = TaskResultParser.parseTaskStateResult(result)
        return when (state) {
            is Result.Data -> {
                task.setState(state.response)
                taskDao.updateTask(task.taskId, deviceId, task.isEnabled, task.stateName)
                Outcome.Success()
            }
            is Result.Error -> Outcome.Failure(state.error)
        }
    }

    /**
     * Deletes one lock picture on the server. On success it also removes the picture from the
     * device's cached report and writes the remaining pictures, as a JSON array, as the lock
     * task's stored state.
     */
    fun removeLockPicture(
        deviceId: String,
        pic: PictureReport.PictureEntry
    ): Outcome {

        val response =
            AntitheftCommands.removePicInfo(GlobalApp.getAppContext(), listOf(pic.pictureId))
        return if (NetUtils.isSuccessResponse(response, false)) {
            val cachedReport = DeviceManagerV2.findDeviceById(deviceId)?.deviceCache?.pictureReport
            // With no cached report for the device, the server delete still counts as success, but
            // the local lock state is left unchanged.
            if (cachedReport != null) {
                cachedReport.pictures.remove(pic)
                val toStore = ReportParser.toJsonArray(cachedReport.pictures)
                taskDao.updateTaskState(deviceId, TaskId.TASK_ID_LOCK, toStore.toString())
            }
            Outcome.Success()
        } else {
            // Server errors are passed through; any other failed reply becomes a generic error.
            if (response is DataError) Outcome.Failure(response) else Outcome.Failure(DataError.genericError())
        }
    }

    /**
     * Async version of startTask that reports through a listener on the main thread. When the app
     * id is null it returns with no callback, so the listener is never invoked.
     */
    @JvmStatic
    fun performTaskForDevice(deviceId: String, taskId: TaskId, listener: ResultListener) {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot start task with null app id")
            return
        }

        scope.launch {
            // Makes sure a row exists before executing, so the updateTask after a successful reply
            // has a row to modify.
            val deviceTask = taskDao.findTask(deviceId, taskId) ?: DeviceTask(0, deviceId, taskId).also {
                taskDao.insertTask(it)
            }

            val result: Any = AntitheftCommands.executeTask(GlobalApp.getAppContext(),
                taskId, deviceId, appId, DeviceTaskPlanner.buildTaskParams(taskId))
            val state = TaskResultParser.parseTaskStateResult(result)
            when (state) {
                is Result.Data -> {
                    deviceTask.setState(state.response)
                    taskDao.updateTask(taskId, deviceId, deviceTask.isEnabled, deviceTask.stateName)
                    withContext(Dispatchers.Main) {
                        listener.onSuccess(state.response)
                    }
                }
                is Result.Error -> {
                    withContext(Dispatchers.Main) {
                        listener.onError(state.error)
                    }
                }
            }
        }
    }

    /**
     * Polls one task's state. When the server reports idle for a task stored as enabled, it shows
     * a local task-finished notification and logs an analytics event.
     */
    private fun getTaskStatus(deviceId: String, taskId: TaskId) {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot get status for task with null app id")
            return
        }
        scope.launch {
            val res: Any = AntitheftCommands.getTaskStatus(GlobalApp.getAppContext(),
                taskId, appId, deviceId)
            if (res is JSONObject) {
                val status: String = res.optString("task_state")
                val task: DeviceTask? = taskDao.findTask(deviceId, taskId)
                // The enabled flag is the gate for notifying. The updateTask below clears it, so a
                // later poll that still sees idle does not notify again.
                if ("idle" == status && task != null && task.isEnabled) {
                    // The payload is nested as app_fields.notification_params, which holds
                    // notification_type and data, before it is passed to NotificationFactory.
                    val taskFinished = JSONObject()
                    val notificationBody = JSONObject()
                    val params = JSONObject()
                    val data = JSONObject()
                    data.put("task_id", DeviceTaskPlanner.getTaskName(taskId))
                    data.put(
                        "task_name",
                        GlobalApp.getAppContext().getString(
                            DeviceTaskPlanner.getTaskTitleResId(
                                taskId, task.isRecurring
                            )
                        )
                    )
                    data.put("device_id", deviceId)
                    // An unknown device gives an empty device name instead of skipping the
                    // notification.
                    val deviceName: String = DeviceManagerV2.findDeviceById(deviceId)?.name ?: ""
                    data.put("deviceName", deviceName)
                    params.put("data", data)
                    params.put("notification_type", "task_finished")
                    notificationBody.put("notification_params", params)
                    taskFinished.put("app_fields", notificationBody)
                    NotificationBar.showNotification(
                        NotificationFactory.createNotification(
                            taskFinished
                        )
                    )
                    AdobeAnalytics.trackEvent(
                        "LocalPushNotificationTriggered",
                        hashMapOf(
                            "central.notificationtype" to "task_updated",
                            "central.task" to DeviceTaskPlanner.getTaskName(taskId)
                        )
                    )
                    taskDao.updateTask(taskId, deviceId, false, status)
                }
            }
        }
    }

    /**
     * Fetches one task's summary and upserts its state, start and finish times and summary text;
     * failures are silently ignored.
     */
    private fun getSingleTaskSummary(id: TaskId, deviceId: String) {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot get task summary for null app id. Task:$id")
            return
        }
        scope.launch {
            val res = AntitheftCommands.getTaskSummary(GlobalApp.getAppContext(),
                listOf(id), appId, deviceId)
            if (res is JSONObject) {
                val summary = TaskResultParser.buildTaskResult(deviceId, id, res)
                taskDao.upsertTask(
                    summary.taskId,
                    summary.deviceId,
                    summary.stateName,
                    summary.startedAt,
                    summary.finishedAt,
                    summary.summary
                )
            }
        }
    }

    /**
     * Shared reply handling for the lock, wipe, alert and locate starts. A DataError passes
     * through as the failure. A successful JSON reply marks the task RUNNING and schedules a reset
     * to IDLE. Anything else becomes a generic failure.
     */
    private fun handleTaskResponse(deviceId: String, taskId: TaskId, response: Any?): Outcome {
        val deviceTask = taskDao.findTask(deviceId, taskId) ?: DeviceTask(0, deviceId, taskId)
        return if (response is DataError) {
            Outcome.Failure(response)
        } else if (response is JSONObject && NetUtils.isSuccessResponse(response,false)) {
            deviceTask.setState(DeviceTask.TaskState.RUNNING)
            taskDao.updateTaskResult(deviceTask.taskId, deviceTask.deviceId, deviceTask.stateName)
            //reset the task to idle after 60 seconds
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        deviceTask.setState(DeviceTask.TaskState.IDLE)
                        taskDao.updateTaskResult(deviceTask.taskId, deviceTask.deviceId, deviceTask.stateName)
                    } finally {
                        timer.cancel()
                    }
                }
            }, TimeUnit.SECONDS.toMillis(60))
            Outcome.Success()
        } else {
            Outcome.Failure(DataError.genericError())
        }
    }

    /**
     * Stores the server's lock sequence as the device passcode. optString returns an empty string
     * when the field is missing, so the passcode can be set to empty.
     */
    fun getLockStatus(deviceId: String) {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot get lock status for task with null app id")
            return
        }
        scope.launch {
            val res = AntitheftCommands.getLockStatus(GlobalApp.getAppContext(),
                appId, deviceId)
            if (res is JSONObject) {
                //update the device passcode with the lock sequence
                val lockCode = res.optString("lock_sequence")
                DeviceManagerV2.findDeviceById(deviceId)?.setPasscode(lockCode)
            }
        }
    }

    /**
     * A task that started within the last five minutes counts as success. An older one is reported
     * as stale. For example, a pending task started 10 minutes ago yields code 1129, and a running
     * one yields 1128, wrapped as {"data":{"code":...}} in a DataError.
     */
    private fun replyWithStatusCode(timeStamp: Long, taskState: String, listener: WifiResultListener) {
        // The timestamp is compared in milliseconds with the current time minus 300000 ms.
        if (timeStamp > Date().time - TimeUnit.MINUTES.toMillis(5)) {
            listener.onSuccess()
        } else {
            val code = if (taskState == "pending") {
                1129
            } else {
                1128
            }
            val data = JSONObject().apply {
                put("data", JSONObject().apply {
                    put("code", code)
                })
            }
            listener.onResult(DataError(0, data))
        }
    }

    fun startLocateTask(deviceId: String): Outcome {
        val appId = DeviceTaskPlanner.getAppId(deviceId)
        if (appId == null) {
            Logger.logError("TasksRepository", "Cannot start locate task with null app id")
            return Outcome.Failure(DataError.genericError())
        }

        val result = AntitheftCommands.locate(GlobalApp.getAppContext(), deviceId, appId)
        return handleTaskResponse(deviceId, TaskId.TASK_ID_LOCATE, result)
    }

    /**
     * Resolved once, when the object is first initialised, and shared by every method here.
     */
    private val taskDao: TaskStore = CacheDatabase.getDatabase().cybStatsDao
}
