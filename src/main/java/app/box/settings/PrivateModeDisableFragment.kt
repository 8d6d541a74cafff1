/*
 * Shows how much private-mode time is left and lets the user end it. onActivityCreated reads the
 * seconds left from the arguments, then builds the status text and click handler. A click swaps
 * the button for a progress bar and asks DeviceApi to set privacy mode to 0. On success,
 * DisableCallback zeroes the stored time and, unless instance state has been saved, opens
 * PrivacyModeFragment; on error it restores the button.
 */
package app.box.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.analytics.AdobeAnalytics
import app.connect.DataError
import app.connect.DeviceApi
import app.connect.ResultListener
import app.dashboard.DashboardFragment
import app.box.BoxConnectionManager
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentDisablePrivacyModeBinding
import java.util.concurrent.TimeUnit

class PrivateModeDisableFragment : BaseFragment() {

    /**
     * Seconds of private mode remaining; 0 when the argument is missing.
     */
    private var timeLeft: Long = 0
    /**
     * Set in onSaveInstanceState and cleared in onResume, so DisableCallback can tell whether
     * navigating is still allowed.
     */
    private var stateSaved = false

    private val binding get() = bindingRef as FragmentDisablePrivacyModeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRef = FragmentDisablePrivacyModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupViews() {

        pageTitle = getString(R.string.private_mode)
        binding.secondaryText.setText(R.string.you_can_end_private_mode)
        binding.actionButton.visibility = View.VISIBLE
        binding.statusText.visibility = View.VISIBLE
        binding.primaryText.setText(R.string.private_mode_disable)

        // Example: 5400 s gives 1 hour, and the remaining 1800 s gives 30 minutes, so the
        // hours-and-minutes text is used. 3600 s gives 0 minutes, so the hours-only text is used.
        // Both conversions truncate, so 59 s shows 0 minutes.
        val hoursLeft = TimeUnit.SECONDS.toHours(timeLeft)
        if (hoursLeft > 0) {
            val minutesLeft = TimeUnit.SECONDS.toMinutes(timeLeft - TimeUnit.HOURS.toSeconds(hoursLeft))
            if (minutesLeft > 0) binding.statusText.text = String.format(getString(R.string.private_mode_hours_and_minutes_remaining), hoursLeft, minutesLeft)
            else binding.statusText.text = String.format(getString(R.string.private_mode_hours_remaining), hoursLeft)
        } else {
            val minutesLeft = TimeUnit.SECONDS.toMinutes(timeLeft)
            binding.statusText.text = String.format(getString(R.string.private_mode_minutes_remaining), minutesLeft)
        }

        binding.actionButton.setOnClickListener { _ ->
            showProgress()
            AdobeAnalytics.trackAction("ActivityBOXPrivateModeDisable", "app:central:activity:privatemodeenabled")
            // The value 0 asks the device to turn privacy mode off. The callback keeps a reference
            // to this fragment to update it later.
            DeviceApi.actions.setPrivacyMode(activity, deviceId, "com.lantavia.boxse", 0, DisableCallback(this))
        }

    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        binding.actionButton.visibility = View.GONE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.INVISIBLE
        binding.actionButton.visibility = View.VISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AdobeAnalytics.trackState("app:central:activity:privatemodeenabled")
        timeLeft = arguments?.getLong("ARG_KEY_TIME_LEFT") ?: 0
        setupViews()
    }

    /**
     * Clears the whole back stack only if a DashboardFragment is found in this manager. It returns
     * true in every case, so the back press is always consumed.
     */
    override fun handleBackPress(): Boolean {
        (fragmentManager?.findFragmentByTag(DashboardFragment::class.java.simpleName))?.let {
            mainActivity?.resetToolbar()
            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    private class DisableCallback(val fragment: PrivateModeDisableFragment) : ResultListener {

        override fun onSuccess(result: Any?) {
            // The stored time is cleared before the stateSaved check, so it is reset even when
            // navigation is skipped.
            BoxConnectionManager.INSTANCE.setTimeLeft(0)
            // Navigating after the state was saved would fail
            if (fragment.stateSaved) return
            val bundle = Bundle().apply {
                putString(DEVICE_ID_ARG, fragment.deviceId)
            }
            // Runs any queued fragment transactions before the new navigation is requested.
            fragment.mainActivity?.supportFragmentManager?.executePendingTransactions()
            fragment.mainActivity?.navigateTo(PrivacyModeFragment::class.java, bundle)
        }

        override fun onError(error: DataError) {
            // The isAdded check keeps the callback from touching views after the fragment has been
            // detached.
            if (fragment.isAdded) fragment.hideProgress()
        }

    }

    companion object
}
