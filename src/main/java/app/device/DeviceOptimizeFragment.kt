/*
 * Sends an optimize command for one device, built from three switches (optimizer, vibration,
 * sound), and closes the screen when the view model reports success. The Start handler rejects the
 * case where all three switches are off by showing an error label, and the shared switch listener
 * hides that label again as soon as any switch is turned on. Otherwise the handler sets the status
 * manager's work type and observes the result of sendCommand. The Outcome then goes either to a
 * success path, which hides the overlay and pops the back stack, or to a failure path, which hides
 * the overlay and writes an error text into that same label.
 */
package app.device

import app.analytics.AdobeAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.ToolbarManager
import app.common2.Outcome
import app.common2.makeInvisible
import app.common2.showView
import com.lantavia.centralmgmt.databinding.DeviceOptimizeFragmentBinding
import app.box.settings.BaseFragment

/**
 * Device optimizer screen
 */
class DeviceOptimizeFragment : BaseFragment() {

    /**
     * The device id is read from the arguments, falling back to an empty string when it is absent.
     */
    private val viewModel by viewModels<DeviceOptimizeViewModel> {
        val deviceId = arguments?.getString(DEVICE_ID_ARG) ?: ""
        DeviceHistoryViewModelFactory(deviceId)
    }

    private val binding
        get() = bindingRef as DeviceOptimizeFragmentBinding

    /**
     * The same observer is registered on each result that sendCommand returns, and it is bound to
     * the view lifecycle.
     */
    private val optimizeObserver = Observer<Outcome> { outcome -> onOptimizeOutcome(outcome) }

    /**
     * A single listener is shared by all three switches, since each of them only needs to hide the
     * error label when it is turned on.
     */
    private val onSwitchChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> onSwitchChanged(isChecked) }

    override fun getPageTransition() = ToolbarManager.NavigationIcon.None

    override fun hasActionMenu() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRef = DeviceOptimizeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Set up the screen and track it
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState("app:central:devices:details:tools")

        pageTitle = " "


        binding.apply {
            footerText.text = getString(R.string.internet_check_description, viewModel.getDeviceName())
            saveButton.setOnClickListener { onStartClick(it) }

            enableSwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            vibrateSwitch.setOnCheckedChangeListener(onSwitchChangeListener)
            alertSwitch.setOnCheckedChangeListener(onSwitchChangeListener)
        }
    }

    // Tap the Start button to send an optimize command
    private fun onStartClick(view: View) {
        AdobeAnalytics.trackAction("ToolsOptimizerStart", "app:central:devices:details:tools")

        // The three switch states are read once, so the check and the command see the same values.
        val enableOptimizer = binding.enableSwitch.isChecked
        val enableVibrator = binding.vibrateSwitch.isChecked
        val enableSound = binding.alertSwitch.isChecked

        // Example: with all three off, the error is shown and the handler returns; with any one
        // on, such as vibrate only, the call is sendCommand(false, true, false).
        if (!enableOptimizer && !enableVibrator && !enableSound) {
            showView(binding.deviceOptimizeError)
            return
        }

        mainActivity?.statusManager?.setWorkType(4)

        viewModel.sendCommand(enableOptimizer, enableVibrator, enableSound).observe(viewLifecycleOwner, optimizeObserver)
    }

    // Hide the error label (if any) when the user turns on any of the switches
    private fun onSwitchChanged(isChecked: Boolean) {
        // Turning a switch off leaves the label as it is, even when that leaves all three switches
        // off.
        if (isChecked) {
            binding.deviceOptimizeError.makeInvisible()
        }
    }

    // Command sent successfully, exit the screen
    private fun onOptimizeSuccess() {
        mainActivity?.apply {
            statusManager?.showOverlay(false)
            supportFragmentManager.popBackStack()
        }
    }

    // Command not sent, show an error
    private fun onOptimizeFailure() {
        mainActivity?.statusManager?.showOverlay(false)
        // The failure text reuses the validation label, which is shown with the new text.
        binding.deviceOptimizeError.text = getString(R.string.code_99)
        showView(binding.deviceOptimizeError)
    }

    // Check the outcome of the command (ok, error)
    private fun onOptimizeOutcome(outcome: Outcome) {
        when (outcome) {
            is Outcome.Success -> onOptimizeSuccess()
            is Outcome.Failure -> onOptimizeFailure()
        }
    }
}
