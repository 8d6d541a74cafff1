/*
 * Decides whether a local share notification may be posted. Sharing needs at least one end-user
 * subscription and at least one secured device. isShareAppAvailable answers this from the
 * managers' current data without suspending. canShareApp answers it through the repositories after
 * starting subscription observation. sendShareNotification runs a chain of early-return guards and
 * calls canShareApp last, then shows the notification and tracks it.
 */
package notifications

import app.analytics.AdobeAnalytics
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.settings.AppPrefs
import app.settings2.SettingsPrefs
import app.subscription.SubscriptionManager
import app.subscription.SubscriptionsRepository
import com.lantavia.centralmgmt.GlobalApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DeviceAndSubscriptionsRepository {

    /**
     * Returns false when either list is empty, because any on an empty list is false.
     */
    fun isShareAppAvailable(): Boolean {
        val subscriptions = SubscriptionManager.getSubscriptions()
        val devices = DeviceManagerV2.getAllDevices()
        return subscriptions.any { subscription -> subscription.isEndUser } && devices.any { device -> device.isSecured() }
    }

    private suspend fun canShareApp(): Boolean {
        // Observation is started on the main dispatcher before the repositories are queried.
        withContext(Dispatchers.Main) {
            SubscriptionManager.startObserving()
        }
        val subscriptions = SubscriptionsRepository.getInstance().getSubscriptions()
        val devices = DevicesRepository.fetchDevices()
        return subscriptions.any { subscription -> subscription.isEndUser } && devices.any { device -> device.isSecured() }
    }

    /**
     * The guards run in order and any failing one returns silently. The suspending repository
     * check is last, so it runs only when every cheaper preference check passes. The analytics
     * event is sent only after the notification is shown.
     */
    suspend fun sendShareNotification() {
        val app = GlobalApp.getAppContext() as GlobalApp
        if (!app.inBackground) return
        if (AppPrefs.isOpenShare()) return
        if (!AppPrefs.isCardLetNotifEnabled()) return
        if (!AppPrefs.isLoginOlderThan(10)) return
        if (!SettingsPrefs.isUpdateIntervalElapsed(10)) return
        if (!canShareApp()) return

        NotificationBar.showNotification(ShareNotification())
        AdobeAnalytics.trackActionWithValue("LocalPushNotificationTriggered",
            "central.notificationtype", "share_apps", "")
    }
}
