/*
 * Shows a connect-to-internet step with a looping two-phase image animation and a button that
 * hands control to the activity-scoped QuadeTixSharedViewModel. onViewCreated fetches that view
 * model, copies its commandRunning flag into connected, clears needsReset, tints the progress bar
 * and starts the TimeAnimator. Clicking the button tracks the step and switches the panel to the
 * progress bar at once. One second later it calls executeCommand(2, 0, null). If a command was
 * already running when the view was created, the panel starts in the connected look.
 */
package app.cyvibex

import android.animation.TimeAnimator
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import app.binding.ProgressPanelBinding
import app.quadetix.QuadeTixSharedViewModel
import androidx.core.content.ContextCompat
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import java.util.concurrent.TimeUnit

class ConnectToInternetFragment : BaseSetupFragment() {

    private val binding get() = viewBinding as ProgressPanelBinding

    /**
     * Assigned in onViewCreated only when an activity is attached. navigateNext throws
     * UninitializedPropertyAccessException if it was never set.
     */
    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    private var timeAnimator: TimeAnimator? = null

    /**
     * Set on click, and also restored from commandRunning so a recreated view keeps the progress
     * look.
     */
    private var connected = false

    private fun onConnectClicked(view: View) {
        QuadeTixStep.NextStep.getChooseStaticIpNext().track(SetupStep.CONNECT_TO_INTERNET)
        // The Handler binds to the calling thread's looper. navigateNext therefore runs on the
        // main thread 1000 ms after the click, while showConnected has already switched the panel.
        Handler().postDelayed({
            navigateNext()
        }, 1000)
        showConnected()
    }

    private fun navigateNext() {
        sharedViewModel.executeCommand(2, 0, null)
    }

    private fun startProgressAnimation() {
        // Cycle of 3000 ms with the switch at 2000 ms. For example, totalTime 7500 gives 7500 %
        // 3000 = 1500 < 2000, so imageFour is hidden and bg_in_box_five shows. From 2000 to 2999
        // ms imageFour appears with bg_in_box_seven.
        val duration = TimeUnit.SECONDS.toMillis(3).toInt()
        val stopPosition = TimeUnit.SECONDS.toMillis(2).toInt()
        timeAnimator = TimeAnimator()
        timeAnimator?.setTimeListener { animation, totalTime, deltaTime ->
            val animationPosition = (totalTime % duration).toInt()
            if (animationPosition < stopPosition) {
                binding.imageFour.isVisible = false
                binding.imageThree.setImageResource(R.drawable.bg_in_box_five)
            } else {
                binding.imageFour.isVisible = true
                binding.imageThree.setImageResource(R.drawable.bg_in_box_seven)
            }
        }
        timeAnimator?.start()
    }

    private fun showConnected() {
        connected = true
        binding.actionButton.isVisible = false
        binding.progressBar.isVisible = true
    }

    private fun stopAnimation() {
        // Called from onDestroyView so the time listener stops touching the binding after the view
        // is gone.
        timeAnimator?.cancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = ProgressPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        stopAnimation()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            sharedViewModel = ViewModelProvider(it).get(QuadeTixSharedViewModel::class.java)
            connected = sharedViewModel.commandRunning
            sharedViewModel.needsReset = false
        }
        binding.progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.progress_bar_primary),
            PorterDuff.Mode.MULTIPLY
        )
        binding.actionButton.setOnClickListener {
            onConnectClicked(it)
        }
        startProgressAnimation()
        SetupUtils.setTextWithIcons(activity, binding.captionText, R.string.setup_connect_static_ip_hint_text, R.drawable.ic_setup_light, 0)
        if (connected) {
            showConnected()
        }
    }
}
