/*
 * Implements a notification for a detected threat on a device, carrying threat_id and threat_type
 * from its data JSON. Allowing the threat sends an exception request through ThreatExceptions, and
 * anomalyCallback reports the result. Closing goes through resolveAction, which stores the
 * ErrorCallback and then calls handleNotificationClosed. That method either finishes at once or
 * starts a one-shot anomaly collector before fetching the device's anomalies. The collector
 * reports on the main thread whether threatId appears in the new list. toJson writes both fields
 * back into the data JSON.
 */
package notifications

import android.os.Bundle
import android.view.View
import app.analytics.AdobeAnalytics
import app.box.settings.AnomalyListFragment
import app.box.settings.BaseFragment
import app.common2.Logger
import app.common2.NetUtils
import app.connect.DataError
import app.connect.ResultListener
import app.connect.ThreatExceptions
import app.device2.AnomalyException
import app.device2.AnomalyRepository
import app.device2.DeviceManagerV2
import app.subscription.SubscriptionManager
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base class for all notifications that are related to anomalies.
 */
open class NotificationBaseAnomaly(
    json: JSONObject
) : Notification(json) {

    /**
     * Taken from the data JSON with optString, so a missing key gives an empty string rather than
     * null.
     */
    private val threatId: String
    @JvmField
    val threatType: String

    /**
     * Set by resolveAction and read later by handleNotificationClosed and AnomaliesCollector.
     */
    private var notificationRequestListener: ErrorCallback? = null

    /**
     * Holds the single outstanding anomaly collection so that a new one can cancel it.
     */
    private var anomaliesJob: Job? = null

    /**
     * Callback for performing anomalies actions.
     */
    private val anomalyCallback: ResultListener


    init {

        val data = NotificationFactory.extractDataJson(json)
        threatId = data.optString("threat_id")
        threatType = data.optString("threat_type")

        // Both outcomes of allowThreat end in showError. A null error shows the success message,
        // and any other error goes to showErrorIfNeeded. The base listener gets onItemAdded either
        // way.
        anomalyCallback = object : ResultListener {
            private fun showError(error: NetUtils.ResponseError?) {
                val app = GlobalApp.getAppContext() as GlobalApp
                if (error != null) {
                    app.showErrorIfNeeded(error, R.string.err_wl_default)
                } else {
                    val currActivity: MainActivity? = MainActivity.getActivity()
                    currActivity?.showMessageRes(R.string.want_wl_success)
                }
                listener?.onItemAdded(error) //Call base class/interface error listener
            }

            override fun onSuccess(response: Any) {
                // A response that NetUtils does not accept as success is reported with the same
                // ResponseError as onError.
                showError(if (NetUtils.isSuccessResponse(response, false)) null else NetUtils.ResponseError(2, null, 54))
            }

            override fun onError(error: DataError) {
                showError(NetUtils.ResponseError(2, null, 54))
            }
        }
    }

    /**
     * The first element whose threatId matches reports link_in_whitelist and returns, so each
     * emission gives exactly one callback. A null list or a list with no match reports
     * link_not_in_whitelist.
     */
    private inner class AnomaliesCollector : FlowCollector<List<AnomalyException>?> {
        override suspend fun emit(value: List<AnomalyException>?) {
            if (value != null) {
                for (element in value) {
                    if (element.threatId == threatId) {
                        withContext(Dispatchers.Main) {
                            notificationRequestListener?.onError("link_in_whitelist")
                        }
                        return
                    }
                }
            }
            withContext(Dispatchers.Main) {
                notificationRequestListener?.onError("link_not_in_whitelist")
            }
        }
    }

    /**
     * Requests a threat exception for this anomaly's threat on its device.
     */
    private fun createAnomalyException(): Boolean {
        // The base listener is told to refresh before the request is sent, and the result arrives
        // later through anomalyCallback.
        listener?.onRefresh()
        val threats = JSONArray()
        threats.put(threatId)

        // Stays empty when the device is not found, or when a non-network device has no
        // boxDeviceId.
        var deviceId = ""

        val device = DeviceManagerV2.findDeviceById(this.deviceId)
        if (device != null) {
            // Network equipment is addressed by its own deviceId, and every other device by its
            // boxDeviceId.
            if (device.isNetworkEquipment()) {
                deviceId = device.deviceId
            } else {
                deviceId = device.boxDeviceId ?: ""

            }
        }

        ThreatExceptions.INSTANCE.allowThreat(
            GlobalApp.getAppContext(),
            threatId,
            deviceId,
            deviceId,
            anomalyCallback
        )
        // Always true, since the request's outcome is only known in anomalyCallback.
        return true
    }


    private fun handleNotificationClosed() {
        val device = resolveAltIcon()
        // With no device there is nothing to fetch, so the overlay is hidden and the request
        // completes at once.
        if (null == device) {
            MainActivity.getActivity().statusManager.showOverlay(false)
            notificationRequestListener!!.onDone()
        } else {
            // Observation must start before the fetch. observeAnomaliesList snapshots the current
            // list, and a list posted before that snapshot would be taken as current and skipped.
            observeAnomaliesList()
            AnomalyRepository.INSTANCE.fetchAnomalies(device.deviceId)
        }
    }

    //All base anomaly notifications are dismissable
    override fun isDismissable() = true

    /**
     * Handle the actual action on the view
     */
    override fun onActionClicked(allowed: Boolean, btn: View) {

        // A disallowed click takes no action here.
        if (allowed) {
            AdobeAnalytics.trackAction(
                "NotificationDetailsAllowException",
                "app:central:notifications"
            )
            val flag = createAnomalyException()
            Logger.logWarning(tag, "allow (create anomaly exception) started=$flag")
        }
    }

    override fun onTapped() {
        // Tapping does nothing without the box secure edition, without a current activity, or when
        // resolveAltIcon gives no device.
        if (!SubscriptionManager.hasBoxSecureEdition()) {
            return
        }
        val mainActivity = MainActivity.getActivity() ?: return
        val args = Bundle()
        val device = resolveAltIcon()
        if (device != null) {
            args.putString(
                BaseFragment.DEVICE_ID_ARG,
                device.deviceId
            )
            mainActivity.showFragment(
                AnomalyListFragment::class.java, args
            )
        }
    }

    /**
     * Handle closing the notification: perform a local or server 'action'
     */
    override fun resolveAction(notificationRequestListener: ErrorCallback) {
        MainActivity.getActivity().statusManager.setWorkType(4)
        // Stored before handleNotificationClosed, which may call onDone on it immediately.
        this.notificationRequestListener = notificationRequestListener
        handleNotificationClosed()
    }

    override fun toJson(): JSONObject {
        val result: JSONObject = super.toJson()
        // When jData is null the base JSON is returned unchanged, and put errors are printed, not
        // thrown.
        val jData = NotificationFactory.getOrCreateDataJson(result)
        if (jData != null) {
            try {
                jData.put("threat_id", threatId)
                jData.put("threat_type", threatType)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return result
    }


    /**
     * Waits for the list the fetch that follows posts (the one held now is skipped), reports it
     * once and stops, so no collector outlives the request.
     */
    fun observeAnomaliesList() {
        // The snapshot is compared by reference (!==), so any newly posted list instance passes
        // the filter, even one with equal contents.
        val current = AnomalyRepository.getAnomalies().value
        // Cancelling the previous job keeps repeated calls to a single live collector.
        anomaliesJob?.cancel()
        anomaliesJob = GlobalScope.launch(Dispatchers.IO) {
            AnomalyRepository.INSTANCE.anomaliesFlow()
                .filter { it !== current }.take(1)
                .collect(AnomaliesCollector())
        }
    }

    override fun getPrimaryColor(): Int = R.color.black_white80

    override fun getSecondaryColor(): Int = R.color.black_white60

    override fun getActionCode(checkTime: Boolean): Int {
        if (checkTime) {
            // 60 * 24 * 60 * 60000 ms is 60 days. A notification younger than that returns
            // 9999999, and an older one, or any call with checkTime false, uses the base code
            // without the time check.
            if (System.currentTimeMillis() - timestamp < 60 * 24 * 60 * 60000L) return 9999999
        }
        return super.getActionCode(false)
    }

    companion object
}
