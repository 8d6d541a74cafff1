/*
 * Shows the power-off-modem step: a looping two-stage modem animation and a next button that moves
 * the shared index to CONNECT_TO_WIFI and marks the box as connected. onViewCreated resolves the
 * activity-scoped shared model, wires the button and starts the animator. The animator's own
 * listener stops it once the fragment is detached.
 */
package app.cyvibex

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixPowerOffModemBinding
import app.quadetix.QuadeTixSharedViewModel
import app.setupbox.SetupStep
import com.lantavia.centralmgmt.R

class PowerOffModemFragment : BaseSetupFragment() {
    private val binding get() = viewBinding as FragmentQuadeTixPowerOffModemBinding
    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    private fun startAnimation() {
        // Counts 0 to 3000 over 3 seconds, about one unit per millisecond. The first second shows
        // the plain modem and the next two show the error badge; the value 1000 takes the first
        // branch, as the first match.
        val valueAnimator = ValueAnimator.ofInt(0, 3000).apply {
            interpolator = LinearInterpolator()
            duration = 3_000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // The loop never ends by itself. Once isAdded is false, it drops its listeners
                // and cancels before it touches the binding.
                if (!this@PowerOffModemFragment.isAdded) {
                    removeAllListeners()
                    cancel()
                    return@addUpdateListener
                }
                when (animatedValue) {
                    in 0..1000 -> {
                        binding.errorIcon.visibility = View.GONE
                        binding.modemImage.setImageResource(R.drawable.ic_internet_off)
                    }
                    in 1000..3000 -> {
                        binding.errorIcon.visibility = View.VISIBLE
                        binding.modemImage.setImageResource(R.drawable.ic_internet_no_subscription)
                    }
                }
            }
        }
        valueAnimator.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentQuadeTixPowerOffModemBinding.inflate(inflater, container, false)
        return this.binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hostActivity = activity
        if (hostActivity != null) {
            // Scoped to the host activity, so the index and flag set below reach the other setup
            // fragments that fetch the same model.
            sharedViewModel = ViewModelProvider(hostActivity).get(QuadeTixSharedViewModel::class.java)
        }
        // Tracks the event, then sets the index before setting boxConnectedLiveData to true.
        binding.nextButton.setOnClickListener {
            QuadeTixStep.NextStep.getNoSubscriptionGetSubscription().track(SetupStep.POWER_OFF_MODEM)
            sharedViewModel.setIndex(SetupStep.CONNECT_TO_WIFI.ordinal)
            sharedViewModel.boxConnectedLiveData.value = true
        }
        startAnimation()
    }
}
