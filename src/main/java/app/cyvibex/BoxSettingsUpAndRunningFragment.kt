/*
 * Setup screen that offers two paths, ISP and BRIDGE, while an image pulses. Each button first
 * tracks an analytics step, then sets the shared ViewModel's index to that step's ordinal, where
 * anything that observes the index sees the choice.
 */
package app.cyvibex

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import app.analytics.QuadeTixStep
import app.quadetix.QuadeTixSharedViewModel
import app.setupbox.SetupStep
import com.lantavia.centralmgmt.databinding.FragmentBoxSettingsUpAndRunningBinding

class BoxSettingsUpAndRunningFragment : BaseSetupFragment() {

    /**
     * Scoped to the host activity, so it is the same instance that other fragments get from
     * ViewModelProvider on that activity.
     */
    private val viewModel: QuadeTixSharedViewModel by activityViewModels()

    private val binding: FragmentBoxSettingsUpAndRunningBinding
        get() = viewBinding as FragmentBoxSettingsUpAndRunningBinding

    private fun onIspClick(view: View) {
        QuadeTixStep.NextStep.getBoxActiveIspRouter().track(SetupStep.UP_AND_RUNNING)
        viewModel.setIndex(SetupStep.ISP.ordinal)
    }

    private fun onBridgeClick(view: View) {
        QuadeTixStep.NextStep.getBoxActivePersonalRouter().track(SetupStep.UP_AND_RUNNING)
        viewModel.setIndex(SetupStep.BRIDGE.ordinal)
    }

    /**
     * Fades imageRight from full opacity to 0.4 over 2000 ms and back, repeating forever, so one
     * full pulse lasts 4 seconds.
     */
    private fun startAlphaAnimation() {
        ObjectAnimator.ofFloat(binding.imageRight, View.ALPHA, 1f, 0.4f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            duration = 2000L
            start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentBoxSettingsUpAndRunningBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonFirst.setOnClickListener { onIspClick(it) }
        binding.buttonSecond.setOnClickListener { onBridgeClick(it) }

        startAlphaAnimation()
    }
}
