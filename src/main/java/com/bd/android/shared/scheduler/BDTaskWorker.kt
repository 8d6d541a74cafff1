/*
 * Runs a scheduled one-off task as a WorkManager job. It takes the tag from the input data, loads
 * that task's stored JSON through TaskScheduler, and reports the run to the scheduler. It then
 * broadcasts an intent built from the JSON's action, code and data.
 */
package com.bd.android.shared.scheduler

import utils.SdkUtils
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.json.JSONException
import org.json.JSONObject

class BDTaskWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    // Consumes the stored task for the tag and broadcasts its action within this app.
    override fun doWork(): Result {
        // If the tag or the stored task data is missing, the job returns failure before the
        // scheduler is notified.
        val tag = inputData.getString("tag")?: return Result.failure()
        SdkUtils.logDebug("BDTaskWorker", "doWork(..) tag = $tag")
        val taskData = TaskScheduler.getInstance(applicationContext).getTaskData(tag)?: return Result.failure()

        TaskScheduler.getInstance(applicationContext).onOneOffTaskRun(tag)

        val intent = Intent()
        val action = getValue("action", taskData) as String
        val requestCode = getValue("code", taskData)
        if (requestCode != null) {
            intent.putExtra("request_code", requestCode as Int)
        }
        val payload = getValue("data", taskData) as String?
        if (payload != null) {
            intent.putExtra("payload", payload)
        }
        // setPackage keeps the broadcast inside this app's own package.
        intent.setPackage(applicationContext.packageName)
        intent.action = action
        applicationContext.sendBroadcast(intent)
        SdkUtils.logInfo("BDTaskWorker", "sendBroadcast(..) tag = $tag")
        return Result.success()
    }

    /**
     * Parses the whole JSON string again on every call. Malformed JSON is logged and returns null,
     * and a missing key also returns null.
     */
    private fun getValue(key: String, value: String): Any? {
        return try {
            val json = JSONObject(value)
            json.opt(key)
        } catch (e: JSONException) {
            SdkUtils.logInfo("BDTaskWorker", "getValue(..) " + e.message)
            null
        }
    }

}
