/*
 * Shows the power-on-modem setup step. It inflates its layout, fetches the activity-scoped shared
 * view model and loops a two-frame modem illustration. The next button logs an analytics step,
 * then sets the shared index to the connect-to-internet step. The running animator is kept in
 * modemAnimator so that onDestroyView can cancel it.
 */
package app.cyvibex

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import app.R
import com.lantavia.centralmgmt.databinding.PowerOnModemBinding
import app.quadetix.QuadeTixSharedViewModel
import app.setupbox.SetupStep
import app.analytics.QuadeTixStep

class PowerOnModemFragment: BaseSetupFragment() {

    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    /**
     * Set by startAnimation and cleared in onDestroyView, so it is non-null only while a view
     * exists.
     */
    private var modemAnimator: ValueAnimator? = null

    /**
     * Casts the base class's viewBinding on each read, so it is valid only after onCreateView has
     * stored a PowerOnModemBinding.
     */
    private val binding: PowerOnModemBinding
        get() = viewBinding as PowerOnModemBinding

    private fun onConnectClicked(@Suppress("UNUSED_PARAMETER") unused: View) {
        // The step is tracked before setIndex. The target is the enum ordinal of
        // CONNECT_TO_INTERNET, so reordering SetupStep changes where this step leads.
        QuadeTixStep.NextStep.getPowerOnIspNext().track(SetupStep.POWER_ON_MODEM)
        sharedViewModel.setIndex(SetupStep.CONNECT_TO_INTERNET.ordinal)
    }

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View {
        viewBinding = PowerOnModemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Activity-scoped, so every setup step shares one QuadeTixSharedViewModel; the click
            // handler depends on this assignment having run.
            sharedViewModel = ViewModelProvider(it).get(QuadeTixSharedViewModel::class.java)
        }
        binding.nextButton.setOnClickListener(::onConnectClicked)
        startAnimation()
    }

    override fun onDestroyView() {
        // Cancelled before super.onDestroyView, so the endless animation stops along with the
        // view. Nulling the field releases the animator.
        modemAnimator?.cancel()
        modemAnimator = null
        super.onDestroyView()
    }

    // Loops every 3 seconds: first second shows the modem, the rest the powered-on modem
    private fun startAnimation() {
        val animator = ValueAnimator.ofInt(0, 3_000).apply {
            interpolator = LinearInterpolator()
            duration = 3_000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }.apply {
            addUpdateListener{
                // The animator repeats forever and is cancelled when the view is destroyed; it also
                // stops itself once the fragment is detached instead of touching the binding.
                if(!isAdded) {
                    removeAllListeners()
                    cancel()
                } else {
                    // The frames flip at 1000. From 0 to 1000 the highlight is hidden over the
                    // plain modem, and from 1001 to 3000 it shows over the powered-on modem. The
                    // value 1000 itself takes the first branch.
                    when(it.animatedValue) {
                        in 0..1_000 -> {
                            binding.highlightView.visibility = View.GONE
                            binding.illustrationImage.setImageResource(R.drawable.illustration_modem)
                        }
                        in 1_000..3_000 -> {
                            binding.highlightView.visibility = View.VISIBLE
                            binding.illustrationImage.setImageResource(R.drawable.illustration_power_on_modem)
                        }
                    }
                }
            }
        }
        modemAnimator = animator
        animator.start()
    }

}
