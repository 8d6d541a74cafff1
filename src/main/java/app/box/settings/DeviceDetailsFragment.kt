/*
 * Shows one device's details screen and runs remote tasks, app enabling and protection status for
 * that device, which is picked by the device id in the fragment arguments. A view model supplies
 * LiveData for the device, the task list, the last report, the device list and the sync and
 * schedule states, and observeViewModel hands each stream to a handler that rebinds its part of
 * the layout. Taps either move to another screen through navigateTo, which saves the scroll offset
 * so onResume can restore it, or start view-model calls whose LiveData goes to installObserver,
 * scanStateObserver or secondaryObserver. A main-thread handler runs a five-minute countdown after
 * protection is enabled. A repository listener, registered from onStart to onStop, rebinds the
 * device when its settings change.
 */
package app.box.settings

import app.animation.Rotate3dAnimation
import app.analytics.AdobeAnalytics
import app.common2.Logger
import app.common2.LoadState
import app.common2.ObjectCallback
import app.common2.Outcome
import app.common2.hideView
import app.common2.setClickListeners
import app.common2.setVisible
import app.common2.showView
import app.common2.tintCompoundDrawables
import app.config.AppConfig
import app.data.threat.DeviceTask
import app.data.threat.DeviceTaskPlanner
import app.device.DeviceAlertFragment
import app.device.DeviceDetailsViewModel
import app.device.DeviceSessionViewModelFactory
import app.device.DeviceEraseFragment
import app.device.DeviceIssuesFragment
import app.device.DeviceLockFragment
import app.device.DeviceOptimizeFragment
import app.device.MessageBottomSheet
import app.device.ProductsAdapter
import app.device.TaskListAdapter
import app.device.TaskStatusSheet
import app.device.ui.CounterFragment
import app.device.ui.PlaceholderFragment
import app.device.ui.StatsFragment
import app.device.ui.SummaryFragment
import app.device.ui.UsageFragment
import app.device.ui.VulnerabilityFragment
import app.device2.DeviceIconMapper
import app.device2.DevicesRepository
import app.device3.DeviceItem
import app.subscription.SubscriptionBundle
import app.device3.ProtectionStatus.ProtectionState
import app.device3.ProtectionStatus.SetupIssue
import app.devices.list.ImageLoader
import app.devices.list.ProfileManager
import app.devices.ui.DeviceSettingsFragment
import install.EnableAppResult
import install.InstallUtils
import install.Product
import install.ProductItem
import app.install.choose.ChildrenProfileFragment
import app.rating.RatingDialog
import app.connect.ConnectTypes.TaskId
import devicereport.DeviceReportDetailsFragment
import app.wifi.ui.WifiStatusDialog
import app.animation2.TypefaceColorSpan
import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentDeviceDetailsBinding
import java.util.concurrent.TimeUnit

/**
 * Hosts the layout through the base fragment's bindingRef and receives owner avatar images through
 * ImageLoader.ImageCallback.
 */
class DeviceDetailsFragment : BaseFragment(),
    ImageLoader.ImageCallback {

    /**
     * The view model is scoped to this fragment and built by a factory given the device id
     * argument; a missing argument becomes an empty id rather than null.
     */
    private val viewModel: DeviceDetailsViewModel by viewModels {
        DeviceSessionViewModelFactory(arguments?.getString(DEVICE_ID_ARG) ?: "")
    }
    /**
     * Casts the base class's bindingRef, so it can only be used after onCreateView has set
     * bindingRef and while the view exists.
     */
    private val binding: FragmentDeviceDetailsBinding
        get() = bindingRef as FragmentDeviceDetailsBinding
    /**
     * Bound to the main looper so countdownRunnable touches views on the UI thread; onDestroyView
     * removes any pending callback.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Created the first time updateAllAppsSection has modules to show, then reused and attached
     * again if the recycler view was recreated.
     */
    private var adapter: ProductsAdapter? = null
    /**
     * The child fragment now in preview_container, kept so updateReports can remove it before
     * adding a new one or when no report remains.
     */
    private var currentTaskFragment: Fragment? = null
    /**
     * This sheet and the two dialogs below are created on first use and reused afterwards.
     */
    private var bottomSheet: TaskStatusSheet? = null
    private var deviceInfoSheet: WifiStatusDialog? = null
    private var alertDialog: MessageBottomSheet? = null
    /**
     * Written by showExtension with the toolbar extension's height.
     */
    private var extensionHeight: Int = 0
    /**
     * Task id from a notification launch; set in onViewCreated and cleared after the first
     * completed sync opens the report screen.
     */
    private var pendingTaskId: String? = null

    /**
     * Handles a tap on a product in the all-apps list and ignores any other item type. The order
     * of checks picks the path: a pending location always starts the install flow with false.
     * Otherwise, on an enabled device, the parental product with remote lock off opens the
     * child-profile screen, and any other product is enabled through the view model. A device that
     * is not enabled starts the install flow with true.
     */
    private val allAppsClickListener = ObjectCallback { item: Any ->
        if (item is ProductItem) {
            AdobeAnalytics.trackAction("DeviceDetailsAllAppsInstallProtection", "app:central:devices:details")
            if (viewModel.hasPendingLocation()) {
                InstallUtils.startInstallFlow(item.installProduct, false, null)
                return@ObjectCallback
            }
            if (viewModel.isEnabled()) {
                if (item.installProduct === Product.PARENTAL
                    && !viewModel.isRemoteLockEnabled()
                ) {
                    val activity = mainActivity
                    if (activity != null) {
                        val bundle = Bundle()
                        bundle.putString(DEVICE_ID_ARG, viewModel.deviceId)
                        activity.openScreen(ChildrenProfileFragment::class.java, bundle)
                    }
                } else {
                    // The outcome arrives later through installObserver; the adapter is redrawn at
                    // once, before that outcome is known.
                    viewModel.enableApp(item.installProduct, true).observe(viewLifecycleOwner, installObserver)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                InstallUtils.startInstallFlow(item.installProduct, true, null)
            }
        }
    }

    /**
     * Tapping a task row in the remote actions grid goes through openTask; properties initialise
     * in declaration order, so this listener must come before the adapter that takes it.
     */
    private val issueClickListener = ObjectCallback { item: Any -> if (item is DeviceTask) openTask(item) }
    private val issuesAdapter = TaskListAdapter(issueClickListener)

    /**
     * Registered in onStart and removed in onStop, so settings changes only reach the screen while
     * it is started; it asks the view model to reload and also binds the pushed device at once.
     */
    private val deviceChangeListener = object : DevicesRepository.SettingsListener {
        override fun onSettingsChanged(device: DeviceItem) {
            viewModel.refreshDevice()
            bindDevice(device)
        }
    }

    // milliseconds left until five minutes after the protection check time
    private fun getTaskRemainingMillis(): Long {
        // Long.MIN_VALUE marks a missing check time and is returned unchanged, so callers that
        // test for a positive value see no countdown. Example: a check at 1,000,000 ms with the
        // clock at 1,120,000 ms gives 1,000,000 + 300,000 − 1,120,000 = 180,000 ms left.
        val startTime = viewModel.protectionCheckTime
        if (startTime == Long.MIN_VALUE) {
            return startTime
        }
        val endTime = startTime + TimeUnit.MINUTES.toMillis(5)
        return endTime - System.currentTimeMillis()
    }

    /**
     * Starts a device task, opens its screen or shows its status. Only tasks that pass the
     * unsupported-and-idle check are acted on. Locate runs at once and reports through
     * scanStateObserver. Lock, clean, alert and wipe each store the task and open their own
     * screen. Every other id is logged if it has a case and then runs as a remote task that
     * reports through secondaryObserver. A task that fails the check only shows the task status
     * sheet.
     */
    private fun openTask(task: DeviceTask) {
        if (!task.isSupported && viewModel.isTaskIdle(task)) {
            when (task.taskId) {
                TaskId.TASK_ID_LOCATE -> {
                    logEvent("DeviceDetailsLocate")
                    selectTab()
                    // Its result goes to handleScanResult, which on success shows
                    // viewModel.pendingTask rather than the task passed here.
                    viewModel.locate(task).observe(viewLifecycleOwner, scanStateObserver)
                    return
                }

                TaskId.TASK_ID_LOCK -> {
                    logEvent("DeviceDetailsLock")
                    // The task is stored in the view model before the lock screen opens; only the
                    // device id goes into the bundle, and it falls back to an empty string when no
                    // device is loaded.
                    viewModel.setTask(task)
                    val bundle = Bundle()
                    val device = viewModel.device
                    bundle.putString(DEVICE_ID_ARG, device?.deviceId ?: "")
                    navigateTo(DeviceLockFragment::class.java, bundle)
                    return
                }

                TaskId.TASK_ID_CLEAN -> {
                    logEvent("DeviceDetailsOptimize")
                    viewModel.setTask(task)
                    val bundle = Bundle()
                    val device = viewModel.device
                    bundle.putString(DEVICE_ID_ARG, device?.deviceId ?: "")
                    navigateTo(DeviceOptimizeFragment::class.java, bundle)
                    return
                }

                TaskId.TASK_ID_ALERT -> {
                    logEvent("DeviceDetailsPlaySound")
                    viewModel.setTask(task)
                    val bundle = Bundle()
                    val device = viewModel.device
                    bundle.putString(DEVICE_ID_ARG, device?.deviceId ?: "")
                    navigateTo(DeviceAlertFragment::class.java, bundle)
                    return
                }

                TaskId.TASK_ID_WIPE -> {
                    logEvent("DeviceDetailsWipe")
                    viewModel.setTask(task)
                    val bundle = Bundle()
                    val device = viewModel.device
                    bundle.putString(DEVICE_ID_ARG, device?.deviceId ?: "")
                    navigateTo(DeviceEraseFragment::class.java, bundle)
                    return
                }

                // These ids only log an event and then fall through to the remote-task path below,
                // as do ids with no case at all.
                TaskId.TASK_ID_VULNERABILITY_SCAN -> logEvent("DeviceDetailsVulnerabilityScan")
                TaskId.TASK_ID_VA_SCAN -> logEvent("DeviceDetailsVAScan")
                TaskId.TASK_ID_SCAN -> logEvent("DeviceDetailsScan")
                TaskId.TASK_ID_QSCAN -> logEvent("DeviceDetailsQuickScan")
                TaskId.TASK_ID_UPDATE -> logEvent("DeviceDetailsUpdateSecurity")
                else -> {}
            }
            // The view model's current task is reset before the remote run; selectTab is matched
            // by deselectTab in handleSecondaryResult when the outcome arrives.
            viewModel.resetTask()
            selectTab()
            viewModel.startRemoteTask(task).observe(viewLifecycleOwner, secondaryObserver)
            return
        }
        // Reached when the task is supported or not idle; primary keeps its default of false here.
        showBottomSheet(task)
    }

    /**
     * Opens the device report screen after a notification launch; only the device id is passed,
     * not the stored task id. Called from onSyncStateChanged once a sync completes.
     */
    private fun openPendingTask() {
        if (pendingTaskId != null) {
            val activity = mainActivity
            if (activity != null) {
                val bundle = Bundle()
                bundle.putString(DEVICE_ID_ARG, viewModel.deviceId)
                activity.openScreen(DeviceReportDetailsFragment::class.java, bundle)
            }
        }
    }

    /**
     * True only while the five-minute window is still open; the Long.MIN_VALUE marker is negative,
     * so a missing check time reads as false.
     */
    private fun hasPendingCountdown(): Boolean {
        return getTaskRemainingMillis() > 0
    }

    /**
     * Loads the owner's profile picture into the view, sized to the large avatar dimension.
     * Nothing happens when no device is loaded or no profile matches its profile id. An empty
     * picture string cancels any load still running for the view. A loaded image comes back
     * through onImageLoaded.
     */
    private fun loadDeviceOwnerIcon(view: ImageView) {
        val context = view.context
        val imageSize = context.resources.getDimension(R.dimen.avatar_lg).toInt()
        val device = viewModel.device
        if (device != null) {
            val member = ProfileManager.findProfileById(device.profileId)
            if (member != null) {
                if (!TextUtils.isEmpty(member.profilePic)) {
                    ImageLoader.load(view, member.profilePic, true, imageSize, this)
                } else {
                    ImageLoader.cancelLoad(view)
                }
            }
        }
    }

    private fun logEvent(eventName: String) {
        // Sends the event with the device code as its value under the device details page name.
        AdobeAnalytics.trackActionWithValue(eventName, "central.deviceos", viewModel.deviceCode, "app:central:devices:details")
    }

    /**
     * Logs the running task's name when one exists, then opens the report screen for this device
     * whether or not a task is running.
     */
    private fun onViewReportClick(view: View) {
        val task = viewModel.runningTask
        if (task != null) {
            AdobeAnalytics.trackActionWithValue("DeviceDetailsViewReport", "central.task", DeviceTaskPlanner.getTaskName(task.taskId), "app:central:devices:details")
        }
        val bundle = Bundle()
        bundle.putString(DEVICE_ID_ARG, deviceId)
        navigateTo(DeviceReportDetailsFragment::class.java, bundle)
    }

    /**
     * Kept as a single instance so startCountdown and onDestroyView remove exactly the callback
     * that was posted.
     */
    private val countdownRunnable = Runnable { this.onCountdownFinished() }
    /**
     * Shared by every view in the reports card row, so each of them opens the same report screen.
     */
    private val reportsClickListener = View.OnClickListener { view: View -> this.onViewReportClick(view) }

    /**
     * Receives the outcome of every enableApp call. A success with an EnableAppResult confirms the
     * product with a short message when it came from the product list, or with an alert sheet
     * otherwise, then swaps the action button for the button row. For the protection product it
     * also starts the countdown. A success carrying any other data, and any failure, show the
     * enable-failed message.
     */
    private val installObserver = Observer { result: Outcome ->
        when (result) {
            is Outcome.Success -> {
                val resultValue = result.data
                if (resultValue is EnableAppResult) {
                    val enabledProduct = resultValue
                    val name = ProductItem(enabledProduct.installProduct).descriptionResId
                    if (enabledProduct.fromProductList) {
                        mainActivity?.showMessage(
                            getString(R.string.app_enabled_success, getString(name))
                        )
                    } else {
                        showAlert(
                            R.drawable.ic_secure_sign,
                            getString(R.string.app_enabled_title),
                            getString(R.string.app_enabled_message)
                        )
                    }
                    // The button row replaces the action button here; onCountdownFinished swaps
                    // them back.
                    hideView(binding.actionButton)
                    showView(binding.buttonRow)
                    // Only the protection product gets a countdown, and startCountdown does
                    // nothing unless getTaskRemainingMillis is already positive.
                    if (enabledProduct.installProduct === Product.PROTECTION) {
                        startCountdown()
                    }
                } else {
                    mainActivity?.showMessageRes(R.string.app_enable_failed)
                    adapter?.notifyDataSetChanged()
                }
            }

            is Outcome.Failure -> {
                mainActivity?.showMessageRes(R.string.app_enable_failed)
            }
        }
    }

    /**
     * Runs on the main handler when the five-minute window ends: it restores the action button,
     * tells the view model protection is off and redraws the first product row.
     */
    private fun onCountdownFinished() {
        hideView(binding.buttonRow)
        showView(binding.actionButton)
        viewModel.disableProtection()
        adapter?.notifyItemChanged(0)
    }

    /**
     * Handles locate outcomes from openTask. Both outcomes clear the overlay first. Success shows
     * the view model's pending task in the sheet. Failure shows a message only when a pending task
     * exists.
     */
    private fun handleScanResult(result: Outcome) {
        when (result) {
            is Outcome.Success -> {
                deselectTab()
                val task = viewModel.pendingTask
                if (task != null) {
                    showBottomSheet(task)
                }
            }
            is Outcome.Failure -> {
                deselectTab()
                if (viewModel.pendingTask != null) {
                    mainActivity?.showMessageRes(R.string.remote_task_failed)
                }
            }
        }
    }

    /**
     * Handles remote task outcomes. Success shows the view model's remote task as a primary sheet.
     * Failure passes the outcome's error to the app-wide error display, again only when a remote
     * task exists.
     */
    private fun handleSecondaryResult(result: Outcome) {
        when (result) {
            is Outcome.Success -> {
                deselectTab()
                val task = viewModel.remoteTask
                if (task != null) {
                    showBottomSheet(task, true)
                }
            }
            is Outcome.Failure -> {
                deselectTab()
                if (viewModel.remoteTask != null) {
                    globalApp?.showError(result.error)
                }
            }
        }
    }

    /**
     * Held as fields so each observe call reuses the same observer instance.
     */
    private val scanStateObserver = Observer { result: Outcome ->
        handleScanResult(result)
    }

    private val secondaryObserver = Observer { result: Outcome ->
        handleSecondaryResult(result)
    }

    /**
     * Pull-to-refresh only asks the view model to reload; the spinner state is driven separately
     * by onSyncStateChanged.
     */
    private fun onRefreshRequested() {
        viewModel.refreshDevice()
    }

    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // Turns on the toolbar back action whenever the scroll offset differs from the first
        // child's top, and only calls the activity when that state changes. Example: with the
        // child at top 0, scrolling to 120 gives showActions true, and going back to 0 gives
        // false.
        mainActivity?.let { activity ->
            val topView = v.getChildAt(0)
            val topPosition = topView?.top ?: 0
            val showActions = scrollY != topPosition
            if (showActions != activity.isToolbarVisible) {
                activity.setToolbarBackEnabled(showActions)
            }
        }
    }

    /**
     * All in-app navigation passes through here so the current scroll offset is saved in the view
     * model; onResume scrolls back to it when it is above zero.
     */
    private fun navigateTo(fragmentClass: Class<out BaseFragment>, bundle: Bundle) {
        val scrollY = binding.scrollView.scrollY
        viewModel.selectedModeValue = scrollY
        mainActivity?.openScreen(fragmentClass, bundle)
    }

    private fun updateAllApps(tasks: List<DeviceTask>) {
        // An empty list leaves the adapter's earlier tasks in place.
        if (tasks.isNotEmpty()) {
            issuesAdapter.setTasks(tasks)
        }
    }

    /**
     * Fills the footer card for a box-managed device whose protection is pending. When the view
     * model is active the button enables protection through enableApp; otherwise it starts the
     * install flow.
     */
    private fun showProtectionCard() {
        val footerBinding = binding.footerGroup
        showView(footerBinding.root)
        footerBinding.titleText.text = getString(R.string.status_protection_description)
        if (viewModel.isActive) {
            footerBinding.actionButton.text = getString(R.string.action_enable)
            footerBinding.actionButton.setOnClickListener { view: View ->
                onEnableProtectionClick(view)
            }
        } else {
            footerBinding.actionButton.text = getString(R.string.action_install_protection)
            footerBinding.actionButton.setOnClickListener { view: View ->
                onInstallProtectionClick(view)
            }
        }
    }

    private fun onEnableProtectionClick(view: View) {
        AdobeAnalytics.trackActionWithValue(
            "DeviceDetailsMgmtByBOXEnableProtection",
            "central.deviceos",
            viewModel.deviceCode,
            "app:central:devices:details"
        )
        viewModel.enableApp().observe(viewLifecycleOwner, installObserver)
        adapter?.notifyDataSetChanged()
    }

    private fun onInstallProtectionClick(view: View) {
        AdobeAnalytics.trackActionWithValue(
            "DeviceDetailsMgmtByBOXInstallProtection",
            "central.deviceos",
            viewModel.deviceCode,
            "app:central:devices:details"
        )
        InstallUtils.startInstallFlow(Product.PROTECTION, true, null)
    }

    /**
     * Sets the icon, title and message of the at-risk status card from the setup issue; a null or
     * unlisted issue leaves the card as it was. Only the not-installed, not-enabled and issues
     * cases set up the action button.
     */
    private fun updateStatusCard(device: DeviceItem, subscriptionStatus: SetupIssue?) {
        when (subscriptionStatus) {
            SetupIssue.SUBSCRIPTION_EXPIRED, SetupIssue.NO_SUBSCRIPTION -> {
                binding.footerIcon.setImageResource(R.drawable.ic_status_security)
                // Subscription problems get different wording when the internet is paused for this
                // device.
                if (viewModel.isInternetPaused()) {
                    binding.footerLabel.text = getString(R.string.status_paused_subscription_title)
                    binding.footerText.text = getString(R.string.status_paused_subscription_message)
                } else {
                    binding.footerLabel.text = getString(R.string.status_renew_subscription_title)
                    binding.footerText.text = getString(R.string.status_renew_subscription_message)
                }
            }
            SetupIssue.NO_FREE_SLOTS -> {
                binding.footerIcon.setImageResource(R.drawable.ic_status_security)
                binding.footerLabel.text = getString(R.string.status_no_slots_title)
                binding.footerText.text = getString(R.string.status_no_slots_message)
            }
            SetupIssue.NOT_INSTALLED -> {
                binding.footerIcon.setImageResource(R.drawable.ic_status_app)
                binding.footerLabel.text = getString(R.string.status_activation_required_title)
                binding.footerText.text = getString(R.string.status_activation_required_message)
                val installButton = binding.actionButton
                installButton.text = getString(R.string.action_install_protection)
                installButton.setOnClickListener { view: View ->
                    onOpenStoreClick(view)
                }
                showView(installButton)
            }
            SetupIssue.NOT_ENABLED -> {
                binding.footerIcon.setImageResource(R.drawable.ic_status_app)
                binding.footerLabel.text = getString(R.string.status_activation_required_title)
                binding.footerText.text = getString(R.string.status_activation_required_message)
                val button = binding.actionButton
                button.text = getString(R.string.action_enable_protection)
                button.setOnClickListener { view: View ->
                    onEnableProtectionButtonClick(view)
                }
                // If the five-minute window from a recent enable is still open, the countdown
                // resumes with the time left and shows the button row instead of the enable
                // button.
                if (hasPendingCountdown()) {
                    startCountdown()
                } else {
                    showView(binding.actionButton)
                }
            }
            SetupIssue.ISSUES -> {
                binding.footerIcon.setImageResource(R.drawable.ic_status_security)
                val fixIssuesButton = binding.actionButton
                // The issue count both picks the plural form and fills in the number. Example: 1
                // issue selects the singular title, and 3 selects the plural form and prints 3.
                binding.footerLabel.text = resources.getQuantityString(R.plurals.status_protection_at_risk_title,
                    device.protectionStatus.issues, device.protectionStatus.issues)
                binding.footerText.text = resources.getQuantityString(R.plurals.status_protection_at_risk_description,
                    device.protectionStatus.issues, device.protectionStatus.issues)
                fixIssuesButton.setOnClickListener { view: View ->
                    onShowIssuesClick(view)
                }
                fixIssuesButton.text = fixIssuesButton.resources.getQuantityString(R.plurals.status_protection_at_risk_button,
                    device.protectionStatus.issues, device.protectionStatus.issues)
                showView(fixIssuesButton)
            }
            SetupIssue.OTHER -> {
                binding.footerIcon.setImageResource(R.drawable.ic_status_security)
                binding.footerLabel.text = getString(R.string.status_generic_error_title)
                binding.footerText.text = getString(R.string.status_generic_error_message)
            }
            else -> {}
        }
    }

    private fun onOpenStoreClick(view: View) {
        // With a pending location the install flow starts with false and is logged; otherwise it
        // starts with true and nothing is logged.
        if (viewModel.hasPendingLocation()) {
            AdobeAnalytics.trackAction("DeviceDetailsOpenStore", "app:central:devices:details")
            InstallUtils.startInstallFlow(Product.PROTECTION, false, null)
        } else {
            InstallUtils.startInstallFlow(Product.PROTECTION, true, null)
        }
    }

    /**
     * Same enable path as the footer card's enable button, under a different analytics event.
     */
    private fun onEnableProtectionButtonClick(view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsEnableProtection", "app:central:devices:details")
        viewModel.enableApp().observe(viewLifecycleOwner, installObserver)
        adapter?.notifyDataSetChanged()
    }

    private fun onShowIssuesClick(view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsShowIssues", "app:central:devices:details")
        val bundle = Bundle()
        bundle.putString(DEVICE_ID_ARG, viewModel.deviceId)
        navigateTo(DeviceIssuesFragment::class.java, bundle)
    }

    /**
     * Shows or hides the status areas from the view model's protection state. Protected devices
     * hide the status card and the action button. They may still show the footer card, either as
     * an upgrade offer on the free-only tier or as an included-protection note while protection is
     * pending. At-risk devices show the card filled by updateStatusCard. Other states change
     * nothing.
     */
    private fun updateStatusSection(device: DeviceItem) {
        when (viewModel.deviceStatus) {
            ProtectionState.PROTECTED -> {
                if (device.isAvFreeOnly()) {
                    showView(binding.footerGroup.root)
                    binding.footerGroup.actionButton.setOnClickListener { view: View ->
                        onUpgradeClick(view)
                    }
                } else if (device.isProtectionPending()) {
                    showView(binding.footerGroup.root)
                    hideView(binding.footerGroup.actionButton)
                    // The alternative flavor uses a different string for the same note.
                    binding.footerGroup.titleText.text = getString(
                        if (AppConfig.isAlternativeFlavor()) R.string.status_protection_included_alt
                        else R.string.status_protection_included
                    )
                }
                hideView(binding.statusCard)
                hideView(binding.actionButton)
            }
            ProtectionState.AT_RISK -> {
                showView(binding.statusCard)
                updateStatusCard(device, viewModel.deviceState)
            }
            else -> {}
        }
    }

    private fun onUpgradeClick(view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsUpgradeAvfreeInstallProtection", "app:central:devices:details")
        InstallUtils.startInstallFlow(Product.PROTECTION, true, null)
    }

    /**
     * Shows the button row and posts countdownRunnable for the time left; removing earlier
     * callbacks first leaves only one pending after repeated calls. With no time left nothing is
     * shown or posted.
     */
    private fun startCountdown() {
        val remainingMillis = getTaskRemainingMillis()
        if (remainingMillis > 0) {
            showView(binding.buttonRow)
            handler.removeCallbacks(countdownRunnable)
            handler.postDelayed(countdownRunnable, remainingMillis)
        }
    }

    /**
     * Binds the device to the header, owner row, protection row and icon, then updates the network
     * card for box-managed devices and the status section. It runs from the repository listener
     * and on every device emission, so each branch sets its listeners again on every pass.
     */
    private fun bindDevice(device: DeviceItem) {
        // Connect devices show the type label inside an account string, with the label and badge
        // tinted in the premium text color; when the fragment has no context this branch sets
        // nothing.
        if (device.isConnectDevice()) {
            val context = context
            if (context != null) {
                val resolvedColor = ContextCompat.getColor(context, R.color.premium_text_color)
                binding.counterText.text = context.getString(R.string.account_label, getString(DeviceIconMapper.getIconMapping(device.icon).stringRes))
                binding.counterText.setTextColor(resolvedColor)
                binding.badgeIcon.setColorFilter(resolvedColor, PorterDuff.Mode.SRC_IN)
            }
        } else {
            binding.counterText.text = getString(DeviceIconMapper.getIconMapping(device.icon).stringRes)
        }
        val lookupName = device.lookupName
        // An empty lookup name hides the owner section; onDeviceListUpdated shows it again once a
        // name appears.
        if (lookupName == "") {
            hideView(binding.sectionThree)
            hideView(binding.separatorBottom)
        } else {
            binding.sectionTitle.text = lookupName
            binding.sectionThree.setOnClickListener { view: View ->
                onShowUserCardClick(device, view) }
        }

        val statusText = device.getStatusText(context)
        binding.sectionSubtitle.text = statusText
        if (device.hasPremiumProtection()) {
            val context = context
            if (context != null) {
                val premiumColor = ContextCompat.getColor(context, R.color.premium_color)
                binding.sectionSubtitle.setTextColor(premiumColor)
            }
        }
        // Premium or box-managed devices get the protection tap handler. All others get the
        // premium text color on the subtitle, which replaces any premium color set above, and a
        // tap that scrolls toward the product row.
        if (device.hasPremiumProtection() || device.isBoxManaged()) {
            binding.sectionOne.setOnClickListener { view: View ->
                onTapProtection(view)
            }
        } else {
            val context = context
            if (context != null) {
                val premiumColor = ContextCompat.getColor(context, R.color.premium_text_color)
                binding.sectionSubtitle.setTextColor(premiumColor)
            }
            binding.sectionOne.setOnClickListener { view: View ->
                onTapInstallProtection(view)
            }
        }
        val deviceIcon = device.iconRes
        binding.closeIcon.setImageResource(deviceIcon)
        // The rotation restarts on every bind.
        animateIcon()

        // For a box-managed device with pending protection, another platform hides the footer and
        // any other platform shows the protection card; devices that are not box-managed skip the
        // network card.
        if (device.isBoxManaged()) {
            updateNetworkCard()
            if (device.isProtectionPending()) {
                if (!device.isOtherPlatform()) {
                    showProtectionCard()
                } else {
                    hideView(binding.footerGroup.root)
                }
            }
        }
        loadDeviceOwnerIcon(binding.deviceOwnerIc)
        updateStatusSection(device)
    }

    /**
     * Opens the owner's profile with the profile id of the device captured when the listener was
     * set.
     */
    private fun onShowUserCardClick(device: DeviceItem, view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsShowUser", "app:central:devices:details")
        val bundle = Bundle()
        bundle.putString(PROFILE_ID_ARG, device.profileId)
        navigateTo(ProfileDetailsFragment::class.java, bundle)
    }

    /**
     * Turns off the toolbar and scrolls to the scroll view's bottom edge, using the product row's
     * x as the horizontal target.
     */
    private fun onTapInstallProtection(view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsTapInstallProtection", "app:central:devices:details")
        mainActivity?.setToolbarEnabled(false)
        binding.scrollView.smoothScrollTo(binding.actionRow.x.toInt(), binding.scrollView.bottom)
    }

    private fun onTapProtection(view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsTapProtection", "app:central:devices:details")
    }

    /**
     * Rotates the icon about its centre for 700 ms with ease-in-out timing; width and height are
     * read at call time, so before layout the pivot is at 0,0.
     */
    private fun animateIcon() {
        val animation: Animation = Rotate3dAnimation(
            binding.closeIcon.width / 2.0f,
            binding.closeIcon.height / 2.0f,
            object : Rotate3dAnimation.AnimationListener {
                override fun onAnimationEnd() {}
            }
        )
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.duration = 700
        binding.closeIcon.startAnimation(animation)
    }

    /**
     * Shows the product list for devices that are not on another platform when the view model has
     * modules. The subtitle reports active modules out of the total, for example 2 of 5. The
     * adapter keeps the device it was first built with, and later calls only submit new products.
     */
    private fun updateAllAppsSection(device: DeviceItem) {
        if (device.isOtherPlatform()) {
            hideView(binding.actionRow)
            return
        }
        val apps = viewModel.availableModules
        if (apps.isNotEmpty()) {
            showView(binding.actionRow)
            if (adapter == null) {
                val newAdapter = ProductsAdapter(
                    device,
                    allAppsClickListener
                )
                binding.recyclerView.adapter = newAdapter
                newAdapter.submitProducts(apps)
                adapter = newAdapter
            } else {
                // After the view is recreated the recycler view has no adapter, so the kept
                // adapter is attached again.
                if (binding.recyclerView.adapter == null) {
                    binding.recyclerView.adapter = adapter
                }
                adapter?.submitProducts(apps)
            }
            val active = viewModel.countActiveModules()
            val status = getString(R.string.messages_device_card_subtitle, active, apps.size)
            binding.statusText.text = status
        } else {
            hideView(binding.actionRow)
        }
    }

    /**
     * Visibility is only set while the group is not visible, so once shown it stays shown even if
     * later task lists are empty. The two-column grid and the shared issues adapter are attached
     * once per view.
     */
    private fun updateRemoteActions(visible: Boolean) {
        if (binding.deviceRemoteActionsGroup.visibility != View.VISIBLE) {
            binding.deviceRemoteActionsGroup.setVisible(visible)
        }
        if (binding.remoteActionsList.adapter == null) {
            binding.remoteActionsList.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.remoteActionsList.adapter = issuesAdapter
        }
    }

    /**
     * Shows the last-report card for a task, or a no-scheduled state for null. For a task it
     * stores the task type, sets the card texts and last location, and swaps the preview child
     * fragment for the one made by createTaskFragment; ids with no preview keep the previous
     * child.
     */
    private fun updateReports(task: DeviceTask?) {
        if (task != null) {
            showView(binding.detailGroup)
            viewModel.setTaskType(task.taskId)
            binding.deviceDetailsReportsText.text = getString(R.string.action_show_details)
            showView(binding.deviceDetailsReportsArrow)
            showView(binding.cardView)
            // Lock has its own message; other tasks put their title into the last-report text,
            // which is skipped when the title resource is -1.
            if (task.taskId == TaskId.TASK_ID_LOCK) {
                binding.emptyText.text = getString(R.string.msg_unlock_secondary)
            } else {
                val stringId = task.titleResource
                if (stringId != -1) {
                    binding.emptyText.text = getString(R.string.last_report, getString(stringId))
                }
            }
            binding.errorText.text = viewModel.lastLocation
            val friendlyFragment = createTaskFragment(task.taskId)
            if (friendlyFragment != null) {
                // The old preview is removed in the same transaction that adds the new one, so the
                // container never holds both.
                val transaction = childFragmentManager.beginTransaction()
                val previousFragment = currentTaskFragment
                if (previousFragment != null) {
                    transaction.remove(previousFragment)
                }
                transaction.add(R.id.preview_container, friendlyFragment, friendlyFragment.javaClass.canonicalName)
                transaction.commit()
                currentTaskFragment = friendlyFragment
            }
            val clickListener = reportsClickListener
            setClickListeners(this, clickListener, listOf<View>(binding.deviceDetailsReportsIcon, binding.deviceDetailsReportsTitle, binding.deviceDetailsReportsText, binding.deviceDetailsReportsArrow, binding.reportsCardCta))
        } else {
            showView(binding.detailGroup)
            binding.deviceDetailsReportsText.text = getString(R.string.actions_no_scheduled)
            hideView(binding.deviceDetailsReportsArrow)
            hideView(binding.cardView)
            val taskFragment = currentTaskFragment
            // The preview is only removed while still added; currentTaskFragment keeps its
            // reference afterwards.
            if (taskFragment != null && taskFragment.isAdded) {
                childFragmentManager.beginTransaction().remove(taskFragment).commit()
            }
        }
    }

    /**
     * Builds the internet status header from the device's connection state. A device that is not
     * on the box and managed gets the disconnected look, a managed and unblocked one gets
     * connected, and a blocked one gets paused. Each case picks an animation file, title string,
     * colors and background. Connected and paused hide the animation and show the wifi image
     * instead, while disconnected shows the animation. Returns early when no device is loaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateNetworkCard() {
        val device = viewModel.device
        if (device == null) {
            return
        }
        showView(binding.headerLayout)
        var network = viewModel.deviceName

        // A network-enabled device gets the paused suffix added to its name before the title is
        // formatted.
        if (device.isNetworkEnabled()) {
            val netStatus = getString(R.string.network_name_title_paused)
            network = "$network $netStatus"
        }

        val context = context
        var animFile = ""
        var color: Int
        var backgound: Int
        var lottieBackgound: Int
        var titleId: Int
        var titleColor: Int
        var hasDeviceIcon = false
        var titleText = SpannableString("")
        hideView(binding.boxCardSubtitle)
        binding.boxCardDividerLeft.setVisible(device.isOnBoxAndManaged())
        if (!device.isOnBoxAndManaged()) {
            titleId = R.string.internet_not_connected
            animFile = "wifi_disconnected.json"
            titleColor = R.color.internet_off_color
            lottieBackgound = R.color.internet_off_color
            backgound = R.drawable.background_internet_off
        } else if (!device.isBlocked()) {
            titleId = R.string.internet_connected
            animFile = "wifi_connected.json"
            titleColor = R.color.internet_on_color
            lottieBackgound = R.color.internet_on_bg_color
            hasDeviceIcon = true
            backgound = R.drawable.background_internet_on
        } else {
            titleId = R.string.internet_paused
            animFile = "wifi_paused.json"
            titleColor = R.color.internet_off_color
            lottieBackgound = R.color.internet_off_color
            backgound = R.drawable.background_internet_off
        }
        if (context != null) {
            // The network name fills the title string's argument; the span set below covers
            // characters 0 to network.length, so it only marks the name when the title begins with
            // it.
            val formattedTitle = context.getString(titleId, network)
            titleText = SpannableString(formattedTitle)
            binding.titleText.setTextColor(ContextCompat.getColor(context, titleColor))
            binding.headerLayout.setBackgroundResource(backgound)

            val animation = binding.animationView
            animation.setAnimation(animFile)
            animation.visibility = if (animFile == "wifi_connected.json" || animFile == "wifi_paused.json") View.GONE else View.VISIBLE
            // Only the connected case sets infinite repeat and starts playback.
            if (hasDeviceIcon) {
                animation.repeatCount = LottieDrawable.INFINITE
                animation.playAnimation()
            }
            binding.boxCardDividerLeft.setBackgroundColor(ContextCompat.getColor(requireContext(), lottieBackgound))
            binding.avatarImage.visibility = if (animFile == "wifi_connected.json"  || animFile == "wifi_paused.json") View.VISIBLE else View.GONE
            val drawable = if (animFile == "wifi_connected.json") {
                ContextCompat.getDrawable(binding.avatarImage.context, R.drawable.ic_wifi_on)
            } else if (animFile == "wifi_paused.json") {
                ContextCompat.getDrawable(binding.avatarImage.context, R.drawable.ic_wifi_off)
            } else {
                ContextCompat.getDrawable(binding.avatarImage.context, R.drawable.ic_wifi_on)
            }
            binding.avatarImage.setImageDrawable(drawable)
            binding.boxCardDividerLeft.setBackgroundColor(ContextCompat.getColor(requireContext(), lottieBackgound))
            val font = ResourcesCompat.getFont(context, R.font.medium)
            color = ContextCompat.getColor(context, titleColor)
            titleText.setSpan(TypefaceColorSpan(font!!, color), 0, network.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without a context the title gets an empty span and the colors, background and images
        // stay as they were.
        binding.titleText.text = titleText
        // The title opens the network sheet; the animation and image either toggle the internet
        // pause or open the network sheet, depending on whether the device is on the box and
        // managed.
        binding.titleText.setOnClickListener { view: View -> onNetworkClick(device, view) }
        binding.animationView.setOnClickListener { view: View -> onInternetIconClick(device, view) }
        binding.avatarImage.setOnClickListener { view: View -> onInternetArrowClick(device, view) }
    }

    private fun onNetworkClick(device: DeviceItem, view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsBOXNetwork", "app:central:devices:details")
        showNetworkInfo(device)
    }

    /**
     * For a managed device the pause is refused with a message while anti-theft is on, and
     * otherwise toggled through the view model; other devices open the network sheet.
     */
    private fun onInternetIconClick(device: DeviceItem, view: View) {
        if (device.isOnBoxAndManaged()) {
            AdobeAnalytics.trackAction("DeviceDetailsInternetPaused", "app:central:devices:details")
            if (viewModel.isAntiTheft()) {
                mainActivity?.showMessageRes(R.string.cannot_disable_internet_lock)
                return
            }
            viewModel.toggleInternetPause()
        } else {
            AdobeAnalytics.trackAction("DeviceDetailsBOXNetwork", "app:central:devices:details")
            showNetworkInfo(device)
        }
    }

    /**
     * Behaves like onInternetIconClick, for taps on the wifi image.
     */
    private fun onInternetArrowClick(device: DeviceItem, view: View) {
        if (device.isOnBoxAndManaged()) {
            AdobeAnalytics.trackAction("DeviceDetailsInternetPaused", "app:central:devices:details")
            if (viewModel.isAntiTheft()) {
                mainActivity?.showMessageRes(R.string.cannot_disable_internet_lock)
                return
            }
            viewModel.toggleInternetPause()
        } else {
            AdobeAnalytics.trackAction("DeviceDetailsBOXNetwork", "app:central:devices:details")
            showNetworkInfo(device)
        }
    }

    /**
     * Reuses one dialog instance and shows it for the given device.
     */
    private fun showNetworkInfo(device: DeviceItem) {
        if (deviceInfoSheet == null) {
            deviceInfoSheet = WifiStatusDialog()
        }
        deviceInfoSheet?.show(childFragmentManager, device)
    }

    private fun showAlert(icon: Int, title: String, description: String) {
        if (alertDialog == null) {
            alertDialog = MessageBottomSheet(childFragmentManager)
        }
        alertDialog?.show(icon, title, description)
    }

    private fun showBottomSheet(task: DeviceTask, primary: Boolean = false) {
        if (bottomSheet == null) {
            bottomSheet = TaskStatusSheet(childFragmentManager)
        }
        bottomSheet?.showTask(task, primary)
    }

    /**
     * Passes 4 to the status manager's setWorkType when remote work starts; deselectTab hides the
     * overlay when it ends.
     */
    private fun selectTab() {
        mainActivity?.getStatusManager()?.setWorkType(4)
    }

    private fun deselectTab() {
        mainActivity?.getStatusManager()?.showOverlay(false)
    }

    /**
     * Must run after the view exists because every stream is bound to the view lifecycle; the
     * policy and schedule streams are optional and skipped when null.
     */
    private fun observeViewModel() {
        viewModel.deviceLive.observe(viewLifecycleOwner) { this.onDeviceLoaded(it) }
        viewModel.policyLive?.observe(viewLifecycleOwner) {this.onSyncStateChanged(it) }
        viewModel.scheduleLive?.observe(viewLifecycleOwner) {this.onActionStateChanged(it) }
        viewModel.reportsFlow.observe(viewLifecycleOwner) { this.onTasksChanged(it) }
        viewModel.reportsLive.observe(viewLifecycleOwner) { this.onTaskChanged(it) }
        viewModel.definitionsLive.observe(viewLifecycleOwner) { this.onDeviceListRefresh(it) }
    }

    /**
     * A null device changes nothing; the postponed enter transition starts on the first non-null
     * device, before binding.
     */
    private fun onDeviceLoaded(device: DeviceItem?) {
        if (device != null) {
            startPostponedEnterTransition()
            bindDevice(device)
            updateAllAppsSection(device)
        }
    }

    /**
     * Idle shows the refresh spinner, and Done and every other state hide it.
     */
    private fun onSyncStateChanged(state: LoadState) {
        when (state) {
            is LoadState.Idle -> binding.secondaryRefresh.isRefreshing = true
            is LoadState.Done -> {
                binding.secondaryRefresh.isRefreshing = false
                // open the task this screen was launched for from a notification, once
                if (pendingTaskId != null) {
                    openPendingTask()
                    pendingTaskId = null
                    // onViewCreated reads this argument again when the view is recreated, so
                    // removing it stops the report screen from opening a second time.
                    arguments?.remove("arg.key.task.id.opened.from.notification")
                }
            }
            else ->  binding.secondaryRefresh.isRefreshing = false
        }
    }

    /**
     * Schedule state: Idle starts the status overlay work, Done ends it and refreshes the network
     * card, and Error ends it with a sync-failed message.
     */
    private fun onActionStateChanged(state: LoadState) {
        when(state) {
            is LoadState.Idle -> {
                selectTab()
            }

            is LoadState.Done -> {
                deselectTab()
                updateNetworkCard()
            }
            is LoadState.Error -> {
                deselectTab()
                mainActivity?.showMessageRes(R.string.sync_failed)
            }
            else -> {}
        }
    }

    /**
     * Null lists are ignored. The report group is hidden only when there are no tasks and no last
     * report, and an idle scan in the list closes an open task sheet. The remote actions and the
     * task adapter are updated afterwards.
     */
    private fun onTasksChanged(tasks: List<DeviceTask>?) {
        if (tasks == null) {
            return
        }
        if (tasks.isEmpty() && viewModel.reportsLive.value == null) {
            hideView(binding.detailGroup)
        }
        tasks.forEach{
            if (it.state == DeviceTask.TaskState.IDLE && it.taskId == TaskId.TASK_ID_SCAN) {
                bottomSheet?.dismiss()
            }
        }
        updateRemoteActions(tasks.isNotEmpty())
        updateAllApps(tasks)
    }

    private fun onTaskChanged(task: DeviceTask?) {
        updateReports(task)
    }

    /**
     * Delegates to the base class; the deviceId used throughout this class reads it.
     */
    override fun getDeviceId(): String {
        return super.getDeviceId()
    }

    /**
     * Maps a task id to the preview fragment for the report card, or null when the id has no
     * preview. Scan picks a counter view on iOS devices and stats otherwise. The two vulnerability
     * ids share one fragment and differ by a boolean argument. Lock gets a placeholder without the
     * device id.
     */
    fun createTaskFragment(task: TaskId): Fragment? {
        val args = Bundle()
        args.putString(DEVICE_ID_ARG, deviceId)
        when (task) {
            TaskId.TASK_ID_SCAN -> {
                val device = viewModel.device
                if (device != null && device.isIos()) {
                    return CounterFragment().apply { arguments = args }
                } else {
                    return StatsFragment().apply { arguments = args }
                }
            }
            TaskId.TASK_ID_VULNERABILITY_SCAN -> {
                args.putBoolean("arg.key.vulnerability.is.cl", true)
                return VulnerabilityFragment().apply { arguments = args }
            }
            TaskId.TASK_ID_QSCAN -> {
                return StatsFragment().apply { arguments = args }
            }
            TaskId.TASK_ID_CLEAN -> {
                return UsageFragment().apply { arguments = args }
            }
            TaskId.TASK_ID_VA_SCAN -> {
                args.putBoolean("arg.key.vulnerability.is.cl", false)
                return VulnerabilityFragment().apply { arguments = args }
            }
            TaskId.TASK_ID_LOCATE -> {
                return SummaryFragment().apply { arguments = args }
            }
            TaskId.TASK_ID_LOCK -> {
                return PlaceholderFragment()
            }
            else -> return null
        }
    }

    /**
     * Only image views are updated, and a null image leaves the current drawable; any other view
     * type is logged.
     */
    override fun onImageLoaded(view: View?, url: String?, image: Drawable?, fromNet: Boolean) {
        if (view is ImageView) {
            if (image != null) {
                view.setImageDrawable(image)
            }
        } else {
            Logger.logInfo(logTag, "cannot update image for unknown view, check the code.")
        }
    }

    /**
     * Before leaving, a rating prompt may show when the screen was opened with issues_fixed set
     * and locate is false; a null locate value does not count as false.
     */
    override fun handleBackPress(): Boolean {
        val args = arguments
        if (args != null && args.getBoolean("issues_fixed") && viewModel.locateEnabled == false) {
            RatingDialog(parentFragmentManager).showRatingIfNeeded()
        }
        return super.handleBackPress()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.device_settings, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // bindingRef must be set here before the binding getter is used anywhere.
        bindingRef = FragmentDeviceDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the countdown so it cannot reach a destroyed binding.
        handler.removeCallbacks(countdownRunnable)
    }

    override fun isExtensionVisible(): Boolean {
        return true
    }

    /**
     * Replaces the toolbar extension's contents with the device name, status text and type icon,
     * tinting the icon and subtitle with the status color. The height is read right after
     * inflation, so it is the root's height from its last layout pass.
     */
    override fun showExtension(extensionRoot: ViewGroup) {
        if (extensionRoot == null) {
            Logger.logError(logTag, "cannot customize extension for null extension root")
            return
        }
        val context = extensionRoot.getContext()
        extensionRoot.removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.toolbar_extension, extensionRoot, true)
        extensionHeight = extensionRoot.getHeight()
        val device = viewModel.device
        if (device != null) {
            val icon = extensionRoot.findViewById<View>(R.id.item_icon) as ImageView
            val title = extensionRoot.findViewById<View>(R.id.item_title) as TextView
            val subtitle = extensionRoot.findViewById<View>(R.id.item_secondary) as TextView
            title.text = device.name
            val statusDisplay = device.getStatusDisplay(this.context)
            // getStatusDisplay gives the text first and the color resource second.
            val subtitleText: String? = statusDisplay.first
            val subtitleColor = statusDisplay.second
            val mapping = DeviceIconMapper.getIconMapping(device.icon)
            icon.setImageResource(mapping.iconRes)
            val iconContext = icon.context
            if (iconContext != null) {
                icon.setColorFilter(ContextCompat.getColor(iconContext, subtitleColor), PorterDuff.Mode.SRC_IN)
            }
            subtitle.text = subtitleText
            val textContext = subtitle.context
            if (textContext != null) {
                subtitle.setTextColor(ContextCompat.getColor(textContext, subtitleColor))
            }
            subtitle.setCompoundDrawablesWithIntrinsicBounds(device.statusIconRes, 0, 0, 0)
            subtitle.tintCompoundDrawables(subtitleColor)
        }
    }

    /**
     * The settings item opens device settings for this device; other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.settings) {
            val activity = mainActivity
            val args = Bundle()
            args.putString(DEVICE_ID_ARG, deviceId)
            activity.openScreen(DeviceSettingsFragment::class.java, args)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun hideExtension(extensionRoot: ViewGroup) {
        super.hideExtension(extensionRoot)
        extensionRoot?.removeAllViews()
    }

    /**
     * A running task is shown once as a primary sheet and then cancelled in the view model, so
     * coming back again does not show it again. A saved scroll offset above zero turns off the
     * toolbar and scrolls back to that offset.
     */
    override fun onResume() {
        super.onResume()
        val task = viewModel.runningTask
        if (task != null) {
            showBottomSheet(task, true)
            viewModel.cancelTask()
        }
        if (viewModel.selectedModeValue > 0) {
            mainActivity?.setToolbarEnabled(false)
            binding.scrollView.smoothScrollTo(0, viewModel.selectedModeValue)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // The repository listener is active only while the fragment is started.
        DevicesRepository.addSettingsListener(deviceChangeListener)
    }

    override fun onStop() {
        super.onStop()
        DevicesRepository.removeSettingsListener(deviceChangeListener)
    }

    /**
     * Reads the notification task id before the observers start, because the first completed sync
     * may use it. A missing page title becomes a single space.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        pendingTaskId = arguments?.getString("arg.key.task.id.opened.from.notification")
        AdobeAnalytics.trackState("app:central:devices:details")
        pageTitle = arguments?.getString(PAGE_TITLE_ARG) ?: " "
        observeViewModel()
        binding.secondaryRefresh.setOnRefreshListener { this.onRefreshRequested() }
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int -> this.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY) }
        viewModel.deviceListLive.observe(viewLifecycleOwner) { this.onDeviceListUpdated(it) }
    }

    /**
     * Leaves the screen when this device is no longer in the list. When the device is found, a
     * name that appeared after bindDevice reveals the owner section, but only if both the section
     * and its separator are hidden.
     */
    private fun onDeviceListUpdated(devices: List<DeviceItem>) {
        val deviceIds: MutableList<String?> = ArrayList<String?>(devices.size)
        for (device in devices) {
            deviceIds.add(device.deviceId)
        }
        if (!deviceIds.contains(deviceId)) {
            mainActivity?.getSupportFragmentManager()?.popBackStack()
        }
        var device: DeviceItem? = null
        for (d in devices) if (d.deviceId == deviceId){
                device = d
                break
            }
        if (device != null) {
            val name = device.lookupName
            if (name != "" && binding.sectionThree.visibility == View.GONE && binding.separatorBottom.visibility == View.GONE) {
                showView(binding.sectionThree)
                showView(binding.separatorBottom)
                binding.sectionTitle.text = name
                binding.sectionThree.setOnClickListener { view: View -> onShowUserClick(devices, view) }
            }
        }
    }

    private fun onShowUserClick(devices: List<DeviceItem>, view: View) {
        AdobeAnalytics.trackAction("DeviceDetailsShowUser", "app:central:devices:details")
        val bundle = Bundle()
        // Looks the device up again in the list captured with the listener; first throws
        // NoSuchElementException when no entry matches.
        val device: DeviceItem = devices.first { it.deviceId == deviceId }
        bundle.putString(PROFILE_ID_ARG, device.profileId)
        navigateTo(ProfileDetailsFragment::class.java, bundle)
    }

    /**
     * Each update of the subscription bundles asks the view model to reload the device.
     */
    private fun onDeviceListRefresh(group: List<SubscriptionBundle>?) {viewModel.refreshDevice()
    }

    companion object
}
