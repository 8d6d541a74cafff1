/*
 * Holds one device's reported fields and derives what the device screens show from them: platform,
 * protection state, status text, icons, product and subscription lookups, parental install state
 * and box staleness. Per-device runtime state lives in a DeviceState kept in DeviceManagerV2 under
 * deviceId, so every DeviceItem built for the same id reads and writes the same state.
 * Construction first resolves that state. It then starts a background collector that copies the
 * repository's issue flow into the state, replacing any collector started earlier for that id.
 * Most checks are recomputed on each access from the fields and from global singletons such as
 * SubscriptionManager and BoxConnectionManager, so results can change between calls without this
 * object changing.
 */
package app.device3

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common2.LoadState
import app.common2.TimeUtils
import app.connect.CentralSdk
import app.connect.ConnectTypes
import app.data.threat.DeviceTaskPlanner
import app.device2.DeviceAccount
import app.device2.DeviceIconMapper
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.device2.IpList
import app.device2.RemoteActionsRegistry
import app.devices.list.ProfileManager
import app.optimize.DeviceEntry
import app.optimize.DeviceEntryRegistry
import app.profiles.DeviceAccountItem
import app.settings2.SelectableItem
import app.subscription.SubscriptionBundle
import app.subscription.SubscriptionManager
import app.box.BoxConnectionManager
import app.box.ConnectionResult
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import install.InstallUtils
import install.Product
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.status.DeviceStatus

/**
 * Holds one issue-collecting job per deviceId, shared by all instances; putting a new job for an
 * id cancels the one it replaces, so at most one collector per id stays registered here.
 */
private val issueJobs = ConcurrentHashMap<String, Job>()

/**
 * The constructor properties are the device's reported fields; equals, hashCode and toString cover
 * exactly these and nothing declared in the body.
 */
class DeviceItem(
    val deviceId: String,
    var name: String,
    var deviceType: String,
    var icon: String,
    var deviceOs: String,
    var deviceOsVersion: String,
    var state: String,
    var created: Long,
    var lastSeen: Long,
    var agentStatus: Int,
    var isManaged: Boolean,
    var profileId: String,
    var ip: String,
    var onBox: Int,
    var onBoxTimestamp: Long,
    var boxDeviceId: String,
    var boxOnlineTs: Long,
    var upnpEnabled: Int,
    var network: Int,
    var blockedCount: Int,
    var isInternetPaused: Boolean,
    var friendlyName: String,
    var deviceAccountSid: String,
    var macs: List<String>,
    var deviceAccounts: List<DeviceAccount>,
    var apps: List<DeviceApp>,
    var ipList: Map<String, IpList>,
    var protectionStatus: ProtectionStatus,
    var subscriptionInfo: DeviceSubsInfo,
    var macVendors: List<DeviceMacVendor>
) : SelectableItem {

    var issueStatus: AntitheftStatus? = null
    // Get-or-create: an existing DeviceState for this id is reused, otherwise a new one is
    // registered so later instances find it. This must stay declared above the init block, because
    // Kotlin runs property initializers and init blocks in source order and both observeIssues and
    // initProfile use it.
    private val deviceState = DeviceManagerV2.findSettings(deviceId) ?: DeviceState(deviceId).also { DeviceManagerV2.addSettings(it) }

    init {
        observeIssues()
        // Network equipment gets a profile built from its apps, friendly name and last-seen time
        // only once; a profile already on the shared state is kept.
        if (isNetworkEquipment() && deviceState.profile == null) {
            deviceState.initProfile(apps, friendlyName, lastSeen)
        }
    }

    // --- Observable Properties ---

    val lookupName get() =
        ProfileManager.findProfileById(idFlow?.getValue() ?: "")?.firstName ?: ""

    // Each of these getters returns an observable held by the shared DeviceState, so observers
    // attached through one DeviceItem also see updates made through another with the same
    // deviceId.
    val threatFlow: TrackedValue<DeviceAccountItem> get() = deviceState.getDeviceStatusInfo()
    val pausedStream: LiveData<LoadState> get() = deviceState.getWipeStatus()
    val issueFlow: LiveData<String> get() = deviceState.getPasscodeState()
    val alerts: MutableLiveData<String?> get() = deviceState.getPinState()
    val statusFlow: LiveData<LoadState> get() = deviceState.getLockStatus()
    val deviceNameFlow: TrackedValue<String> get() = deviceState.getProfileId()
    val labelFlow: TrackedValue<String> get() = deviceState.getDeviceName()
    val onlineFlow: TrackedValue<Boolean> get() = deviceState.getLockedState()
    val idFlow: TrackedValue<String> get() = deviceState.getProfileId()
    val booleanFlow: TrackedValue<Boolean> get() = deviceState.getAntitheftState()
    // PROTECTED and AT_RISK get their own drawables; any other state falls back to the question
    // mark.
    val statusIconRes: Int get() =
        when (protectionStatus.getProtectionState(this)) {
            ProtectionStatus.ProtectionState.PROTECTED -> R.drawable.ic_shared_protected
            ProtectionStatus.ProtectionState.AT_RISK -> R.drawable.ic_shared_alert
            else -> R.drawable.ic_shared_question_mark
        }

    val descriptionFlow get() = deviceState.getStaticIpState()
    val iconFlow get() = deviceState.getDeviceDescription()

    // Branches are tried in order and the first match wins. A device outside the supported
    // platforms always gets the fixed resource string, even if box-managed. A device with active
    // protection shows its product name. Only after that are box management, VPN and the antivirus
    // fallback checked. A null context yields "" in every branch except the product-name one.
    fun getStatusText(context: Context?): String =
        when {
            isOtherPlatform() -> context?.getString(2132018161) ?: ""
            isProductActive(Product.PROTECTION) -> productName
            isBoxManaged() -> context?.getString(2132018161) ?: ""
            isProductActive(Product.VPN) -> context?.getString(R.string.info_header_critical_vpn_name) ?: ""
            else -> context?.getString(R.string.info_header_critical_antivirus_name) ?: ""
        }

    val issues: List<String> get() = deviceState.getLanAddresses()

    // Returns the label, a color resource and the state. Without a context the result is an empty
    // label, color 0 and PROTECTED, whatever the device's real state is.
    fun getStatusDisplay(context: Context?): Triple<String, Int, ProtectionStatus.ProtectionState> =
        if (context == null) {
            Triple("", 0, ProtectionStatus.ProtectionState.PROTECTED)
        } else {
            val protectionState = protectionStatus.getProtectionState(this)
            when (protectionState) {
                ProtectionStatus.ProtectionState.PROTECTED -> {
                    val status = context.getString(R.string.status_protected).uppercase()
                    val icon = R.color.colorSecondaryAccent
                    Triple(status, icon, protectionState)
                }
                ProtectionStatus.ProtectionState.AT_RISK -> {
                    val status = context.getString(R.string.status_unprotected).uppercase()
                    val icon = R.color.colorPressed
                    Triple(status, icon, protectionState)
                }
                else -> {
                    // Any state other than the two above shows the last-known label, then one
                    // space, then the upper-cased relative time since onBoxTimestamp.
                    val status = context.getString(R.string.last_known_status)
                    val info = TimeUtils.getRelativeTime(context, onBoxTimestamp).uppercase()
                    val icon = R.color.colorGrey2
                    Triple("$status $info", icon, protectionState)
                }
            }
        }

    // Flattens the ipv4 lists of every ipList entry in map iteration order; an empty map gives an
    // empty list.
    val ipAddresses: List<String> get() = ipList.flatMap { it.value.ipv4 }
    val macAddresses: List<String> get() = ipList.flatMap { it.value.ipv6 }
    // Only the first reported MAC is used, with every double quote removed, so a raw value of
    // "aa:bb" wrapped in quotes becomes aa:bb; no MACs gives "".
    val firstMacAddress: String get() = macs.firstOrNull()?.replace("\"", "") ?: ""
    val firstMacVendor: String get() = macVendors.firstOrNull()?.vendor ?: ""
    // Counts only issues flagged isKnownIssue, while hasTasks is true for any issue at all, so
    // hasTasks can be true while this returns 0.
    fun countActiveTasks(): Int = deviceState.issues.count { it.isKnownIssue }


    // All three must hold: protection active, SubscriptionManager reporting the protection
    // status's app, and the task among those the planner lists for this device. Short-circuiting
    // means the planner is consulted only when the first two pass.
    fun hasTask(task: ConnectTypes.TaskId) =
        isProtectionActive() &&
                SubscriptionManager.hasApp(protectionStatus.protectionApp) &&
                task in DeviceTaskPlanner.getTasksForDevice(this)
    fun hasTasks() = deviceState.issues.isNotEmpty()
    /**
     * True while TimeUtils.daysSince(created) is below 2.
     */
    fun isNew() = createdSeconds < 2
    val createdSeconds get() = TimeUtils.daysSince(created)

    // --- Setters & ID ---

    fun setDeviceName(value: String) { name = value }
    val cachedInfo: DeviceState.ParentalSettings get() = deviceState.getParentalSettings()

    // Setters that go through deviceState change the state shared by every instance with this
    // deviceId. Those that assign a constructor property change only this object, and they also
    // change its equals and hashCode results.
    fun setPasscode(passcode: String) { deviceState.setPasscode(passcode) }
    fun setDeviceIcon(q: String) { icon = q }
    fun setBoxManaged(v: Boolean) { isManaged = v }
    fun setBlocked(v: Int) { blockedCount = v }
    fun setMacVendor(v: List<DeviceMacVendor>) { macVendors = v }
    fun setOnBoxState(v: Int) { onBox = v }
    fun setDeviceValue(value: String) { deviceState.setStaticIp(value) }
    fun setCacheEnabled(value: Boolean) { deviceState.setAntitheftEnabled(value) }
    fun setPinCode(pin: String) { deviceState.setPin(pin) }
    fun setWipeStatus(status: LoadState) { deviceState.setWipeStatus(status) }
    fun setLockStatus(status: LoadState) { deviceState.setLockStatus(status) }
    // The predicate is stored in the shared state and read back through a reference in
    // isSelectable.
    fun setItemPredicate(predicate: SelectableItem.ItemPredicate?) { deviceState.setActivityRef(predicate) }
    // The value "0" is stored as an empty profile id and any other value as given. The changed
    // device is then handed to DevicesRepository.updateDevice.
    fun updateProfileId(deducedProfileId: String) {
        profileId = if (deducedProfileId == "0") "" else deducedProfileId
        DevicesRepository.updateDevice(this)
    }

    // Security Checks
    fun isSecured() = protectionStatus.isDeviceProtected(this)
    // True only when protectionApp resolves and reports healthy. A Windows or Mac app that
    // protectionApp accepts for state 0 but that is not healthy still gives false here.
    fun hasActiveProduct() = protectionApp?.isHealthy == true

    // Only box-managed devices count here; an unmanaged device in the AT_RISK state gives false.
    private fun isAtRisk() = isBoxManaged() && protectionStatus.getProtectionState(this) == ProtectionStatus.ProtectionState.AT_RISK
    // Requires the protection app to be the free antivirus, plus either a subscription for the
    // cloud app or a linked provider on the profile store.
    fun isAvFreeOnly(): Boolean = protectionApp?.appId == "com.lantavia.avfree"
            && (SubscriptionManager.findSubscriptionByAppId("com.lantavia.cl") != null || ProfileManager.getProfileStore().isProviderLinked())
    private fun hasProtectionIssue(): Boolean = isProductActive(Product.PROTECTION) && (isSecured() || riskLevel == ProtectionStatus.SetupIssue.ISSUES)
    // A secured device counts as active only when the box-side protection check is false for it.
    fun isProtectionActive(): Boolean = isSecured() && !protectionStatus.isBoxSeProtected(this)
    fun isProtectionPending(): Boolean = protectionStatus.isBoxSe()
    val protectionLevel: ProtectionStatus.ProtectionState get() = protectionStatus.getProtectionState(this)
    val riskLevel: ProtectionStatus.SetupIssue get() = protectionStatus.getSetupIssue(this)
    // Compares this deviceId with the device_id that the connect app reports locally. Both must be
    // non-empty, and missing app info gives false.
    fun isConnectDevice() = CentralSdk.getAppInfo(GlobalApp.getAppContext(), "com.lantavia.connect_mgmt")?.optString("device_id", "")?.let { deviceId.isNotEmpty() && it.isNotEmpty() && deviceId == it } == true
    // Grouping: ((other platform or active product) and not secured) or at risk, and all of it
    // only when the setup issue is not ISSUES. Example: an unsecured Windows device with a healthy
    // product is true under any other setup issue and false under ISSUES.
    private fun needsAttention(): Boolean = ((isOtherPlatform() || hasActiveProduct()) && !isSecured() || isAtRisk()) && riskLevel != ProtectionStatus.SetupIssue.ISSUES
    fun isParentalInstalled(): Boolean = parentalInstallState == DeviceStatus.INSTALLED
    fun hasConnectApp() = apps.any { it.appId == "com.lantavia.connect_mgmt" && (it.isEnabled || it.isActive) }
    // A managed device counts only if its box status is not stale and onBox is 1; isOffline,
    // isAvailable and isVaScanEnabled are all built on this.
    fun isOnBoxAndManaged() = isBoxManaged() && !isStaleBoxStatus() && isOnBox()
    // The box runs its vulnerability assessment (VA scan) only on a device it manages and sees.
    fun isVaScanEnabled() = isOnBoxAndManaged()
    // Only 1 means enabled; any other value, including 0 and 2, counts as disabled.
    fun isNetworkEnabled() = network == 1
    fun isBlocked() = isInternetPaused
    fun isBoxManaged() = isManaged
    fun isOffline() = !isOnBoxAndManaged()
    // Both look up the boxse app among the reported apps; a missing app gives state 0, the same as
    // an app that reports state 0.
    fun hasBoxSeStatus() = findProduct("com.lantavia.boxse") != null
    fun getBoxSeStatus() = findProduct("com.lantavia.boxse")?.state ?: 0

    // Agent status 2 only counts on Windows and macOS devices.
    fun isAgentOk(): Boolean {
        // isWindows and isMac also accept devices whose protection status shows the cloud or Mac
        // antivirus on with zero issues, so a device with another deviceOs string can pass this
        // check.
        if (!isWindows() && !isMac()) return false
        return agentStatus == 2
    }

    // The checks run in this order: an unmanaged device is never stale, then a live connection to
    // this very box wins, then a recent box heartbeat, and only then the box profile's
    // recently-seen flag decides.
    fun isStaleBoxStatus(): Boolean {
        if (!isBoxManaged()) return false
        val connService = BoxConnectionManager.INSTANCE
        // Both must hold: the connection manager's current box id equals this boxDeviceId and its
        // latest result is ConnectedResult. Being connected to a different box falls through.
        val isConnectedToBox = connService.getBoxDeviceId() == boxDeviceId && connService.getResults().value is ConnectionResult.ConnectedResult
        if (isConnectedToBox) return false

        // A box seen online within the last two hours is not stale.
        val boxDevice = DeviceManagerV2.findDeviceById(boxDeviceId)
        // Long.MIN_VALUE marks a box not found in DeviceManagerV2, which skips the time check.
        val onlineTs = boxDevice?.boxOnlineTs ?: Long.MIN_VALUE
        if (onlineTs != Long.MIN_VALUE) {
            val delta = System.currentTimeMillis() - onlineTs
            // Worked example: a box last online 3600000 ms ago gives a delta below 7200000, so the
            // device is not stale. One last online 9000000 ms ago falls through to the profile
            // check. A timestamp in the future gives a negative delta and also counts as not
            // stale.
            if (delta < 7200000L) return false
        }
        // A missing box or a missing profile counts as not recently seen, which makes the device
        // stale.
        val isOnboarded = DeviceManagerV2.findDeviceById(boxDeviceId)?.profile?.isRecentlySeen ?: false
        return !isOnboarded
    }

    // --- Inner Logic ---

    fun findProduct(appId: String): DeviceApp? =
        try { apps.first { it.appId == appId } } catch (_: NoSuchElementException) { null }


    // Selectable only when a predicate is stored, still reachable through its reference, and
    // matches this item; no predicate gives false.
    override fun isSelectable(): Boolean {
        val predicate = deviceState.getActivityRef()?.get()
        return predicate?.matches(this) == true
    }

    // Stores the observer in the shared state under this deviceId rather than on this instance.
    override fun attachObserver(observer: SelectableItem.ItemObserver?) = deviceState.setScanListener(observer)

    // Only the name is lower-cased, using the default locale, before the substring test. A null
    // query becomes "", which every name contains, so a null query matches every device.
    override fun matchesQuery(query: String?): Boolean {
        val q = query ?: ""
        if (name.lowercase(Locale.getDefault()).contains(q)) return true
        return ProfileManager.findProfileById(profileId)?.matchesQuery(q) == true
    }

    override fun getTitle(): String = name

    // Selected rows use view mode 2 and others use 1; applyIcon below does the same for any View.
    override fun bindView(view: TextView, selected: Boolean) {
        val viewMode = if (selected) 2 else 1
        DeviceIconMapper.applyIcon(view, viewMode, icon)
    }

    fun applyIcon(view: View, selected: Boolean) {
        val viewMode = if (selected) 2 else 1
        DeviceIconMapper.applyIcon(view, viewMode, icon)
    }

    enum class DeviceCategory {
        CAMERA, COMPUTER, HOME_AUTOMATION, HOME_SECURITY, PHONE, ROUTER, TABLET, IOT
    }

    // Matches deviceType exactly and case-sensitively. Any unlisted value, including
    // network_equipment and upper-case variants, becomes IOT.
    val deviceCategory: DeviceCategory get() =
        when (deviceType) {
            "ip camera", "camera", "video recorder", "baby monitor" -> DeviceCategory.CAMERA
            "computer", "pos" -> DeviceCategory.COMPUTER
            "router" -> DeviceCategory.ROUTER
            "tablet" -> DeviceCategory.TABLET
            "phone" -> DeviceCategory.PHONE
            "doorlock" -> DeviceCategory.HOME_SECURITY
            "solar panel", "smart bulbs", "smart plug", "garage door", "weather sensor", "home monitoring", "generic sensor", "thermostat", "doorbell", "heating system" -> DeviceCategory.HOME_AUTOMATION
            else -> DeviceCategory.IOT
        }

    // The first match wins: needing attention outranks a protection issue, which outranks box
    // management and VPN. So a box-managed device that needs attention shows the attention icon.
    val iconRes: Int get() =
        when {
            needsAttention() -> R.drawable.ic_device_enable_parental
            hasProtectionIssue() -> R.drawable.ic_device_secured
            isBoxManaged() -> R.drawable.ic_device_box_list
            isProductActive(Product.VPN) -> 2131231371
            else -> R.drawable.ic_device_unsecured
        }

    // --- Platform & Product Checks ---

    fun isMobileDevice() = deviceOs == "android" && (deviceType == "phone" || deviceType == "tablet")
    fun isIos() = deviceOs == "ios"
    // The Mac check also covers any device whose protection status shows the Mac antivirus on with
    // zero issues, whatever deviceOs says; isWindows does the same with the cloud app.
    fun isMac() = deviceOs == "osx" || isMacAvProtected()
    fun isWindows() = deviceOs == "windows" || isCloudProtected()
    fun isNetworkEquipment() = deviceType == "network_equipment"
    // isOtherPlatform and isSupportedPlatform are exact complements, so every device is exactly
    // one of the two.
    fun isOtherPlatform(): Boolean = !isWindows() && !isMobileDevice() && !isIos() && !isMac()
    fun isSupportedPlatform(): Boolean = isMobileDevice() || isWindows() || isMac() || isIos()
    // Only 1 means on the box; any other value counts as off.
    fun isOnBox(): Boolean = onBox == 1
    // The kind of scan summary the device's protection sends: apps (mobile), files with
    // password-protected counts (Windows), files without them (Mac).
    fun isAppScanner() = isMobileDevice()
    fun isFileScanner() = isWindows()
    fun isBasicFileScanner() = isMac()
    fun isIosSecurityApp() = protectionApp?.appId == "com.lantavia.iossecurity"

    // Connect devices are checked through the locally installed product, others through their reported apps.
    fun isProductActive(product: Product): Boolean {
        // On the device running the connect app, the answer comes from the local installation, not
        // from the reported apps list.
        if (isConnectDevice()) return InstallUtils.INSTANCE.isProductInstalled(product)
        // Because this when is an expression, it must cover every Product, so adding a product
        // will not compile until a branch is added here.
        return when (product) {
            Product.PROTECTION -> hasActiveProduct()
            Product.PARENTAL -> findProduct("com.lantavia.nccparental")?.isHealthy == true
            Product.VPN -> findProduct("com.lantavia.vpn")?.isHealthy == true
            Product.PASSWORD_MANAGER -> findProduct("com.lantavia.securepass")?.isHealthy == true
        }
    }
    // Needs all three: protection on, this exact app id and an issue count of zero. A single issue
    // drops the device out of isMac unless deviceOs is osx.
    fun isMacAvProtected(): Boolean = protectionStatus.isProtectionOn()
            && protectionStatus.protectionApp == "com.lantavia.avformac"
            && protectionStatus.issues == 0

    // Same pattern as above, and it feeds isWindows in the same way.
    fun isCloudProtected(): Boolean =
        protectionStatus.isProtectionOn()
                && protectionStatus.protectionApp == "com.lantavia.cl"
                && protectionStatus.issues == 0
    // Fallback order per platform: cloud before free on Windows, protection before security on
    // iOS, and boxse before box for every other platform. Platforms are tested as Windows, mobile,
    // Mac, then iOS, and the first that matches is used.
    private fun findProtectionPackage(): SubscriptionBundle? =
        when {
            isWindows() -> SubscriptionManager.findSubscriptionByAppId("com.lantavia.cl")
                ?: SubscriptionManager.findSubscriptionByAppId("com.lantavia.avfree")
            isMobileDevice() -> SubscriptionManager.findSubscriptionByAppId("com.lantavia.bms")
            isMac() -> SubscriptionManager.findSubscriptionByAppId("com.lantavia.avformac")
            isIos() ->
                SubscriptionManager.findSubscriptionByAppId("com.lantavia.iosprotection")
                    ?: SubscriptionManager.findSubscriptionByAppId("com.lantavia.iossecurity")
            else -> SubscriptionManager.findSubscriptionByAppId("com.lantavia.boxse")
                ?: SubscriptionManager.findSubscriptionByAppId("com.lantavia.box")
        }

    // Prefers the subscription for the app named in protectionStatus; the platform fallback runs
    // only when that lookup returns null.
    val protectionPackage: SubscriptionBundle? get() {
        val protectionApp = protectionStatus.protectionApp
        val subs = SubscriptionManager.findSubscriptionByAppId(protectionApp)
        return if (subs != null) subs else findProtectionPackage()
    }

    // When protection is not active, the display name is looked up for an empty app id.
    val protectionProductName: String get() {
        val protectionApp = if (isProtectionActive()) {
            protectionStatus.protectionApp
        } else {
            ""
        }
        return DeviceManagerV2.getDeviceDisplayName(protectionApp)
    }

    val productName: String get() = DeviceManagerV2.getDeviceDisplayName(protectionApp?.appId)
    // Picks the platform's app from the reported apps, in the preferred order. It keeps that app
    // if it is healthy, or on Windows and Mac also when its state is 0; otherwise the result is
    // null.
    val protectionApp: DeviceApp? get() = when {
        isWindows() -> findProduct("com.lantavia.cl") ?: findProduct("com.lantavia.avfree")
        isMobileDevice() -> findProduct("com.lantavia.bms")
        isIos() -> findProduct("com.lantavia.iosprotection") ?: findProduct("com.lantavia.iossecurity")
        isMac() -> findProduct("com.lantavia.avformac")
        else -> null
    }?.takeIf { it.isHealthy || ((isWindows() || isMac()) && it.state == 0) }

    // --- Box/Parental Management Logic ---

    val parentalInstallState: DeviceStatus get() =
        when {
            // Unsupported platforms, or accounts with no plan, are CANNOT_INSTALL whatever apps
            // are reported.
            isSupportedPlatform() && SubscriptionManager.hasAnyPlan() -> {
                val parentalApp = findProduct("com.lantavia.nccparental")
                when {
                    parentalApp == null -> DeviceStatus.NOT_INSTALLED
                    // INSTALLED needs state 1 and a non-empty installed version. If those fail and
                    // enable is 1, the app is PENDING; with neither, it is NOT_INSTALLED.
                    parentalApp.state == 1 && parentalApp.installedVersion.isNotEmpty() ->  DeviceStatus.INSTALLED
                    parentalApp.enable == 1 ->  DeviceStatus.PENDING
                    else -> DeviceStatus.NOT_INSTALLED
                }
            }
            else -> DeviceStatus.CANNOT_INSTALL
        }

    // Both getters read the box's own device entry; a missing box gives a null host name and an
    // empty device name.
    val boxHostName: String? get() = DeviceManagerV2.findDeviceById(boxDeviceId)?.profile?.deviceInfoText

    val boxDeviceName: String get() = DeviceManagerV2.findDeviceById(boxDeviceId)?.name ?: ""

    // For notifications: a device is available while it is on its box and managed; its linked
    // device is the box it sits behind.
    fun isAvailable() = !isOffline()
    val linkedDeviceId: String get() = boxDeviceId
    // An empty boxDeviceId means the device sits behind no box.
    fun hasLinkedDevice() = boxDeviceId.isNotEmpty()

    val profile get() = deviceState.profile

    // Returns the live list owned by the shared state, so changes made through it or through
    // setRules are seen by every holder.
    val rulesList: MutableList<PortFwdRule> get() = deviceState.getIpList()

    // Clears and refills the same list in place, so references taken earlier from rulesList see
    // the new rules. Passing rulesList itself would clear it first and leave it empty.
    fun setRules(newRules: List<PortFwdRule>) {
        val store = deviceState.getIpList()
        store.clear()
        store.addAll(newRules)
    }

    // Worked example: windows with version 11 gives "Windows 11", osx with 14 gives "Osx 14" and
    // ios with 17 gives "iOS 17". Any other OS gives "", even when a version is set.
    val osDisplayName: String get() {
        return when(deviceOs) {
            "windows", "osx", "android" -> deviceOs.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            } + " $deviceOsVersion"
            "ios" -> "iOS $deviceOsVersion"
            else -> ""
        }
    }

    // True for any device outside the supported platforms, or with protection, VPN or parental
    // active.
    fun hasPremiumProtection() = isOtherPlatform() || isProductActive(Product.PROTECTION) || isProductActive(Product.VPN) || isProductActive(Product.PARENTAL)
    fun setLanAddresses(lanAddresses: List<String>) = deviceState.setLanAddresses(lanAddresses)


    // Compares every constructor property and nothing else; the shared DeviceState and issueStatus
    // play no part.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceItem) return false

        when {
            deviceId != other.deviceId -> return false
            name != other.name -> return false
            deviceType != other.deviceType -> return false
            icon != other.icon -> return false
            deviceOs != other.deviceOs -> return false
            deviceOsVersion != other.deviceOsVersion -> return false
            state != other.state -> return false
            created != other.created -> return false
            lastSeen != other.lastSeen -> return false
            agentStatus != other.agentStatus -> return false
            isManaged != other.isManaged -> return false
            profileId != other.profileId -> return false
            ip != other.ip -> return false
            onBox != other.onBox -> return false
            onBoxTimestamp != other.onBoxTimestamp -> return false
            boxDeviceId != other.boxDeviceId -> return false
            boxOnlineTs != other.boxOnlineTs -> return false
            upnpEnabled != other.upnpEnabled -> return false
            network != other.network -> return false
            blockedCount != other.blockedCount -> return false
            isInternetPaused != other.isInternetPaused -> return false
            friendlyName != other.friendlyName -> return false
            deviceAccountSid != other.deviceAccountSid -> return false
            macs != other.macs -> return false
            deviceAccounts != other.deviceAccounts -> return false
            apps != other.apps -> return false
            ipList != other.ipList -> return false
            protectionStatus != other.protectionStatus -> return false
            subscriptionInfo != other.subscriptionInfo -> return false
            macVendors != other.macVendors -> return false
        }
        return true
    }

    // Combines the same fields in the same order as equals, using multiplier 31, so equal items
    // hash alike; Int fields are added as they are. Because the fields are var, changing one
    // alters the hash of an item already stored in a hash-based collection.
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + deviceOs.hashCode()
        result = 31 * result + deviceOsVersion.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + lastSeen.hashCode()
        result = 31 * result + agentStatus
        result = 31 * result + isManaged.hashCode()
        result = 31 * result + profileId.hashCode()
        result = 31 * result + ip.hashCode()
        result = 31 * result + onBox
        result = 31 * result + onBoxTimestamp.hashCode()
        result = 31 * result + boxDeviceId.hashCode()
        result = 31 * result + boxOnlineTs.hashCode()
        result = 31 * result + upnpEnabled
        result = 31 * result + network
        result = 31 * result + blockedCount
        result = 31 * result + isInternetPaused.hashCode()
        result = 31 * result + friendlyName.hashCode()
        result = 31 * result + deviceAccountSid.hashCode()
        result = 31 * result + macs.hashCode()
        result = 31 * result + deviceAccounts.hashCode()
        result = 31 * result + apps.hashCode()
        result = 31 * result + ipList.hashCode()
        result = 31 * result + protectionStatus.hashCode()
        result = 31 * result + subscriptionInfo.hashCode()
        result = 31 * result + macVendors.hashCode()
        return result
    }

    // Some labels differ from the property names, such as boxManaged for isManaged and blocked for
    // blockedCount, and the class is printed as DeviceItemV2.
    override fun toString(): String =
        "DeviceItemV2(deviceId=" + deviceId + ", deviceName=" + name + ", deviceType=" + deviceType +
                ", deviceIcon=" + icon + ", deviceOS=" + deviceOs + ", deviceOSVersion=" + deviceOsVersion +
                ", state=" + state + ", created=" + created + ", lastSeen=" + lastSeen +
                ", agentStatus=" + agentStatus + ", boxManaged=" + isManaged + ", profileId=" + profileId +
                ", ip=" + ip + ", onBox=" + onBox + ", onBoxTimestamp=" + onBoxTimestamp +
                ", boxDeviceId=" + boxDeviceId + ", boxOnlineTs=" + boxOnlineTs + ", upnpEnabled=" + upnpEnabled +
                ", network=" + network + ", blocked=" + blockedCount + ", internetPaused=" + isInternetPaused +
                ", friendlyName=" + friendlyName + ", deviceAccountSID=" + deviceAccountSid + ", macs=" + macs +
                ", deviceAccounts=" + deviceAccounts + ", apps=" + apps + ", ipList=" + ipList +
                ", protectionStatus=" + protectionStatus + ", subscriptionInfo=" + subscriptionInfo +
                ", macVendor=" + macVendors + ")"

    // Each call launches a new collector on Dispatchers.IO that writes every emitted issue list
    // into the shared state and marks the scan Done. Registering the job cancels the previous one
    // for this id, so the latest call owns the collection. Since init calls this, building a
    // second item for the same id hands collection over to that item.
    fun observeIssues() {
        val scope = CoroutineScope(Dispatchers.IO)
        val job = scope.launch {
            DevicesRepository.getDeviceIssuesFlow(deviceId).collect {
                deviceState.setIssues(it)
                deviceState.setScanStatus(LoadState.Done)
            }
        }
        issueJobs.put(deviceId, job)?.cancel()
    }

    // Get-or-create in DeviceEntryRegistry on every access: the first access registers a new
    // entry, and later ones return it.
    val deviceCache: DeviceEntry get() {
        val entryTrackedRef = DeviceEntryRegistry.findById(deviceId) ?: DeviceEntry(deviceId).also {
            DeviceEntryRegistry.register(it)
        }
        return entryTrackedRef
    }

    // Same get-or-create pattern, against RemoteActionsRegistry.
    val deviceConfig: DeviceProtectionRecord get() {
        return RemoteActionsRegistry.INSTANCE.findByDeviceId(deviceId) ?: DeviceProtectionRecord(deviceId).also {
            RemoteActionsRegistry.INSTANCE.register(it)
        }
    }

    // Exposes the shared state itself, not a copy.
    val deviceStore: DeviceState get() = deviceState

    companion object

    // Clears cached states on the shared DeviceState, so every instance with this deviceId is
    // affected.
    fun clear() {
        deviceState.clearCachedStates()
    }

}
