/*
 * Lets the user send an alert to one device, with an optional sound switch and a message, and
 * leaves the screen once the view model reports that the command was sent. The click handler
 * checks the input, sets the status manager's work type, and then observes the result that
 * sendCommand returns. The Outcome goes either to a success path, which hides the overlay and pops
 * the back stack, or to a failure path, which hides the overlay and shows an error text in the
 * subtitle label.
 */
package app.device

import app.analytics.AdobeAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.ToolbarManager
import app.common2.Outcome
import app.common2.showView
import com.lantavia.centralmgmt.databinding.DeviceAlertFragmentBinding
import app.box.settings.BaseFragment

/**
 * Send alert screen
 */
class DeviceAlertFragment : BaseFragment() {
    /**
     * The device id comes from the fragment arguments; when it is absent, an empty string is
     * passed to the factory.
     */
    private val viewModel by viewModels<DeviceAlertViewModel> { DeviceSettingsViewModelFactory(arguments?.getString(DEVICE_ID_ARG) ?: "") }

    private val binding
        get() = bindingRef as DeviceAlertFragmentBinding

    /**
     * One observer instance is reused for every send, so each tap registers the same object on the
     * result of sendCommand, tied to the view lifecycle.
     */
    private val alertObserver = Observer<Outcome> { outcome ->  onAlertOutcome(outcome) }

    override fun getPageTransition() = ToolbarManager.NavigationIcon.None

    override fun hasActionMenu() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRef = DeviceAlertFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Set up the screen and track it
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState("app:central:devices:details:alert")

        pageTitle = " "

        binding.run {
            submitButton.setOnClickListener { onSendAlertClick(it) }
            // The footer formats the view model's device name into the description string.
            footerText.text = getString(R.string.alert_description, viewModel.getDeviceName())
        }
    }

    // Tap on the Send Alert button
    private fun onSendAlertClick(view: View) {
        AdobeAnalytics.trackAction("AntiTheftSendAlert", "app:central:devices:details:alert")

        if (binding.toggleSwitch.isChecked) {
            AdobeAnalytics.trackAction("AntiTheftPlayAlert", "app:central:devices:details:alert")
        }

        // A send needs either the switch on or a non-empty message; with the switch off and an
        // empty field, the subtitle label is shown and nothing is sent.
        if (!binding.toggleSwitch.isChecked && binding.inputField.text.toString().isEmpty()) {
            showView(binding.subtitleText)
            return
        }

        // Work type 4 is set before the command starts, and both the success and failure paths
        // later call showOverlay(false).
        mainActivity?.statusManager?.setWorkType(4)

        viewModel.sendCommand(binding.toggleSwitch.isChecked, binding.inputField.text.toString()).observe(viewLifecycleOwner, alertObserver)
    }

    // Alert command was sent, exit the screen
    private fun onAlertSuccess() {
        mainActivity?.apply {
            statusManager?.showOverlay(false)
            supportFragmentManager.popBackStack()
        }
    }

    // Alert command was not sent, show an error
    private fun onAlertFailure() {
        mainActivity?.statusManager?.showOverlay(false)
        binding.subtitleText.text = getString(R.string.code_99)
        showView(binding.subtitleText)
    }

    // Check the outcome of the alert command (ok, error)
    private fun onAlertOutcome(outcome: Outcome) {
        when (outcome) {
            is Outcome.Success -> onAlertSuccess()
            is Outcome.Failure -> onAlertFailure()
        }
    }
}
