/*
 * Drives the ISP help screen with a two-stage modem animation that switches between a working and
 * a failed connection every 1.5 seconds. onCreateView stores the layout in the base class's
 * viewBinding. onViewCreated resolves the activity-scoped shared model, builds one row per link
 * entry, wires the finish button and starts the animator. The animator is referenced only inside
 * startAnimation.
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
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixIspSetupBinding
import app.binding.SimpleTextBinding
import app.quadetix.QuadeTixSharedViewModel
import app.common2.DialogHelper
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R

/**
 * Lists the support links from SetupUtils.getLocalizedStrings(activity, false) under an endless modem
 * animation. The finish button tracks the event and closes the host activity.
 */
class IspSetupFragment : BaseSetupFragment() {
    private val binding get() = viewBinding as FragmentQuadeTixIspSetupBinding
    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    private fun startAnimation() {
        // Counts 0 to 2000 over 3 seconds, so each 1000-wide band lasts 1.5 seconds. The value
        // 1500 arrives about 2.25 seconds into a cycle.
        val valueAnimator = ValueAnimator.ofInt(0, 2000).apply {
            interpolator = LinearInterpolator()
            duration = 3_000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // The loop never ends by itself, so it stops here. Once isAdded is false, the
                // animator drops its listeners and cancels before it touches the binding.
                if (!this@IspSetupFragment.isAdded) {
                    removeAllListeners()
                    cancel()
                    return@addUpdateListener
                }
                // The value 1000 sits in both ranges and goes to the first, since when stops at
                // its first match.
                when (animatedValue) {
                    in 0..1000 -> {
                        // Working stage: full opacity, no error badge and a blue arrow. This
                        // restores what the failure stage changed.
                        binding.boxImage.alpha = 1F
                        binding.modemImage.alpha = 1F
                        binding.errorIcon.visibility = View.GONE
                        binding.modemImage.setImageResource(R.drawable.ic_internet_modem)
                        binding.arrowImage.setImageResource(R.drawable.ic_internet_modem_arrow_blue)
                    }
                    in 1000..2000 -> {
                        // Failure stage: box and modem fade to 0.4, and the cloud image and red
                        // arrow appear with the error badge.
                        binding.boxImage.alpha = 0.4F
                        binding.modemImage.setImageResource(R.drawable.ic_internet_modem_cloud)
                        binding.modemImage.alpha = 0.4F
                        binding.errorIcon.visibility = View.VISIBLE
                        binding.arrowImage.setImageResource(R.drawable.ic_internet_modem_arrow_red)
                    }
                }
            }
        }
        valueAnimator.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentQuadeTixIspSetupBinding.inflate(inflater, container, false)
        return this.binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One listener serves the row, label and divider of every entry. It reads the URL from the
        // tapped view's own tag and ignores tags that aren't Strings.
        val onClickListener = View.OnClickListener {
            val url = it.tag as? String
            if (url != null) {
                DialogHelper.openLink(url, activity, true)
            }
        }
        val hostActivity = activity
        if (hostActivity != null) {
            sharedViewModel = ViewModelProvider(hostActivity).get(QuadeTixSharedViewModel::class.java)
            // Each key becomes a row's text and each value the tag on its row, label and divider,
            // so the shared listener can open it.
            for ((key, value) in SetupUtils.getLocalizedStrings(hostActivity, false)) {
                val binding = SimpleTextBinding.inflate(LayoutInflater.from(hostActivity))
                binding.label.setText(key)
                binding.divider.tag = value
                binding.root.tag = value
                binding.label.tag = value
                this.binding.linksContainer.addView(binding.root)
                binding.root.setOnClickListener(onClickListener)
                binding.label.setOnClickListener(onClickListener)
                binding.divider.setOnClickListener(onClickListener)
            }
        }
        // Tracks the box-active finish event for the ISP step before closing the activity.
        this.binding.finishButton.setOnClickListener {
            QuadeTixStep.FinishStep.getBoxActiveFinish().track(SetupStep.ISP)
            activity?.finish()
        }
        startAnimation()
    }
}
