/*
 * Setup screen for an expired subscription that offers activate and close buttons, plus a contact
 * button when a purchase URL is known. Activate moves the shared setup ViewModel to the
 * ACTIVATE_SUBSCRIPTION step. Close marks onboarding completed and finishes the activity. Contact
 * passes the URL to DialogHelper.showLink. Every click tracks its analytics step first.
 */
package app.cyvibex

import androidx.lifecycle.ViewModelProvider
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.analytics.QuadeTixStep
import app.quadetix.QuadeTixSharedViewModel
import app.common2.DialogHelper
import app.common2.hideView
import app.common2.showView
import app.connect.ReportApi
import app.setupbox.SetupStep
import app.subscription.SubsHelper
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixSubscriptionExpiredBinding
import com.lantavia.centralmgmt.main.QuadeTixActivity
import java.util.concurrent.TimeUnit

class BoxSubscriptionExpiredFragment : BaseSetupFragment() {

    private val binding: FragmentQuadeTixSubscriptionExpiredBinding
        get() = viewBinding as FragmentQuadeTixSubscriptionExpiredBinding

    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    private fun onActivateClick(view: View) {
        QuadeTixStep.NextStep.getNoSubscriptionActivationCode().track(SetupStep.SUBSCRIPTION_EXPIRED)
        sharedViewModel.setIndex(SetupStep.ACTIVATE_SUBSCRIPTION.ordinal)
    }

    /**
     * When the fragment is detached, only the tracking runs. The session flag and the onboarding
     * report are set before finish, so they are in place when the activity closes.
     */
    private fun onCloseClick(view: View) {
        QuadeTixStep.FinishStep.getNoSubscriptionPopupFinish().track(SetupStep.SUBSCRIPTION_EXPIRED)
        activity?.let { hostActivity ->
            QuadeTixActivity.Companion.setSessionFlag(true)
            ReportApi.INSTANCE.setOnboardingCompleted(hostActivity, true, null)
            hostActivity.finish()
        }
    }

    /**
     * The link is captured when the listener is set in onViewCreated, so later changes to
     * buyBoxUrl do not reach it. The context check skips the dialog while the fragment is
     * detached.
     */
    private fun onContactClick(link: String, view: View) {
        QuadeTixStep.NextStep.getContactSupport().track(SetupStep.SUBSCRIPTION_EXPIRED)
        context?.let {
            DialogHelper.showLink(link, activity, true)
        }
    }

    private fun startAlphaAnimation() {
        // Two seconds converts to 2000 ms. With REVERSE the alpha goes from 1 to 0.4 and back, a
        // 4-second pulse that never stops.
        val duration = TimeUnit.SECONDS.toMillis(2)
        ObjectAnimator.ofFloat(binding.imageTwo, View.ALPHA, 1f, 0.4f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            this.duration = duration
            start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentQuadeTixSubscriptionExpiredBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { hostActivity ->
            sharedViewModel =
                ViewModelProvider(hostActivity).get(QuadeTixSharedViewModel::class.java)
        }
        binding.buttonOne.setOnClickListener { onActivateClick(it) }
        binding.buttonTwo.setOnClickListener { onCloseClick(it) }

        // The third button is shown only when buyBoxUrl is non-null; otherwise it is hidden and
        // gets no click listener.
        SubsHelper.INSTANCE.buyBoxUrl?.let { link ->
            showView(binding.buttonThree)
            binding.buttonThree.setOnClickListener { onContactClick(link, it) }
        } ?: hideView(binding.buttonThree)

        startAlphaAnimation()
    }
}
