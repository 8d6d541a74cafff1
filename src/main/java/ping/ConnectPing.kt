/*
 * Builds and sends a daily device ping and manages the periodic task that triggers it.
 * schedulePing and schedulePingAlarm store the app id in ConnectPrefs and register a task under
 * PING_RECEIVER_ACTION with TaskScheduler, and cancelDailyPing removes that task by the same
 * action. sendPing builds a JSON body with the app version, OS details and any subscriptions,
 * posts it through EventStore on an IO coroutine and passes the response body to an optional
 * callback. An empty app id cancels the schedule instead of sending anything.
 */
package ping

import android.content.Context
import android.os.Build
import app.account.PdiFactory
import app.storage.ConnectPrefs
import com.bd.android.connect.subscriptions.SubscriptionManager
import com.bd.android.shared.scheduler.TaskScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import utils.SdkUtils
import network.EventStore
import java.util.concurrent.TimeUnit

object ConnectPing {
    /**
     * Key for both scheduling and cancelling the periodic task; both paths must use this same
     * value.
     */
    private const val PING_RECEIVER_ACTION = "com.lantavia.connect.daily.ping"
    private val TAG = ConnectPing::class.java.simpleName

    /**
     * Build ping device info
     *
     * @param context of SDK
     * @return ping device info
     */
    private fun buildDeviceInfo(context: Context): JSONObject {
        val sdkVersion: String = SdkUtils.getAppVersion(context)
        val subscriptions = buildSubscriptions()
        val deviceInfo = JSONObject()
        deviceInfo.put("version", sdkVersion)
        deviceInfo.put("os", "android")
        deviceInfo.put("os_version", Build.VERSION.RELEASE)
        // The subscriptions key is omitted when the array is empty. For example, a device with no
        // subscription apps sends only version, os and os_version.
        if (subscriptions.length() > 0) {
            deviceInfo.put("subscriptions", subscriptions)
        }
        return deviceInfo
    }

    /**
     * Cancel daily ping periodic task
     *
     * @param context of SDK
     */
    @JvmStatic
    fun cancelDailyPing(context: Context) {
        val taskScheduler = TaskScheduler.getInstance(context)
        taskScheduler.cancelPeriodicTask(PING_RECEIVER_ACTION)
    }

    /**
     * Build subscriptions
     *
     * @return subscriptions
     */
    private fun buildSubscriptions(): JSONArray {
        // Returns an empty array when SubscriptionManager is not initialized or has no app ids,
        // which makes buildDeviceInfo leave out the key.
        if (!SubscriptionManager.isInitialized()) {
            return JSONArray()
        }
        val subscriptionApps: Set<String> = SubscriptionManager.getInstance().appIds
        if (subscriptionApps.isEmpty()) {
            return JSONArray()
        }
        val subscriptionsArray = JSONArray()
        for (item in SubscriptionManager.getInstance().appIds) {
            // Empty app ids are skipped. putOpt leaves out any field whose value is null, so an
            // entry can have fewer than four keys.
            if (item.isNotEmpty()) {
                val subscriptionItem = JSONObject()
                subscriptionItem.putOpt(
                    "bundle_id",
                    SubscriptionManager.getInstance().getSubscriptionToken(item)
                )
                subscriptionItem.putOpt(
                    "service_id",
                    SubscriptionManager.getInstance().getSenderId(item)
                )
                subscriptionItem.putOpt(
                    "subscription_type",
                    SubscriptionManager.getInstance().getPushId(item)
                )
                subscriptionItem.putOpt(
                    "subscription_level",
                    SubscriptionManager.getInstance().getTopic(item)
                )
                subscriptionsArray.put(subscriptionItem)
            }
        }
        return subscriptionsArray
    }

    /**
     * Schedule ping alarm
     *
     * @param context of SDK
     * @param appId  of ping request
     */
    @JvmStatic
    fun schedulePing(context: Context, appId: String) {
        schedulePingAlarm(context, appId)
    }

    /**
     * Schedule ping alarm
     *
     * @param context         of SDK
     * @param appId           is the app identifier
     * @param shouldUpdateJob is the flag to update alarm job
     */
    @JvmStatic
    fun schedulePingAlarm(
        context: Context,
        appId: String,
        shouldUpdateJob: Boolean = false
    ) {
        SdkUtils.logDebug(
            TAG,
            "schedule ping alarm = $PING_RECEIVER_ACTION should update job: $shouldUpdateJob"
        )
        // The app id is saved in ConnectPrefs before the task is scheduled.
        ConnectPrefs.getInstance().setAppId(appId)
        val taskScheduler = TaskScheduler.getInstance(context)
        // Registers the task with a period of one day (86400 seconds) and a second interval of one
        // hour (3600 seconds). shouldUpdateJob is passed through, so callers can ask for an
        // existing job to be updated.
        taskScheduler.schedulePeriodicTaskWithDefaults(
            0,
            PING_RECEIVER_ACTION,
            null,
            TimeUnit.DAYS.toSeconds(1),
            TimeUnit.HOURS.toSeconds(1),
            true,
            shouldUpdateJob
        )
    }

    /**
     * Send ping
     *
     * @param context  of SDK
     * @param appId    is the app identifier
     * @param callback which gives the response
     */
    @JvmStatic
    fun sendPing(
        context: Context, appId: String, callback: ((JSONObject) -> Unit)? = null
    ) {
        // With an empty app id, the periodic task is cancelled and no request is built or sent.
        if (appId.isEmpty()) {
            SdkUtils.logDebug(TAG, "cancel periodic ping alarm because AppId isn't found.")
            cancelDailyPing(context)
            return
        }
        // Runs in a new scope on Dispatchers.IO whose job is not returned, so callers cannot
        // cancel or await it. The JSON building and the network call both happen off the calling
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val pdi = PdiFactory.buildPdi(appId)
            val device = buildDeviceInfo(context)
            val httpResponse = EventStore().append("connect/ping", "ping", device, pdi)
            // The callback runs on the IO thread and only for a non-null response with status 200
            // and a body; any other outcome invokes nothing.
            if (callback != null) {
                httpResponse?.takeIf { it.getBody() != null && it.getStatusCode() == 200 }
                    ?.also { response ->
                        response.getBody()?.also {
                            SdkUtils.logDebug(TAG, "ping sent successfully")
                            callback.invoke(it)
                        }
                    }
            }
        }
    }
}
