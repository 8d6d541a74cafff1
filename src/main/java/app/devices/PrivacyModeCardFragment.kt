/*
 * Shows the privacy-mode card, whose header switches between a default layout and a remaining-time
 * label driven by the view model's last-seen value in seconds. Tapping the header checks the
 * connected device's profile. Below version 2.1.53 it shows an update alert that leads to
 * BoxAboutFragment. Otherwise it opens PrivateModeDisableFragment when time remains, or
 * PrivacyModeFragment when none does. Load state comes from the view model's state stream, and
 * each time update also marks loading done.
 */
package app.devices

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.analytics.AdobeAnalytics
import app.cards.CardFragment
import app.binding.PrivacyModeCardFragmentBinding
import app.box.settings.BaseFragment
import app.box.settings.BoxAboutFragment
import app.box.settings.PrivacyModeFragment
import app.box.settings.PrivateModeDisableFragment
import app.common2.LoadState
import app.common2.hideView
import app.common2.showView
import androidx.core.content.ContextCompat
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import java.util.concurrent.TimeUnit

class PrivacyModeCardFragment : CardFragment() {

    companion object

    /**
     * Null until the first update alert, then kept and shown again on later alerts.
     */
    private var updateDialog: AlertDialog? = null

    private var updateDeviceId: String = ""

    private val binding : PrivacyModeCardFragmentBinding
        get() = viewBinding as PrivacyModeCardFragmentBinding
    /**
     * Built through AndroidViewModelFactory with the GlobalApp instance as the application.
     */
    private val viewModel: DeviceViewModel by viewModels(factoryProducer = {
        ViewModelProvider.AndroidViewModelFactory.getInstance(GlobalApp.get() as GlobalApp)
    })

    override fun getCardId(): Int = 12

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = PrivacyModeCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun observeData() {
        viewModel.getLastSeen().observe(viewLifecycleOwner) { updateTimeLeft(it) }
        viewModel.getState().observe(viewLifecycleOwner, loadStateObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerBinding.root.setOnClickListener { onPrivacyCardClick(it) }
    }

    private fun onPrivacyCardClick(view: View) {
        AdobeAnalytics.trackAction("ActivityBOXPrivateMode", "app:central:activity")
        // With no connected device or no profile, the tap does nothing beyond the analytics call.
        viewModel.getConnectedDevice()?.run {
            profile?.run {
                if (!supportsVersion("2.1.53")) {
                    showUpdateAlert(deviceId)
                    // run is inline, so this returns from onPrivacyCardClick itself and skips
                    // navigation.
                    return
                }
                // A missing value counts as 0, which sends the user to PrivacyModeFragment.
                val timeLeft = viewModel.getLastSeen().value ?: 0L
                if (timeLeft > 0) {
                    val bundle = Bundle()
                    bundle.putString(BaseFragment.DEVICE_ID_ARG, deviceId)
                    // The remaining seconds travel with the device id so the disable screen can
                    // show them.
                    bundle.putLong("ARG_KEY_TIME_LEFT", timeLeft)
                    mainActivity?.openFragment(PrivateModeDisableFragment::class.java, bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putString(BaseFragment.DEVICE_ID_ARG, deviceId)
                    mainActivity?.openFragment(PrivacyModeFragment::class.java, bundle)
                }
            }
        }
    }

    private fun showUpdateAlert(deviceId: String) {
        AdobeAnalytics.trackState("app:central:activity:privatemode:updatealert")
        // Built once and reused; its Update button uses the deviceId passed on the latest call.
        updateDeviceId = deviceId
        if (updateDialog == null) {
            updateDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.device_not_updatable_version_title)
                .setMessage(R.string.device_not_updatable_version_message)
                .setCancelable(false)
                .setNegativeButton(R.string.update_alert_ignore) { di, i -> onAlertIgnoreClick(di, i) }
                .setPositiveButton(R.string.update_alert_update) { di, i -> onUpdateClick(updateDeviceId, di, i) }
                .create()
        }
        // Button colours are set after show() because AlertDialog creates its buttons only then.
        // Before that, getButton returns null and the safe calls would skip the tint.
        updateDialog?.show()
        updateDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlight_blue))
        updateDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlight_blue))
    }

    /**
     * Empty handler; the negative button dismisses the dialog on its own.
     */
    private fun onAlertIgnoreClick(di: DialogInterface, i: Int) {}

    private fun onUpdateClick(deviceId: String, di: DialogInterface, i: Int) {
        AdobeAnalytics.trackAction("ActivityBOXPrivateModeUpdate", "app:central:activity")
        val bundle = Bundle()
        bundle.putString(BaseFragment.DEVICE_ID_ARG, deviceId)
        // Tells BoxAboutFragment that it was opened from this alert.
        bundle.putBoolean("FROM_ALERT", true)
        mainActivity?.openFragment(BoxAboutFragment::class.java, bundle)
    }

    /**
     * Non-positive input shows the default layout instead.
     */
    private fun updateTimeLeft(timeLeftInSeconds: Long) {
        if (timeLeftInSeconds > 0) {
            hideView(binding.headerBinding.defaultLayout)
            showView(binding.headerBinding.timeLeftLayout)
            val timeRemaining = binding.headerBinding.timeLeftLayout.findViewById<TextView>(R.id.private_mode_timeleft)
            // Example: 5400 s gives 1 hour, then the remaining 1800 s convert to 30 minutes, shown
            // as hours and minutes. 7200 s gives 2 hours and 0 minutes, shown as hours only.
            val hours = TimeUnit.SECONDS.toHours(timeLeftInSeconds)
            if (hours > 0L) {
                val minutes = TimeUnit.MINUTES.convert(timeLeftInSeconds - TimeUnit.HOURS.toSeconds(hours), TimeUnit.SECONDS)
                if (minutes > 0L) {
                    timeRemaining?.text = getString(R.string.time_left_hours_minutes, hours, minutes)
                } else {
                    timeRemaining?.text = getString(R.string.time_left_hours, hours)
                }
            } else {
                // Under an hour only minutes show, rounded down: 3599 s shows 59 and 45 s shows 0.
                val minutes = TimeUnit.MINUTES.convert(timeLeftInSeconds, TimeUnit.SECONDS)
                timeRemaining?.text = getString(R.string.time_left_minutes, minutes)
            }
        } else {
            hideView(binding.headerBinding.timeLeftLayout)
            showView(binding.headerBinding.defaultLayout)
        }
        // Runs for every value, positive or not, so the card leaves its loading state as soon as
        // any time value arrives.
        handleLoadState(LoadState.Done)
    }
}
