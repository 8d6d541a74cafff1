/*
 * Lets the user pick how long a device's privacy mode should run from four picker choices, and
 * sends that duration through DeviceApi.actions.setPrivacyMode. While the request is pending, the
 * picker is disabled and a progress bar replaces the action button. TimerCallback handles the
 * result. On success it stores the time left in BoxConnectionManager and opens
 * PrivateModeDisableFragment, unless instance state has already been saved; on error it restores
 * the controls. The stateSaved flag, set in onSaveInstanceState and cleared in onResume, guards
 * that navigation.
 */
package app.box.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.analytics.AdobeAnalytics
import app.binding.ScrollPickerBinding
import app.box.BoxConnectionManager
import app.connect.DataError
import app.connect.DeviceApi
import app.connect.ResultListener
import app.dashboard.DashboardFragment
import com.lantavia.centralmgmt.R

class PrivacyModeFragment : BaseFragment() {
    /**
     * The durations are derived once, at construction: oneHour is 3600, sixHours 21600 and
     * twelveHours 43200, all in the same unit as thirtyMinutes.
     */
    private var thirtyMinutes = 1800
    private var oneHour = 2 * thirtyMinutes
    private var sixHours = 6 * oneHour
    private var twelveHours = 12 * oneHour
    /**
     * True from onSaveInstanceState until the next onResume; TimerCallback reads it to decide
     * whether it may navigate.
     */
    private var stateSaved = false

    private val binding get() = bindingRef as ScrollPickerBinding

    /**
     * Holds the chosen duration and the fragment, so the asynchronous result can update both the
     * stored time left and this screen.
     */
    private class TimerCallback(
        duration: Int,
        fragment: PrivacyModeFragment
    ) : ResultListener {
        private val duration = duration
        private val fragment = fragment

        override fun onSuccess(result: Any?) {
            BoxConnectionManager.INSTANCE.setTimeLeft(duration.toLong())

            // Navigating after onSaveInstanceState would fail, so skip it then
            if (!fragment.stateSaved) {
                val bundle = Bundle().apply {
                    putString(DEVICE_ID_ARG, fragment.getDeviceId2())
                    // Passes one less than the requested duration, so one hour gives 3599, while
                    // setTimeLeft above receives the full 3600.
                    putLong("ARG_KEY_TIME_LEFT", (duration - 1).toLong())
                }

                fragment.mainActivity?.openFragment(PrivateModeDisableFragment::class.java, bundle)
            }
        }

        override fun onError(dataError: DataError?) {
            // hideTimerRunning touches the view binding, so it runs only while the view exists;
            // otherwise the spinner state is left as it is.
            if (fragment.view != null) {
                fragment.hideTimerRunning()
            }
        }
    }

    private fun setupViews() {
        // There are four positions, 0 to 3, matching the cases in startPrivacyMode; the
        // private_mode_timer array needs at least four entries to label every position.
        binding.numberPicker.minValue = 0
        binding.numberPicker.maxValue = 3
        binding.numberPicker.displayedValues = resources.getStringArray(R.array.private_mode_timer)
        // The picker starts on position 1, the one-hour choice.
        binding.numberPicker.value = 1
        pageTitle = getString(R.string.private_mode_title)
        binding.secondaryText.setText(R.string.private_mode_body)
        binding.actionButton.visibility = View.VISIBLE
        binding.numberPicker.visibility = View.VISIBLE
        // Without wrapping, scrolling past the last choice does not jump back to the first.
        binding.numberPicker.wrapSelectorWheel = false
        binding.primaryText.setText(R.string.private_mode_description)
        binding.actionButton.setOnClickListener {
            startPrivacyMode()
        }
    }

    private fun showTimerRunning() {
        binding.progressBar.visibility = View.VISIBLE
        // Disabling the picker and hiding the button keep a second request from being sent while
        // one is pending; hideTimerRunning reverses both.
        binding.numberPicker.isEnabled = false
        binding.actionButton.visibility = View.GONE
    }

    private fun hideTimerRunning() {
        // INVISIBLE keeps the progress bar's space in the layout, while the button hidden in
        // showTimerRunning uses GONE.
        binding.progressBar.visibility = View.INVISIBLE
        binding.numberPicker.isEnabled = true
        binding.actionButton.visibility = View.VISIBLE
    }

    override fun handleBackPress(): Boolean {
        // Looks for DashboardFragment with its simple class name as the tag. If it is found, the
        // whole back stack is popped, because a null name with POP_BACK_STACK_INCLUSIVE removes
        // every entry.
        val someFragment = fragmentManager?.findFragmentByTag(DashboardFragment::class.java.simpleName)
        if (someFragment != null) {
            mainActivity?.resetToolbar()
            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // True is returned in both cases, so the press is consumed here even when nothing is
        // popped.
        return true
    }

    private fun startPrivacyMode() {
        showTimerRunning()
        var timerValue: Int
        var analyticValue: String

        // Position 3 and any other value fall to the else branch. For example, position 2 sends
        // 21600 and tracks "6h".
        when(binding.numberPicker.value) {
            0 -> {
                timerValue = thirtyMinutes
                analyticValue = "30m"
            }
            1 -> {
                timerValue = oneHour
                analyticValue = "1h"
            }
            2 -> {
                timerValue = sixHours
                analyticValue = "6h"
            }
            else -> {
                timerValue = twelveHours
                analyticValue = "12h"
            }
        }
        AdobeAnalytics.trackActionWithValue("ActivityBOXPrivateModeEnable", "central.time", analyticValue, "app:central:activity:privatemodedisabled")
        // The same timerValue goes to the request and to TimerCallback, which uses it for the time
        // left after success.
        DeviceApi.actions.setPrivacyMode(requireContext(), getDeviceId2(), "com.lantavia.boxse", timerValue, TimerCallback(timerValue, this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AdobeAnalytics.trackState("app:central:activity:privatemodedisabled")
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingRef = ScrollPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before super; onResume clears the flag again once the fragment is back in the
        // foreground.
        stateSaved = true
        super.onSaveInstanceState(outState)
    }
}
