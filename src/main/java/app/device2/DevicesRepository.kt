/*
 * Coordinates device data between a remote device service, reached through boxApi, and a local
 * cache DAO that UI code observes through the exposed flows. Most operations launch on one
 * background coroutine scope, call the service and parse the JSON reply with DeviceParser. They
 * copy the result onto the DeviceItem, write it to the cache, then tell registered listeners or
 * post a LoadState. Three LiveData states gate issue loading, device removal and issue fixing, so
 * a new request of each kind is refused while the previous one reports Loading. syncDeviceSettings
 * pushes locally edited tracked values back to the service and merges each step's numeric result
 * code into one Outcome, while processEvent turns incoming push event ids into the matching
 * reload, removal or notification.
 */
package app.device2

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AdobeAnalytics
import app.common2.DeviceInfo
import app.common2.ExtensionUtils
import app.common2.LoadState
import app.common2.Logger
import app.common2.NetUtils
import app.common2.Outcome
import app.common2.PrefsStore
import app.common2.Result
import app.connect.DataError
import app.device3.AntitheftStatus
import app.device3.DeviceIssue
import app.device3.DeviceItem
import app.device3.PortFwdRule
import app.device3.TrackedValue
import app.devices.list.ProfileManager
import app.devicesync.DeviceSyncTracker
import events.InvalidCredentialsEvent
import app.issues.IssuesNotifier
import app.profile.UserProfile2
import app.profiles.DeviceAccountItem
import app.subscription.SubscriptionApi
import app.subscription.SubscriptionManager
import app.subscription.SubscriptionParser
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.data.cache.CacheDatabase
import com.lantavia.centralmgmt.main.MainActivity
import install.EnableAppResult
import install.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notifications.DeviceAndSubscriptionsRepository
import notifications.NotificationBar
import notifications.NotificationFactory
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide singleton: the cache handle, service client, coroutine scope, load states and
 * listener lists below are shared by every caller.
 */
object DevicesRepository {
    /**
     * Exposes the object itself as a static field so Java callers can write
     * DevicesRepository.instance.
     */
    @JvmField val instance = this
    private val deviceDao = CacheDatabase.getDatabase().deviceDao

    @SuppressLint("StaticFieldLeak")
    private val boxApi =
        ConnectManager.factory.getOrCreate(
            GlobalApp.getAppContext(),
        )
    /**
     * The Default dispatcher runs launched work off the main thread, so LiveData states are set
     * with postValue inside coroutines and UI callbacks switch to Dispatchers.Main.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Gates loadIssues: a new load is refused while this holds Loading.
     */
    private val issuesState = MutableLiveData<LoadState>(LoadState.Idle)
    /**
     * Gates removeDevice and is exposed read-only through observeRemoveState.
     */
    private val removeState = MutableLiveData<LoadState>(LoadState.Idle)
    /**
     * Gates fixIssues while it holds Loading.
     */
    private val fixState = MutableLiveData<LoadState>(LoadState.Idle)
    /**
     * The add methods fill these lists and skip duplicates; the notify methods read them in
     * insertion order.
     */
    private val updateListeners = mutableListOf<DeviceUpdateListener>()
    private val changeListeners = mutableListOf<DeviceChangeListener>()
    private val settingsListeners = mutableListOf<SettingsListener>()

    /**
     * Refreshes the anti-theft status of mobile devices only; for other devices the job finishes
     * without a request. It returns the Job, so loadDeviceInfo can join it, while processEvent
     * fires it without waiting.
     */
    private fun reloadAntitheft(device: DeviceItem) =
        scope.launch {
            if (device.isMobileDevice()) {
                when (val response = boxApi.fetchBmsData(device.deviceId)) {
                    is Result.Error -> {
                        // On failure the status is reset to a fresh AntitheftStatus rather than
                        // left at its old value.
                        device.issueStatus = AntitheftStatus()
                    }

                    is Result.Data -> {
                        device.issueStatus = DeviceParser.INSTANCE.parseRemoteCommands(response.response)
                    }
                }
            }
        }

    /**
     * Stores the current wall-clock time in preferences under a key that includes the box device
     * id, giving one entry per box.
     */
    @JvmStatic
    fun setBoxUpdateTimestamp(boxDeviceId: String) {
        PrefsStore.getInstance().putLong("pref.box.update.timestmap.$boxDeviceId", System.currentTimeMillis())
    }

    @JvmStatic
    fun clearBoxUpdateTimestamp(boxDeviceId: String) {
        PrefsStore.getInstance().remove("pref.box.update.timestmap.$boxDeviceId")
    }

    /**
     * Returns Long.MIN_VALUE when no timestamp is stored, so callers can tell an unset entry from
     * any real time.
     */
    @JvmStatic
    fun getBoxUpdateTimestamp(boxDeviceId: String): Long {
        return PrefsStore.getInstance().getLongWithDefault("pref.box.update.timestmap.$boxDeviceId", Long.MIN_VALUE)
    }

    /**
     * Same scheme as the box timestamp, but keyed by device id and product name, so each product
     * on a device has its own entry. enableProduct clears it when the service reports a non-ok
     * status.
     */
    fun setEnableTimestamp(
        deviceId: String,
        product: Product,
    ) {
        PrefsStore.getInstance().putLong("pref.dev.enable.timestamp.$deviceId.${product.name}", System.currentTimeMillis())
    }

    fun clearEnableTimestamp(
        deviceId: String,
        product: Product,
    ) {
        PrefsStore.getInstance().remove("pref.dev.enable.timestamp.$deviceId.${product.name}")
    }

    /**
     * Long.MIN_VALUE again means the entry was never set.
     */
    fun getEnableTimestamp(
        deviceId: String,
        product: Product,
    ): Long = PrefsStore.getInstance().getLongWithDefault("pref.dev.enable.timestamp.$deviceId.${product.name}", Long.MIN_VALUE)

    /**
     * Runs the trial check over the network and stores the answer in the profile flag. It runs
     * only while the flag is unset or the classic suite is present; otherwise it just logs. A
     * failed request stores false, the same as a refused trial.
     */
    private fun checkTrialEligibility() {
        val profileStore: UserProfile2 = ProfileManager.getProfileStore()
        if (profileStore.isFlagUnset || SubscriptionManager.hasClassicSuite()) {
            val context: Context = GlobalApp.getAppContext()
            val promoCode = context.getString(com.lantavia.centralmgmt.R.string.trial_service_id)
            val fetchTrialJson =
                SubscriptionApi.Companion
                    .getInstance(context)
                    .fetchTrialJson(promoCode, true)
            // On success the flag holds whether the parsed trial result reports success.
            when (fetchTrialJson) {
                is Result.Error -> profileStore.setFlag(false)
                is Result.Data -> {
                    profileStore.setFlag(
                        SubscriptionParser.INSTANCE.parseTrialResult(fetchTrialJson.response).isSuccessful(),
                    )
                }
            }
            return
        }
        Logger.logInfo("DevicesRepository", "Already checked if user is eligible for TS trial")
    }

    /**
     * Callers observe this for the result of removeDevice, which itself only reports whether the
     * request was started.
     */
    fun observeRemoveState(): LiveData<LoadState> = removeState

    /**
     * Uses value assignment, not postValue, so it must be called on the main thread, as LiveData
     * requires for setValue.
     */
    fun clearRemoveState() {
        removeState.value = LoadState.Idle
    }

    /**
     * Loads full info for one device and merges it into the DeviceItem. It then refreshes the
     * anti-theft status, writes the device to the cache and notifies update listeners on the main
     * thread. A second call is refused while the device's statusFlow reports Loading. processEvent
     * passes force for devices it has just created.
     */
    fun loadDeviceInfo(
        device: DeviceItem,
        force: Boolean = false,
    ) {
        if (device.statusFlow.value is LoadState.Loading) {
            Logger.logInfo("DevicesRepository", "A device info request is already in progress")
            return
        }
        scope.launch {
            // The device's lock status carries the request state: Loading here, then Done or Error
            // once the reply is handled.
            device.setLockStatus(LoadState.Loading)
            val state: LoadState
            when (val response = boxApi.getDeviceInfo(device.deviceId)) {
                is Result.Data -> {
                    DeviceParser.INSTANCE.updateDevice(device, response.response)
                    // Joined, so the cache write below carries the answer: the copies the cache
                    // hands out replace this device.
                    reloadAntitheft(device).join()
                    // The sync tracker hears of each outcome: onDeviceLoaded here,
                    // onDeviceLoadFailed on error.
                    DeviceSyncTracker.onDeviceLoaded(device)
                    // Trial eligibility is checked only for Windows devices whose protection app
                    // has this particular id. The check runs inside this coroutine, before the
                    // cache write.
                    if (device.isWindows() && device.protectionApp?.appId == "com.lantavia.avfree") {
                        checkTrialEligibility()
                    }
                    // a device that is not cached yet gets inserted, a known one updated
                    if (force) {
                        deviceDao.insertDevice(device)
                    } else {
                        deviceDao.updateDevice(device)
                    }
                    // This launch is not awaited, so the lock status below may be set before the
                    // listeners run.
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyDeviceUpdated(device)
                    }
                    state = LoadState.Done
                }

                is Result.Error -> {
                    // On failure nothing is parsed or cached; only the tracker and the lock status
                    // learn of the error.
                    DeviceSyncTracker.onDeviceLoadFailed(device)
                    state = LoadState.Error(response.error)
                }
            }
            device.setLockStatus(state)
        }
    }

    /**
     * Fetches a value for the box app, parses it with parseIpSuffix and stores it as the device
     * value and as the description flow's saved value. A non-empty result on a device with at
     * least one MAC address also sets the online flow to true and marks it saved. Errors leave the
     * device unchanged.
     */
    private fun loadDeviceStats(device: DeviceItem) {
        when (val response =
            boxApi.getBoxPin(
                device.deviceId,
                "com.lantavia.boxse",
                device.boxDeviceId,
            )) {
            is Result.Error -> {
                Unit
            }

            is Result.Data -> {
                val pinCode = DeviceParser.INSTANCE.parseIpSuffix(response.response)
                device.setDeviceValue(pinCode)
                val pinFlow = device.descriptionFlow
                if (pinFlow != null) {
                    pinFlow.setSavedValue(pinCode)
                }
                if (pinCode != "" && device.macAddresses.size > 0) {
                    val onlineFlow = device.onlineFlow
                    if (onlineFlow != null) {
                        onlineFlow.value = true
                        onlineFlow.setSavedValue(true)
                    }
                }
            }
        }
    }

    /**
     * Reads the box app's data and replaces the device's LAN addresses with the parsed list;
     * errors leave them unchanged.
     */
    private fun loadBoxInfo(device: DeviceItem) {
        when (val response =
            boxApi.queryBoxApp(
                device.boxDeviceId,
                "com.lantavia.boxse",
            )) {
            is Result.Error -> {
                Unit
            }

            is Result.Data -> {
                device.setLanAddresses(DeviceParser.INSTANCE.parseLanAddresses(response.response))
            }
        }
    }

    /**
     * Rebuilds the device's port-forwarding rules from the "port_fwd" array of the reply.
     * getJSONArray, getString and getInt throw JSONException when a key is missing, and nothing
     * here catches it. A service error leaves the current rules in place.
     */
    private fun loadPortForwarding(device: DeviceItem) {
        when (val response =
            boxApi.removeAppDevice(
                device.deviceId,
                device.boxDeviceId,
                "com.lantavia.boxse",
            )) {
            is Result.Error -> {
                Unit
            }

            is Result.Data -> {
                val array = response.response.getJSONArray("port_fwd")
                val rules: MutableList<app.device3.PortFwdRule> = ArrayList()
                val length = array.length()
                run {
                    var i = 0
                    while (i < length) {
                        val ruleJson = array.getJSONObject(i)
                        // Any protocol other than "tcp" or "udp" maps to TCP_UDP, for example an
                        // empty string.
                        val proto =
                            when (ruleJson.getString("proto")) {
                                "tcp" -> PortFwdRule.Protocol.TCP
                                "udp" -> PortFwdRule.Protocol.UDP
                                else -> PortFwdRule.Protocol.TCP_UDP
                            }
                        // Every rule read here gets the same two trailing arguments, true then
                        // false.
                        rules.add(
                            PortFwdRule(
                                ruleJson.getInt("lan_port"),
                                ruleJson.getInt("wan_port"),
                                proto,
                                true,
                                false,
                            ),
                        )
                        i++
                    }
                }
                // Replaces the rule list as a whole.
                device.setRules(rules)
            }
        }
    }

    /**
     * Requests details for all given boxes in one call and matches reply entries by position, so
     * entry i belongs to devices[i]. optJSONObject returns null for a missing or non-object entry,
     * so a reply shorter than the list leaves the later boxes unchanged. A reply that is not a
     * JSONArray is ignored, and only boxes with a profile receive traffic items and the raw
     * traffic payload.
     */
    private fun loadAppDetails(devices: List<DeviceItem>) {
        val deviceIds: ArrayList<String> = ArrayList(devices.map { it.deviceId })
        val details: Any = boxApi.listDevices(deviceIds)
        if (details is JSONArray) {
            val size1 = devices.size
            var i = 0
            while (i < size1) {
                val trafficJson = details.optJSONObject(i)
                if (trafficJson != null) {
                    val info = devices[i].profile
                    if (info != null) {
                        info.addTrafficItems(DeviceParser.INSTANCE.parseTraffic(trafficJson))
                        info.setJsonPayload(DeviceParser.INSTANCE.getTrafficArray(trafficJson))
                    }
                }
                i++
            }
        }
    }

    /**
     * Handles a push event and returns 1 when its id is handled, 0 when it is skipped. Events 1
     * and 9 reload device info, 2 reloads issues, 5 tells change listeners about the source
     * device, 10 removes a device and 11 reloads details; any other id returns 0. For example,
     * eventId 9 with a known deviceId clears that device and calls loadDeviceInfo without force.
     */
    @JvmStatic
    fun processEvent(
        eventId: Int,
        deviceId: String,
        connectSourceDeviceId: String,
    ): Int {
        // Event 5 is keyed by connectSourceDeviceId, so it is the only event allowed an empty
        // deviceId.
        if (deviceId.isEmpty() && eventId != 5) {
            Logger.logInfo("DevicesRepository", "Cannot process event for empty deviceId")
            return 0
        }
        // An event whose source device DeviceManagerV2 reports as active is skipped with 0,
        // whatever its id.
        if (DeviceManagerV2.isDeviceActive(connectSourceDeviceId)) {
            Logger.logInfo("DevicesRepository", "Event sent from save device. Skipping...")
            return 0
        }
        val existingDevice = DeviceManagerV2.findDeviceById(deviceId)
        if (eventId != 1) {
            if (eventId == 2) {
                Logger.logInfo("DevicesRepository", "Event for changing device issues received")
                if (existingDevice != null) {
                    // sync=true lets loadDeviceIssues raise the issues-fixed message if the device
                    // was connected. Settings listeners are told right away, before the issues
                    // request finishes.
                    loadDeviceIssues(existingDevice, true)
                    notifySettingsChanged(existingDevice)
                }
                return 1
            }
            if (eventId == 5) {
                Logger.logInfo("DevicesRepository", "Event for applications list changed")
                // Looks up the source device, not deviceId.
                val device = DeviceManagerV2.findDeviceById(connectSourceDeviceId)
                if (device != null) {
                    notifyDeviceChanged(device)
                }
                return 1
            }
            when (eventId) {
                // handled like event 1 below
                9 -> {}
                10 -> {
                    Logger.logInfo("DevicesRepository", "Event for removed device received. Removing device")
                    val deviceToRemove = DeviceManagerV2.findDeviceById(deviceId)
                    if (deviceToRemove != null) {
                        // A removal aimed at the connect device posts an invalid-credentials event
                        // instead of deleting it from the cache; any other device is deleted
                        // locally.
                        if (deviceToRemove.isConnectDevice()) {
                            EventBus.getDefault().post(
                                InvalidCredentialsEvent("Current device"),
                            )
                        } else {
                            removeDeviceLocally(deviceId)
                        }
                    }
                    // The share notification is sent even when no device with that id was found.
                    scope.launch {
                        DeviceAndSubscriptionsRepository.sendShareNotification()
                    }
                    return 1
                }

                11 -> {
                    Logger.logInfo("DevicesRepository", "Event for changing device settings received")
                    if (existingDevice != null) {
                        // The anti-theft job and the details load run as separate coroutines, so
                        // they may finish in either order.
                        reloadAntitheft(existingDevice)
                        scope.launch {
                            loadDeviceDetails(existingDevice)
                        }
                    }
                    return 1
                }

                else -> return 0
            }
        }
        Logger.logInfo("DevicesRepository", "Event with id=$eventId received. Reloading device info")
        if (existingDevice != null) {
            // A known device is cleared and then updated in the cache; an unknown id gets an empty
            // device that is inserted, since force is true.
            existingDevice.clear()
            loadDeviceInfo(existingDevice)
        } else {
            val newDevice = DeviceManagerV2.createEmptyDevice(deviceId)
            loadDeviceInfo(newDevice, true)
        }
        scope.launch {
            DeviceAndSubscriptionsRepository.sendShareNotification()
        }
        return 1
    }

    /**
     * Deletes from the cache only; no service request is made.
     */
    private fun removeDeviceLocally(deviceId: String) {
        scope.launch {
            deviceDao.deleteDevice(deviceId)
        }
    }

    /**
     * Sends name, icon and UPnP changes in one request; syncDeviceSettings passes null for each
     * value that did not change. On success it copies the non-empty name, the non-empty icon and
     * the UPnP flag (as 1 or 0) onto the device and returns 0. On failure it returns 1 with the
     * device untouched.
     */
    private fun updateBoxSettings(
        device: DeviceItem,
        newName: String?,
        newIcon: String?,
        enabled: Boolean?,
    ): Int {
        when (
            boxApi.updateDeviceSettings(
                device.deviceId,
                newName,
                newIcon,
                enabled,
            )
        ) {
            is Result.Data -> {
                if (!newName.isNullOrEmpty()) {
                    device.setDeviceName(newName)
                }
                if (!newIcon.isNullOrEmpty()) {
                    device.setDeviceIcon(newIcon)
                }
                if (enabled != null) {
                    device.upnpEnabled = if (enabled) 1 else 0
                }
                return 0
            }

            is Result.Error -> {
                return 1
            }
        }
    }

    /**
     * An empty newPassword removes the device's current profile id on the service and clears it
     * locally. Any other value is assigned together with newProfileId and both are stored, with
     * "0" as the account sid when newProfileId is null. Returns 0 on success and 2 on either
     * failure, leaving local values unchanged.
     */
    private fun applyBoxPassword(
        device: DeviceItem,
        newPassword: String,
        newProfileId: String?,
    ): Int {
        if (newPassword.isEmpty()) {
            when (
                boxApi.removePinCode(
                    device.deviceId,
                    device.profileId,
                )
            ) {
                is Result.Data -> {
                    device.profileId = ""
                }

                is Result.Error -> {
                    return 2
                }
            }
        } else {
            when (boxApi.assignProfile(device.deviceId, newPassword, newProfileId)) {
                is Result.Data -> {
                    device.profileId = newPassword
                    device.deviceAccountSid = if (newProfileId == null) "0" else newProfileId
                }

                is Result.Error -> {
                    return 2
                }
            }
        }
        return 0
    }

    /**
     * Applies the online toggle: true enables the box pin with the description flow's value, false
     * calls setConnectEnabled. Returns 0 without a request when there is no description flow, and
     * 4 when the request fails. On success the device value becomes the description value, or ""
     * when the toggle is off, and the description flow is marked saved at its current value.
     */
    private fun applyBoxToggle(
        device: DeviceItem,
        deviceObj: TrackedValue<Boolean>,
    ): Int {
        val profileIdObj = device.descriptionFlow
        if (profileIdObj == null) {
            return 0
        }
        val enableResult =
            if (deviceObj.value) {
                boxApi.enableBoxPin(
                    device.deviceId,
                    "com.lantavia.boxse",
                    device.boxDeviceId,
                    device.firstMacAddress,
                    profileIdObj.value,
                )
            } else {
                boxApi.setConnectEnabled(
                    device.deviceId,
                    "com.lantavia.boxse",
                    device.boxDeviceId,
                    device.firstMacAddress,
                )
            }
        when (enableResult) {
            is Result.Data -> {}
            is Result.Error -> {
                return 4
            }
        }
        device.setDeviceValue(if (deviceObj.value) profileIdObj.value else "")
        val syncedProfile = device.descriptionFlow
        if (syncedProfile != null) {
            syncedProfile.setSavedValue(syncedProfile.value)
        }
        return 0
    }

    /**
     * Called only for box-managed devices from syncDeviceSettings. With no rules, or none unsaved,
     * it returns just the toggle result, for example 4 when the toggle failed.
     */
    private fun applyPortForwardRules(device: DeviceItem): Int {
        val onlineFlow = device.onlineFlow
        // The toggle result is always kept. The first unsaved rule hands over to
        // updatePortForwards, and its result is merged with the toggle result.
        val result = if (onlineFlow != null && onlineFlow.isChanged) applyBoxToggle(device, onlineFlow) else 0
        val rules: MutableList<PortFwdRule> = device.rulesList
        if (rules.isEmpty()) {
            return result
        }
        for (rule in rules) {
            if (!rule.isSaved()) {
                return mergeResultCodes(result, updatePortForwards(device))
            }
        }
        return result
    }

    /**
     * Only a changed profile flow triggers a request, and its value is passed as the newPassword
     * argument of applyBoxPassword.
     */
    private fun applyBoxName(
        device: DeviceItem,
        profileIdObj: TrackedValue<String>,
        accountId: String?,
    ): Int =
        if (profileIdObj.isChanged) applyBoxPassword(device, profileIdObj.value, accountId) else 0

    /**
     * Keeps the current profile id and changes only the account, storing "0" when the new id is
     * null. Returns 6 on failure, leaving deviceAccountSid untouched.
     */
    private fun applyBoxId(
        device: DeviceItem,
        newProfileId: String?,
    ): Int =
        when (boxApi.assignProfile(device.deviceId, device.profileId, newProfileId)) {
            is Result.Data -> {
                device.deviceAccountSid = newProfileId ?: "0"
                0
            }
            is Result.Error -> 6
        }

    /**
     * Runs only when the account flow changed, passing the selected account's sid.
     */
    private fun applyBoxVersion(
        device: DeviceItem,
        profileVersionObj: TrackedValue<DeviceAccountItem>,
    ): Int =
        if (profileVersionObj.isChanged) applyBoxId(device, profileVersionObj.value.sid) else 0

    /**
     * Fetches the device's issue list and replaces the cached issues for that device. When sync is
     * true and the device's connected state is true, it sets that state to false and tells the
     * user how many issues went away. Errors are ignored.
     */
    fun loadDeviceIssues(
        device: DeviceItem,
        sync: Boolean = false,
    ) {
        scope.launch {
            // Gets the client from the factory again rather than using boxApi.
            val issues =
                ConnectManager.factory
                    .getOrCreate(GlobalApp.getAppContext())
                    .getDeviceIssues(device.deviceId, JSONObject())
            when (issues) {
                is Result.Data -> {
                    val oldIssues = device.deviceStore.issues
                    val newIssues = DeviceParser.INSTANCE.parseIssuesResponse(issues.response)
                    // Old count minus new count: 5 stored issues and 2 remaining give 3. The value
                    // is negative when issues were added.
                    val issuesCount = oldIssues.size - newIssues.size
                    deviceDao.replaceIssuesOfDevice(device.deviceId, DeviceParser.INSTANCE.parseIssuesResponse(issues.response))
                    if (device.deviceStore.connectedState.value == true && sync) {
                        device.deviceStore.connectedState.postValue(false)
                        // The application context is cast to GlobalApp to read whether the app is
                        // in the background.
                        val ctx = GlobalApp.getAppContext() as GlobalApp
                        if (ctx.inBackground) {
                            // In the background, a system notification is built from nested JSON:
                            // app_fields holds notification_params, which holds the data object
                            // and the notification type.
                            val json = JSONObject()
                            json.put("deviceName", device.name)
                            json.put("device_id", device.deviceId)
                            json.put("fixed_issues_count", issuesCount)
                            val data = JSONObject()
                            data.put("data", json)
                            data.put("notification_type", "issues_fixed")
                            val firstPayload = JSONObject()
                            firstPayload.put("notification_params", data)
                            val secondPayload = JSONObject()
                            secondPayload.put("app_fields", firstPayload)
                            NotificationBar.showNotification(NotificationFactory.createNotification(secondPayload))
                            // Records an analytics action for the local push.
                            AdobeAnalytics.trackActionWithValue("LocalPushNotificationTriggered", "central.notificationtype", "issue_fixed", "")
                        } else {
                            // In the foreground, the in-app message is shown on the main thread.
                            withContext(Dispatchers.Main) {
                                IssuesNotifier.showFixedIssues(issuesCount, device, ctx)
                            }
                        }
                    }
                }
                is Result.Error -> {}
            }
        }
    }

    /**
     * Loads extra details with sequential calls on the caller's thread; processEvent runs it
     * inside the scope. For box-managed devices it refreshes LAN addresses, stats and
     * port-forwarding rules. It then resets the UPnP, name and icon flows to the device's values
     * and marks them saved, so none reports a change. Mobile devices also get their passcode.
     */
    fun loadDeviceDetails(device: DeviceItem) {
        if (device.isBoxManaged()) {
            loadBoxInfo(device)
            loadDeviceStats(device)
            loadPortForwarding(device)
            val upnpFlow = device.booleanFlow
            if (upnpFlow != null) {
                upnpFlow.value = device.upnpEnabled == DeviceInfo.UPNP_ENABLED
                upnpFlow.setSavedValue(device.upnpEnabled == DeviceInfo.UPNP_ENABLED)
            }
            val nameFlow = device.labelFlow
            if (nameFlow != null) {
                nameFlow.value = device.name
                nameFlow.setSavedValue(device.name)
            }
            val iconFlow = device.iconFlow
            if (iconFlow != null) {
                iconFlow.value = device.icon
                iconFlow.setSavedValue(device.icon)
            }
        }
        if (device.isMobileDevice()) {
            when (val response = boxApi.fetchBmsPin(device.deviceId, "com.lantavia.bms")) {
                is Result.Data -> {
                    // optString returns "" when "result" is missing, so such a reply sets an empty
                    // passcode.
                    device.setPasscode(response.response.optString("result"))
                }

                is Result.Error -> {
                    Logger.logInfo("DevicesRepository", "Failed to get BMS pin")
                }
            }
        }
    }

    /**
     * Pushes locally changed settings in a fixed order: name, icon and UPnP in one request, then
     * profile or account. A cache write follows if any of those succeeded, then port forwarding
     * for box-managed devices. Step codes are merged with mergeResultCodes; 0 becomes Success,
     * anything else Failure with the matching error code. For example, a failed settings update
     * (1) plus a failed rule (5) gives 7.
     */
    fun syncDeviceSettings(device: DeviceItem): Outcome {
        val nameFlow = device.labelFlow
        val newName =
            if (nameFlow != null && nameFlow.isChanged && ExtensionUtils.isNotEmpty(nameFlow.value)) nameFlow.value else null
        val iconFlow = device.iconFlow
        val newIcon =
            if (iconFlow != null && iconFlow.isChanged && ExtensionUtils.isNotEmpty(iconFlow.value)) iconFlow.value else null
        val upnpFlow = device.booleanFlow
        // UPnP has no emptiness check; any change is sent.
        val newUpnp = if (upnpFlow != null && upnpFlow.isChanged) upnpFlow.value else null
        // set when something was saved and the cached device has to be updated
        var changes = false
        var resultCode = 0
        if (newName != null || newIcon != null || newUpnp != null) {
            val updateResult = updateBoxSettings(device, newName, newIcon, newUpnp)
            changes = updateResult == 0
            resultCode = mergeResultCodes(0, updateResult)
        }
        val profileFlow = device.idFlow
        // An account change alone is applied only on Windows, through applyBoxVersion. A profile
        // change goes through applyBoxName and carries the account sid only if the account also
        // changed.
        if (profileFlow != null) {
            val accountFlow = if (device.isWindows()) device.threatFlow else null
            if (!profileFlow.isChanged && accountFlow != null && accountFlow.isChanged) {
                val updateResult = applyBoxVersion(device, accountFlow)
                if (updateResult == 0) {
                    changes = true
                }
                resultCode = mergeResultCodes(resultCode, updateResult)
            } else if (profileFlow.isChanged) {
                val accountId = if (accountFlow != null && accountFlow.isChanged) accountFlow.value.sid else null
                val updateResult = applyBoxName(device, profileFlow, accountId)
                if (updateResult == 0) {
                    changes = true
                }
                resultCode = mergeResultCodes(resultCode, updateResult)
            }
        }
        if (changes) {
            // The cache write comes before port forwarding, so toggle and rule changes applied
            // below are not written to the cache by this method.
            deviceDao.updateDevice(device)
        }
        if (device.isBoxManaged()) {
            resultCode = mergeResultCodes(resultCode, applyPortForwardRules(device))
        }
        if (resultCode == 0) {
            // resultCode is always 0 here.
            return Outcome.Success(resultCode)
        }
        return Outcome.Failure(DataError.ErrorCode.fromCode(resultCode))
    }

    // keeps the first failure code; two different failures become 7
    private fun mergeResultCodes(
        value: Int,
        other: Int,
    ): Int =
        when {
            // Any two non-zero codes give 7, equal ones included: merge(4, 0) is 4, merge(0, 5) is
            // 5, merge(5, 5) is 7.
            other == 0 -> value
            value == 0 -> other
            else -> 7
        }

    /**
     * Fires fetchDevices and discards the returned list; the cache and the DeviceManagerV2 status
     * carry the outcome.
     */
    fun refreshDevices() {
        scope.launch {
            fetchDevices()
        }
    }

    /**
     * Downloads the device list, enriches boxes, writes all devices to the cache and returns them.
     * On error the cache is left as is and DeviceManagerV2 gets an Error status. The empty list
     * returned then matches the return for an account with no devices.
     */
    suspend fun fetchDevices(): List<DeviceItem> {
        when (val response = boxApi.getDevices()) {
            is Result.Data -> {
                val devices = DeviceParser.INSTANCE.parseDevices(response.response)
                // Boxes are the network-equipment entries; only they go through loadAppDetails.
                val boxes = devices.filter { it.isNetworkEquipment() }
                if (boxes.isNotEmpty()) {
                    loadAppDetails(boxes)
                    // Box names are numbered only when there is more than one box. For example,
                    // three boxes with two named "Lantavia BOX" become "Lantavia BOX 1" and
                    // "Lantavia BOX 2". This runs before replaceDevices, so the cache stores
                    // the numbered names.
                    if (boxes.size > 1) {
                        // number boxes that still carry the default name
                        var index = 1
                        // index counts only renamed boxes, so boxes with custom names do not use
                        // up a number.
                        for (i in boxes.indices) {
                            if (boxes[i].name == "Lantavia BOX") {
                                val box = boxes[i]
                                box.setDeviceName(box.name + " " + index)
                                index++
                            }
                        }
                    }
                }
                deviceDao.updateDevices(devices)
                // The devices flow skips an empty list: an account without devices is loaded here.
                if (devices.isEmpty()) DeviceManagerV2.setStatus(LoadState.Done)
                return devices
            }

            is Result.Error -> {
                DeviceManagerV2.setStatus(LoadState.Error(response.error))
                return emptyList()
            }
        }
    }

    /**
     * Loads the issue summary for all devices into the cache and posts Done or Error to
     * issuesState. It is refused while that state holds Loading.
     */
    fun loadIssues() {
        if (issuesState.value is LoadState.Loading) {
            Logger.logInfo("DevicesRepository", "A load issues request is already in progress")
            return
        }
        scope.launch {
            issuesState.postValue(LoadState.Loading)
            val response = boxApi.taskTaskSummary
            when (response) {
                is Result.Data -> {
                    val issues = DeviceParser.INSTANCE.parseIssuesResponse(response.response)
                    deviceDao.updateIssues(issues)
                    issuesState.postValue(LoadState.Done)
                }

                is Result.Error -> {
                    issuesState.postValue(LoadState.Error(response.error))
                }
            }
        }
    }

    /**
     * Calls listeners synchronously on the caller's thread in registration order.
     */
    fun notifyDeviceChanged(device: DeviceItem) {
        for (listener in changeListeners) {
            listener.onDeviceChanged(device)
        }
    }

    fun notifyDeviceUpdated(device: DeviceItem) {
        for (listener in updateListeners) {
            listener.onDeviceUpdated(device)
        }
    }

    /**
     * Sends each unsaved rule: rules marked for removal are detached by LAN port and protocol,
     * others are registered with WAN port, LAN port and protocol. A success marks the rule saved.
     * A failure leaves it unsaved and sets the result to 5, but the loop goes on with the other
     * rules. Returns 0 only when every request succeeded.
     */
    private fun updatePortForwards(device: DeviceItem): Int {
        // filter copies the pending rules up front, so marking rules saved in the loop does not
        // change what is iterated.
        val pendingRules = device.rulesList.filter { !it.isSaved() }
        var result = 0

        for (rule in pendingRules) {
            val response = if (rule.isShouldRemove()) {
                boxApi.detachApp(
                    device.boxDeviceId,
                    "com.lantavia.boxse",
                    rule.lanPort,
                    rule.protocolName,
                )
            } else {
                boxApi.registerMacAddress(
                    device.deviceId,
                    device.boxDeviceId,
                    "com.lantavia.boxse",
                    rule.wanPort,
                    rule.lanPort,
                    rule.protocolName,
                )
            }

            val ruleResult = when (response) {
                is Result.Error -> {
                    5
                }

                is Result.Data -> {
                    rule.setIsSaved(true)
                    0
                }
            }

            if (ruleResult != 0) {
                result = ruleResult
            }
        }

        return result
    }

    fun notifySettingsChanged(device: DeviceItem) {
        for (listener in settingsListeners) {
            listener.onSettingsChanged(device)
        }
    }

    /**
     * Duplicate registrations are ignored, so a listener is called at most once per notification.
     */
    fun addDeviceChangeListener(listener: DeviceChangeListener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener)
        }
    }

    fun addDeviceUpdateListener(listener: DeviceUpdateListener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener)
        }
    }

    fun addSettingsListener(listener: SettingsListener) {
        if (!settingsListeners.contains(listener)) {
            settingsListeners.add(listener)
        }
    }

    /**
     * Starts an asynchronous removal and returns true once it is started, false when a removal is
     * already Loading; the result arrives through observeRemoveState. The cached device is deleted
     * only when the reply also passes NetUtils.isSuccess; otherwise the state becomes an unknown
     * error.
     */
    fun removeDevice(
        deviceId: String,
        connect: Boolean,
    ): Boolean {
        if (removeState.value is LoadState.Loading) {
            Logger.logInfo("DevicesRepository", "Cannot remove device. A request is already in progress")
            return false
        }
        scope.launch {
            removeState.postValue(LoadState.Loading)
            when (val response = boxApi.removeDeviceFromBox(deviceId, connect)) {
                is Result.Error -> {
                    removeState.postValue(LoadState.Error(response.error))
                }

                is Result.Data -> {
                    if (NetUtils.isSuccess(response.response)) {
                        deviceDao.deleteDevice(deviceId)
                        removeState.postValue(LoadState.Done)
                    } else {
                        removeState.postValue(LoadState.Error(DataError.ErrorCode.unknown()))
                    }
                }
            }
        }
        return true
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    fun removeDeviceChangeListener(listener: DeviceChangeListener) {
        changeListeners.remove(listener)
    }

    fun removeDeviceUpdateListener(listener: DeviceUpdateListener) {
        updateListeners.remove(listener)
    }

    fun removeSettingsListener(listener: SettingsListener) {
        settingsListeners.remove(listener)
    }

    /**
     * Writes the device to the cache asynchronously; the call returns before the write.
     */
    fun updateDevice(device: DeviceItem) {
        scope.launch {
            deviceDao.updateDevice(device)
        }
    }

    /**
     * Enables an app chosen by product and OS. PARENTAL and VPN map to their own app ids, while
     * PROTECTION or no product picks the Windows or Mac app. Any other combination has no app id
     * and fails with an unknown error without a request. For example, product null on a Mac
     * enables the Mac app and succeeds with PROTECTION and the given refresh flag.
     */
    fun enableProduct(
        device: DeviceItem,
        product: Product? = null,
        refresh: Boolean = false,
    ): Outcome {
        val appId =
            run {
                if (product != null && product != Product.PROTECTION) {
                    when (product) {
                        Product.PARENTAL -> "com.lantavia.nccparental"
                        Product.VPN -> "com.lantavia.vpn"
                        else -> null
                    }
                } else if (device.isWindows()) {
                    "com.lantavia.cl"
                } else if (device.isMac()) {
                    "com.lantavia.avformac"
                } else {
                    null
                }
            }
        return if (appId == null) {
            Logger.logError("DevicesRepository", "Cannot enable app for null app id. Check the code. Device os: " + device.deviceOs)
            Outcome.Failure(DataError.ErrorCode.unknown())
        } else {
            when (val response = boxApi.enableApp(device.deviceId, appId)) {
                is Result.Data -> {
                    // A reply can arrive without error yet carry a non-ok status; only that case
                    // clears the product's enable timestamp, while a request error leaves it.
                    if (NetUtils.isSuccess(response.response)) {
                        Outcome.Success(EnableAppResult(product ?: Product.PROTECTION, refresh))
                    } else {
                        Logger.logError(
                            "DevicesRepository",
                            "Enable app request returned success, but status is not ok. Response: " + response.response,
                        )
                        clearEnableTimestamp(device.deviceId, product ?: Product.PROTECTION)
                        Outcome.Failure(DataError.ErrorCode.unknown())
                    }
                }

                is Result.Error -> {
                    Outcome.Failure(response.error)
                }
            }
        }
    }

    /**
     * Sends a fix command for one device and posts Done, Error or an unknown error to fixState; it
     * is refused while a fix is Loading. The cache is not touched here.
     */
    fun fixIssues(deviceId: String) {
        if (fixState.value is LoadState.Loading) {
            Logger.logInfo("DevicesRepository", "A fix issues command is already in progress")
            return
        }
        scope.launch {
            fixState.postValue(LoadState.Loading)
            fixState.postValue(
                when (val response = boxApi.fixIssues(deviceId)) {
                    is Result.Data -> {
                        if (NetUtils.isSuccess(response.response, false)) {
                            LoadState.Done
                        } else {
                            LoadState.Error(DataError.ErrorCode.unknown())
                        }
                    }

                    is Result.Error -> {
                        LoadState.Error(response.error)
                    }
                },
            )
        }
    }

    /**
     * Fun interface, so Kotlin callers can pass a lambda; processEvent triggers it for event 5.
     */
    fun interface DeviceChangeListener {
        fun onDeviceChanged(device: DeviceItem)
    }

    /**
     * Each access asks the DAO for a new flow; devicesFlow and allDevicesFlow use different DAO
     * queries.
     */
    val devicesFlow: Flow<List<DeviceItem>> get() = deviceDao.observeDevices()

    fun getDeviceFlow(deviceId: String): Flow<DeviceItem?> = deviceDao.observeDevice(deviceId)

    fun getDeviceIssuesFlow(deviceId: String): Flow<List<DeviceIssue>?> = deviceDao.observeIssuesOfDevice(deviceId)

    val allDevicesFlow: Flow<List<DeviceItem>> get() = deviceDao.observeDeviceStates()

    /**
     * Flips the device's internet pause state on the service, sending the current state. Success
     * flips the local flag, caches the device, marks the wipe status Done and runs the callback on
     * the main thread. Failure sets an Error wipe status and skips the callback. Either way, a
     * message resource is chosen and shown on the main thread when showToast is set and an
     * activity exists.
     */
    fun toggleInternetPaused(
        device: DeviceItem,
        showToast: Boolean = true,
        callback: CompletionCallback? = null,
    ) {
        scope.launch {
            device.setWipeStatus(LoadState.Loading)
            val response = boxApi.toggleInternet(device.deviceId, device.isInternetPaused)
            var toastMessage = -1
            when (response) {
                is Result.Error -> {
                    // The message depends on the error code, with separate texts for -9 and 39100
                    // and one for every other code.
                    toastMessage =
                        if (response.error.code == -9) {
                            2132018261
                        } else if (response.error.code == 39100) {
                            2132019298
                        } else {
                            2132019297
                        }
                    device.setWipeStatus(LoadState.Error(response.error))
                }

                is Result.Data -> {
                    device.isInternetPaused = !device.isInternetPaused
                    deviceDao.updateDevice(device)
                    // The flag is already flipped, so the message matches the new state.
                    toastMessage = if (device.isInternetPaused) 2132019300 else 2132019299
                    device.setWipeStatus(LoadState.Done)
                    withContext(Dispatchers.Main) {
                        callback?.onComplete()
                    }
                }
            }
            if (showToast) {
                withContext(Dispatchers.Main) {
                    val globalApp = MainActivity.getActivity()
                    globalApp?.showMessageRes(toastMessage)
                }
            }
        }
    }

    /**
     * loadDeviceInfo reaches these listeners on the main thread.
     */
    fun interface DeviceUpdateListener {
        fun onDeviceUpdated(device: DeviceItem)
    }

    /**
     * processEvent reaches these listeners when it handles event 2.
     */
    fun interface SettingsListener {
        fun onSettingsChanged(device: DeviceItem)
    }

    /**
     * toggleInternetPaused calls this only after a successful toggle.
     */
    fun interface CompletionCallback {
        fun onComplete()
    }
}
