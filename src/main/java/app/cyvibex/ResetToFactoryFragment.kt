/*
 * Shows the reset-to-factory screen: a looping five-phase server and checkmark animation plus a
 * contact-support button. The button tracks one of two analytics events, chosen by
 * QuadeTixActivity's up-and-running flag. It then starts the phone support call if an activity is
 * attached. The animator is not kept in a field, so it stops itself on the first frame after the
 * fragment is no longer added.
 */
package app.cyvibex

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import app.analytics.AdobeAnalytics
import app.analytics.QuadeTixStep
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixResetBinding
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.QuadeTixActivity

class ResetToFactoryFragment : BaseSetupFragment() {

    private val binding: FragmentQuadeTixResetBinding get() = viewBinding as FragmentQuadeTixResetBinding

    private fun onContactSupportClicked(view: View) {
        // When the flag is set, the box-reset analytics action is sent. Otherwise the setup step
        // event is tracked under RESET_TO_FACTORY.
        if (QuadeTixActivity.Companion.isUpAndRunningFlag()) {
            AdobeAnalytics.trackAction("BoxResetContactSupport", "app:central:box:reset")
        } else {
            QuadeTixStep.NextStep.getConfirmSendLogs().track(SetupStep.RESET_TO_FACTORY)
        }
        val activity = activity
        // The event is tracked even when no activity is attached; only the call is skipped.
        if (activity != null) {
            SetupUtils.callPhoneSupport(activity)
        }
    }

    private fun startAnimation() {
        // Linear 0..5000 over 5000 ms, so the value tracks the milliseconds into the cycle across
        // five 1000 ms phases. The ranges share their ends, and the first matching branch wins.
        // For example, 2500 selects the third branch and shows ic_setup_reset_checkmark_two.
        val source = ValueAnimator.ofInt(0, 5000)
        source.interpolator = LinearInterpolator()
        source.duration = 5000L
        source.repeatMode = ValueAnimator.RESTART
        source.repeatCount = ValueAnimator.INFINITE
        source.addUpdateListener { animation ->
            if (isAdded) {
                try {
                    val value = animation.animatedValue
                    when {
                        value in 0..1000 -> {
                            binding.iconB.isVisible = false
                            binding.iconA.setImageResource(R.drawable.ic_server_off)
                        }
                        value in 1000..2000 -> {
                            binding.iconB.isVisible = true
                            binding.iconB.setImageResource(R.drawable.ic_setup_reset_checkmark)
                            binding.iconA.setImageResource(R.drawable.ic_server_on_one)
                        }
                        value in 2000..3000 -> binding.iconB.setImageResource(R.drawable.ic_setup_reset_checkmark_two)
                        value in 3000..4000 -> binding.iconB.setImageResource(R.drawable.ic_setup_reset_checkmark_three)
                        value in 4000..5000 -> binding.iconB.setImageResource(R.drawable.ic_setup_reset_checkmark_four)
                    }
                } catch (error: OutOfMemoryError) {
                    // The frame is skipped when its image cannot be loaded
                }
            } else {
                // The animator is held nowhere else, so this is the only place in this class that
                // stops its infinite repeat.
                source.removeAllListeners()
                source.cancel()
            }
        }
        source.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentQuadeTixResetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonPrimary.setOnClickListener {
            onContactSupportClicked(it)
        }
        startAnimation()
    }

    companion object
}
