/*
 * Shows the support screen of the setup flow, builds a diagnostic JSON payload from the step the
 * user came from, and offers a phone call or an advanced retry. sendAnalytics branches on the
 * shared view model's previousIndex and stores the result in pendingPayload, and for a few early
 * steps it retitles the screen instead. Tapping the value text opens a confirm dialog. "Yes" shows
 * progress and then either shows the retry state (no Wi-Fi), reports an internal error for certain
 * codes, or runs command 100. refresh() toggles between the progress and retry states. Both flags
 * live in the companion object, so every instance shares them.
 */
package app.cyvibex

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import app.quadetix.QuadeTixSharedViewModel
import app.common2.DeviceInfo
import app.network.scan.NetworkUtils
import app.setupbox.SetupBoxCommands
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixSupportBinding
import com.google.android.material.snackbar.Snackbar
import org.json.JSONObject

class QuadeTixSupportFragment : BaseSetupFragment(), Refreshable {

    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    private val requireBinding: FragmentQuadeTixSupportBinding
        get() = viewBinding as FragmentQuadeTixSupportBinding

    private fun sendAnalytics() {
        // sharedViewModel is only assigned in onViewCreated. setUserVisibleHint can call this
        // method before that, and then nothing is built and pendingPayload keeps its previous
        // value.
        if (this::sharedViewModel.isInitialized) {
            val viewModel = sharedViewModel
            val data = JSONObject()
            // previousIndex is matched against SetupStep ordinals, so it is a position in that
            // enum's order. An index matching no branch leaves data empty, and the empty object is
            // still stored below.
            when (viewModel.previousIndex) {
                SetupStep.WELCOME.ordinal,
                SetupStep.POWER_ON_BOX.ordinal,
                SetupStep.POWER_OFF_MODEM.ordinal,
                SetupStep.CONNECT_TO_WIFI.ordinal,
                SetupStep.ISP.ordinal,
                SetupStep.BRIDGE.ordinal -> {
                    // These steps add no fields, so the stored payload is an empty object. Because
                    // setUserVisibleHint calls resetUi before this method, this title override
                    // wins over the default title on those steps.
                    requireBinding.titleText.text = getString(R.string.quadetix_support_title_desc)
                    requireBinding.subtitleText.visibility = View.INVISIBLE
                    requireBinding.valueText.visibility = View.INVISIBLE
                }

                SetupStep.POWER_ON_MODEM.ordinal -> {
                    data.put("screen_identifier", "power_on_isp_modem")
                    data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                    data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                }

                SetupStep.CONNECT_TO_INTERNET.ordinal -> {
                    data.put("screen_identifier", "connect_box_to_internet")
                    data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                    data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                }

                SetupStep.DEFAULT_CONFIGURATION.ordinal -> {
                    data.put("screen_identifier", "set_wifi_network")
                    data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                    data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)

                    // errorCode here holds a string resource id. Only the two max-length errors
                    // add a length field; any other value leaves just the three base fields.
                    when (BoxDefaultConfigurationFragment.errorCode) {
                        R.string.quadetix_error_maxlength_name -> data.put("ssid_length", BoxDefaultConfigurationFragment.nameLength)
                        R.string.quadetix_error_maxlength_password -> data.put("password_length", BoxDefaultConfigurationFragment.passwordLength)
                    }
                }

                SetupStep.NO_SUBSCRIPTION.ordinal -> {
                    data.put("screen_identifier", "no_subcription")
                    data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                    data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                }

                // The error code and current command are read from static state on other classes.
                // A code in none of the lists below still gets error_code, step and ip.
                SetupStep.GENERIC_ERROR.ordinal -> {
                    data.put("error_code", GenericErrorFragment.errorCode)
                    data.put("step", SetupBoxCommands.commandName(viewModel.currentCommand))
                    data.put("ip", SetupUtils.getGatewayAddress(context))

                    // Extra fields depend on the error code
                    when (GenericErrorFragment.errorCode) {
                        1002, 1004, 2005, 2007, 2008, 3001, 3004, 4005, 4007, 4115,
                        5005, 5007, 6005, 6007, 7002, 7004 -> {
                            data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                            data.put("mac", SetupUtils.getBssid(context))
                            data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                        }

                        // 1001 is the only generic error code that also sets a screen_identifier.
                        1001 -> {
                            data.put("screen_identifier", "disconnected_from_box")
                            data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                            data.put("mac", SetupUtils.getBssid(context))
                            data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                        }

                        3002, 3003, 4003, 4006, 4101, 4112, 5001, 5003, 5004, 5006,
                        5008, 5009, 5102, 5104, 5105, 5110, 6006, 7003, 8001 -> {
                            data.put("bd_product_version", DeviceInfo.appVersion)
                            data.put("box_version", SetupBoxCommands.setupVersion)
                        }

                        2001, 2002, 2003, 2004, 2009 -> {
                            data.put("bd_product_version", DeviceInfo.appVersion)
                            // package_size is the size of whatever readFirmwareImage returns, so
                            // this branch reads the firmware image each time the payload is built.
                            data.put("package_size", SetupUtils.readFirmwareImage().size)
                        }

                        2006, 2010, 3005, 4002, 4102, 4104, 4105, 4106, 4109, 4111,
                        4113, 4114, 6001, 6002, 6003, 6004, 7001, 7005, 7006, 7007,
                        7008, 7009 -> {
                            data.put("no_of_attempts_to_retry", viewModel.retryCount)
                        }
                    }
                }

                SetupStep.INTERNET_ERROR.ordinal -> {
                    data.put("screen_identifier", "no_cable_plugged")
                    data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                    data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                    data.put("no_of_attempts_to_retry", viewModel.retryCount)
                }

                SetupStep.CHOOSE_CONNECTION_TYPE.ordinal -> {
                    data.put("screen_identifier", "set_internet_connection")
                    data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                    data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                    data.put("no_of_attempts_to_retry", viewModel.retryCount)

                    // errorKey is compared with exact literal strings. A key that matches none of
                    // them adds nothing beyond the four fields above.
                    when (ChooseConnectionTypeFragment.errorKey) {
                        "error_invalid_mac_from_dhcp" -> data.put("mac", viewModel.macAddress)
                        "error_invalid_gateway" -> data.put("gateway", viewModel.gateway)
                        "error_invalid_subnet_mask" -> data.put("mask", viewModel.subnetMask)
                        "error_different_neworks" -> {
                            data.put("ip", viewModel.ipAddress)
                            data.put("gateway", viewModel.gateway)
                        }

                        "error_invalid_dns" -> data.put("dns", viewModel.dnsServer)
                        "error_mac" -> data.put("mac", viewModel.staticMacAddress)
                        "error_invalid_ip" -> data.put("ip", viewModel.ipAddress)
                    }
                }

                SetupStep.RESET_TO_FACTORY.ordinal -> {
                    // This step uses a fixed error code and step name rather than reading
                    // GenericErrorFragment's code.
                    data.put("error_code", 1003)
                    data.put("step", "check_setup_type")
                    data.put("screen_identifier", "reset_to_factory_settings")
                    data.put("ssid_name", NetworkUtils.stripEnclosingChars(SetupUtils.getCurrentSsid(context)))
                    data.put("mobile_data_status", if (SetupUtils.isMobileNetwork(context)) 1 else 0)
                }
            }

            // Each call replaces any earlier payload; this method only stores the payload and does
            // not send it.
            viewModel.pendingPayload = data
        }
    }

    /**
     * Restores the default texts and clears both companion flags. Those flags are shared, so the
     * clear affects every instance.
     */
    private fun resetUi() {
        requireBinding.titleText.text = getString(R.string.quadetix_support_title)
        requireBinding.subtitleText.visibility = View.VISIBLE
        requireBinding.valueText.visibility = View.VISIBLE
        requireBinding.valueText.isEnabled = true
        requireBinding.valueText.text = getString(R.string.quadetix_support_advanced)
        progressVisible = false
        retryPending = false
        requireBinding.progressBar.visibility = View.INVISIBLE
    }

    private fun showProgress() {
        // Setting progressVisible routes the next refresh() to showRetryState, and disabling
        // valueText blocks a second tap while the try is in progress.
        progressVisible = true
        requireBinding.progressBar.visibility = View.VISIBLE
        requireBinding.valueText.text = getString(R.string.quadetix_support_try_now)
        requireBinding.valueText.isEnabled = false
    }

    private fun showRetryState() {
        progressVisible = false
        requireBinding.progressBar.visibility = View.INVISIBLE
        // The pending branch re-enables the advanced option, shows the try-now error and consumes
        // the flag. The other branch shows the retry text, keeps valueText disabled and shows the
        // retry error.
        if (retryPending) {
            requireBinding.valueText.text = getString(R.string.quadetix_support_advanced)
            requireBinding.valueText.isEnabled = true
            retryPending = false
            Snackbar.make(requireBinding.contentLayout, getString(R.string.quadetix_support_try_now_error), Snackbar.LENGTH_LONG)
                .show()
        } else {
            requireBinding.valueText.text = getString(R.string.quadetix_support_retry)
            requireBinding.valueText.isEnabled = false
            Snackbar.make(requireBinding.contentLayout, getString(R.string.quadetix_support_retry_error), Snackbar.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Example: "Yes" calls showProgress, which sets progressVisible to true; the next refresh()
     * then calls showRetryState. If refresh() arrives while idle, it starts progress instead.
     */
    override fun refresh() {
        if (progressVisible) {
            showRetryState()
            return
        }
        showProgress()
    }

    companion object {
        /**
         * Lets other code mark a retry as pending before refresh() runs, so showRetryState takes
         * its pending branch and clears the flag.
         */
        fun setRetryPending(pending: Boolean) {
            QuadeTixSupportFragment.retryPending = pending
        }

        /**
         * These flags live in the companion object, so they survive view recreation and are shared
         * across instances; only resetUi and showRetryState clear them.
         */
        private var retryPending: Boolean = false
        private var progressVisible: Boolean = false
    }

    // region Lifecycle methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentQuadeTixSupportBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the page becomes visible with an attached activity, the UI is reset first and
        // the payload is rebuilt after.
        if (isVisibleToUser && activity != null) {
            resetUi()
            sendAnalytics()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity != null) {
            sharedViewModel = ViewModelProvider(activity!!).get(QuadeTixSharedViewModel::class.java)
        }

        requireBinding.actionButton.setOnClickListener { v ->
            if (activity != null) {
                // The button tracks the step and then asks SetupUtils to place the support call
                // with the activity; nothing happens without an activity.
                QuadeTixStep.NextStep.getConfirmSendLogs().track(SetupStep.SUPPORT)
                SetupUtils.callPhoneSupport(activity!!)
            }
        }
        requireBinding.valueText.setOnClickListener { v ->
            QuadeTixStep.NextStep.getPowerOnIspNext().track(SetupStep.SUPPORT)
            // Tracking runs before this check, so the tap is recorded even when there is no
            // activity and no dialog opens.
            val currentActivity = activity ?: return@setOnClickListener

            val dialog = Dialog(currentActivity)
            dialog.setCancelable(true)
            if (dialog.window != null) {
                // Android requires requestFeature before setContentView, so the no-title request
                // must precede the content call below.
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            }
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            dialog.setContentView(R.layout.quadetix_advanced_dialog)
            if (dialog.window != null) {
                // The window layout is set after the content so the dialog spans the full width
                // with content height.
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // The button lookups follow show() and assume the dialog layout holds Button views
            // with these ids; the casts fail otherwise.
            dialog.show()

            (dialog.findViewById<View>(R.id.no_button) as Button).setOnClickListener { v -> dialog.dismiss() }
            (dialog.findViewById<View>(R.id.yes_button) as Button).setOnClickListener { v ->
                QuadeTixStep.NextStep.getStaticIpAdvExpand().track(SetupStep.SUPPORT)
                dialog.dismiss()

                // Every path below starts from the busy state, which later refresh() or
                // showRetryState calls resolve.
                showProgress()

                // Not on Wi-Fi: mark the retry as pending and show the retry state
                if (!SetupUtils.isWifiConnected(currentActivity)) {
                    // retryPending is set before showRetryState so that call takes the pending
                    // branch: it re-enables the advanced option, shows the try-now error and
                    // clears the flag.
                    retryPending = true
                    showRetryState()
                    return@setOnClickListener
                }

                // These error codes are reported to the view model instead of running the command again
                when (GenericErrorFragment.errorCode) {
                    // For these codes the view model's internal-error handler replaces the retry,
                    // and the progress state stays on screen until refresh() or resetUi changes
                    // it.
                    1001, 1002, 3001, 3004, 4005, 4007, 4115, 5005, 5007, 6005, 6007, 7002, 7004 -> {
                        sharedViewModel.handleInternalError(null)
                        return@setOnClickListener
                    }
                }
                // Runs command 100 with 0 and null through the shared view model. Its result is
                // not handled here, so the progress state waits for refresh().
                sharedViewModel.executeCommand(100, 0, null)
            }
        }
        // Builds the first payload once sharedViewModel has been assigned above.
        sendAnalytics()
    }

    // endregion
}
