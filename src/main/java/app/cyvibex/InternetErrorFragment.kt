/*
 * Shows the internet-error step: a blink animation driven by a TimeAnimator, a send-logs button
 * that jumps the shared index to SUPPORT, and a contact-support button that shows a spinner and
 * advances the step. The timer starts in onViewCreated and is cancelled in onDestroyView. refresh
 * flips the spinner state tracked by isLoading.
 */
package app.cyvibex

import android.animation.TimeAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixInternetErrorBinding
import app.quadetix.QuadeTixSharedViewModel
import app.setupbox.SetupStep
import java.util.concurrent.TimeUnit

class InternetErrorFragment : BaseSetupFragment(), Refreshable {
    private val binding get() = viewBinding as FragmentQuadeTixInternetErrorBinding
    private lateinit var sharedViewModel: QuadeTixSharedViewModel
    private var timeAnimator: TimeAnimator? = null
    private var isLoading = false

    private fun startTimer() {
        val blinkOn = TimeUnit.SECONDS.toMillis(3).toInt()
        val blinkOff = TimeUnit.SECONDS.toMillis(2).toInt()
        timeAnimator = TimeAnimator().apply {
            setTimeListener { _, totalTime, _ ->
                when (totalTime % blinkOn < blinkOff) {
                    false -> {
                        binding.blinkIcon.visibility = View.VISIBLE
                        binding.blinkOverlay.visibility = View.VISIBLE
                        binding.steadyIcon.visibility = View.GONE
                    }
                    true -> {
                        binding.blinkIcon.visibility = View.GONE
                        binding.blinkOverlay.visibility = View.GONE
                        binding.steadyIcon.visibility = View.VISIBLE
                    }
                }
            }
        }
        timeAnimator?.start()
    }

    private fun stopTimer() {
        timeAnimator?.cancel()
    }

    private fun showLoading() {
        isLoading = true
        // INVISIBLE keeps the button's space in the layout, so showing the spinner doesn't shift
        // nearby views.
        binding.secondaryButton.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        isLoading = false
        binding.progressBar.visibility = View.INVISIBLE
        binding.secondaryButton.visibility = View.VISIBLE
    }

    /**
     * Toggles rather than resets: a call while loading hides the spinner, and any other call shows
     * it.
     */
    override fun refresh() {
        if (isLoading) hideLoading() else showLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentQuadeTixInternetErrorBinding.inflate(inflater, container, false)
        return this.binding.getRoot()
    }

    /**
     * Cancelling here keeps the time listener from reading binding after the view is gone.
     */
    override fun onDestroyView() {
        stopTimer()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hostActivity = activity
        if (hostActivity != null) {
            // Both click handlers read sharedViewModel, so they depend on this assignment having
            // run.
            sharedViewModel = ViewModelProvider(hostActivity).get(QuadeTixSharedViewModel::class.java)
        }

        binding.actionButton.setOnClickListener {
            QuadeTixStep.NextStep.getConfirmSendLogs().track(SetupStep.INTERNET_ERROR)
            sharedViewModel.setIndex(SetupStep.SUPPORT.ordinal)
        }
        binding.secondaryButton.setOnClickListener {
            showLoading()
            QuadeTixStep.NextStep.getContactSupport().track(SetupStep.INTERNET_ERROR)
            sharedViewModel.advanceStep()
        }

        startTimer()
    }
}
