/*
 * Shows the setup-complete screen with three buttons. Two of them move the shared setup flow to
 * the ISP or BRIDGE step, and the primary button finishes onboarding and closes the activity. A
 * companion flag set through setSubscriptionExpired sends the primary button to the
 * subscription-expired step instead. An icon pulses from view creation until onDestroyView cancels
 * the animator.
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
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixUpAndRunningBinding
import app.quadetix.QuadeTixSharedViewModel
import app.connect.ReportApi
import app.setupbox.SetupStep
import com.lantavia.centralmgmt.main.QuadeTixActivity

class UpAndRunningFragment : BaseSetupFragment() {

    companion object {
        /**
         * Shared by all instances and read when the button is tapped, not when the view is
         * created, so a change made any time before the tap takes effect.
         */
        private var subscriptionExpired: Boolean = false

        fun setSubscriptionExpired(expired: Boolean) {
            subscriptionExpired = expired
        }
    }

    private val sharedViewModel: QuadeTixSharedViewModel by activityViewModels()

    private var pulseAnimator: ObjectAnimator? = null

    private val binding: FragmentQuadeTixUpAndRunningBinding
        get() = viewBinding as FragmentQuadeTixUpAndRunningBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentQuadeTixUpAndRunningBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cancels the endlessly repeating animator before the view is released, so it stops driving
     * the old view. Nulling it lets the next view start a fresh one.
     */
    override fun onDestroyView() {
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.secondaryButton.setOnClickListener { onIspClicked(it) }
        binding.tertiaryButton.setOnClickListener { onBridgeClicked(it) }
        binding.primaryButton.setOnClickListener { onContinueClicked(it) }
        startPulseAnimation()
    }


    private fun onIspClicked(view: View) {
        QuadeTixStep.NextStep.getBoxActiveIspRouter().track(SetupStep.UP_AND_RUNNING)
        sharedViewModel.setIndex(SetupStep.ISP.ordinal)
    }

    private fun onBridgeClicked(view: View) {
        QuadeTixStep.NextStep.getBoxActivePersonalRouter().track(SetupStep.UP_AND_RUNNING)
        sharedViewModel.setIndex(SetupStep.BRIDGE.ordinal)
    }

    /**
     * The expired path returns before any tracking or finishing. Otherwise the step is tracked
     * first, so a detached fragment still records it and then stops. An attached fragment sets the
     * session flag, reports onboarding as completed and finishes the activity.
     */
    private fun onContinueClicked(view: View) {
        if (subscriptionExpired) {
            sharedViewModel.setIndex(SetupStep.SUBSCRIPTION_EXPIRED.ordinal)
            return
        }
        QuadeTixStep.FinishStep.getBoxActiveFinish().track(SetupStep.UP_AND_RUNNING)
        val act = activity ?: return
        QuadeTixActivity.Companion.setSessionFlag(true)
        ReportApi.INSTANCE.setOnboardingCompleted(act, true, null)
        act.finish()
    }

    /**
     * Fades the icon's alpha linearly from 1 to 0.4 over 2000 ms and then back, repeating forever,
     * so one full pulse takes 4 s.
     */
    private fun startPulseAnimation() {
        pulseAnimator = ObjectAnimator.ofFloat(binding.iconSecondary, View.ALPHA, 1f, 0.4f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            duration = 2000
            start()
        }
    }
}
