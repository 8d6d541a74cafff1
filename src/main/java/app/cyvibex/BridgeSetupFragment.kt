/*
 * Runs the bridge-mode help screen: a looping five-stage icon animation, tappable support link
 * rows and a finish button. onCreateView stores the inflated layout in the base class's
 * viewBinding, which the binding getter casts on each access. onViewCreated then builds the rows,
 * wires the button and starts the animator. Keeping the animator in a field lets onDestroyView
 * stop it before the view goes away.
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
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixBridgeSetupBinding
import app.binding.SimpleTextBinding
import app.quadetix.QuadeTixSharedViewModel
import app.common2.DialogHelper
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R

class BridgeSetupFragment : BaseSetupFragment() {
    private val binding get() = viewBinding as FragmentQuadeTixBridgeSetupBinding
    private lateinit var sharedViewModel: QuadeTixSharedViewModel
    /**
     * Set by startAnimation and nulled on destroy. It is held so onDestroyView can strip its
     * listeners and cancel it.
     */
    private var animator: ValueAnimator? = null

    private fun startAnimation() {
        // Counts 0 to 5000 over 10 seconds and restarts forever, so each 1000-wide band below
        // lasts about 2 seconds. A value of 2500 arrives five seconds into a cycle, in the third
        // stage.
        val valueAnimator = ValueAnimator.ofInt(0, 5000).apply {
            interpolator = LinearInterpolator()
            duration = 10_000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // Stops the endless loop once isAdded is false, before any binding access.
                if (!this@BridgeSetupFragment.isAdded) {
                    removeAllListeners()
                    cancel()
                    return@addUpdateListener
                }
                // The bands share their edges and when takes the first match, so 1000 runs the
                // first branch and 2000 the second. Each branch re-applies its state on every
                // frame in its band. The alphas, images and visibility that middle stages change
                // are reset by the last and first bands.
                when (animatedValue) {
                    in 0..1000 -> {
                        binding.boxLayer.alpha = 0.4f
                        // bringToFront moves a view to the top of its parent, so the last call in
                        // this run ends highest among its siblings.
                        binding.modemLayer.bringToFront()
                        binding.modemImage.bringToFront()
                        binding.computerImage.bringToFront()
                        binding.statusImage.bringToFront()
                        binding.modemImage.setImageResource(R.drawable.ic_modem_off)
                        binding.computerImage.setImageResource(R.drawable.ic_computer_grey)
                        binding.statusImage.visibility = View.GONE
                    }
                    in 1000..2000 -> {
                        binding.modemImage.setImageResource(R.drawable.ic_modem_error)
                        binding.computerImage.alpha = 0.4f
                        binding.statusImage.setImageResource(R.drawable.ic_bridge_mode_modem_error)
                        binding.statusImage.visibility = View.VISIBLE
                    }
                    in 2000..3000 -> {
                        binding.bridgeConnector.visibility = View.VISIBLE
                        binding.modemImage.setImageResource(R.drawable.ic_gateway_on)
                        binding.statusImage.setImageResource(R.drawable.ic_bridge_mode_status_on)
                        binding.boxLayer.alpha = 1f
                        binding.modemLayer.alpha = 0.4f
                        // In the bridge stage the box layer goes up first and the bridge connector
                        // last, so the connector draws over its siblings.
                        binding.boxLayer.bringToFront()
                        binding.boxConnector.bringToFront()
                        binding.modemImage.bringToFront()
                        binding.computerImage.bringToFront()
                        binding.statusImage.bringToFront()
                        binding.bridgeConnector.bringToFront()
                    }
                    in 3000..4000 -> {
                        binding.modemImage.setImageResource(R.drawable.ic_modem_on)
                        binding.statusImage.setImageResource(R.drawable.ic_bridge_mode_bridge)
                    }
                    in 4000..5000 -> {
                        binding.bridgeConnector.visibility = View.GONE
                        binding.statusImage.visibility = View.GONE
                        binding.computerImage.alpha = 1f
                        binding.modemLayer.alpha = 1f
                    }
                }
            }
        }
        valueAnimator.start()
        animator = valueAnimator
    }

    /**
     * Drops the update listener and cancels before super tears down the view, so no later frame
     * reads binding. Nulling the field lets a new view start a fresh animator.
     */
    override fun onDestroyView() {
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentQuadeTixBridgeSetupBinding.inflate(inflater, container, false)
        return this.binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hostActivity = activity
        if (hostActivity != null) {
            sharedViewModel = ViewModelProvider(hostActivity).get(QuadeTixSharedViewModel::class.java)
            // Each entry becomes one row. The key is the shown text, and the value is stored as
            // the tag of the row, its label and its divider, so a tap anywhere on the row opens
            // that value as a link.
            for ((key, value) in SetupUtils.getLocalizedStrings(hostActivity, true)) {
                // Inflated without a parent and then appended to infoRow, so rows appear in the
                // order getLocalizedStrings yields them.
                val binding = SimpleTextBinding.inflate(LayoutInflater.from(hostActivity))
                binding.label.setText(key)
                binding.divider.tag = value
                binding.root.tag = value
                binding.label.tag = value
                this.binding.infoRow.addView(binding.root)
                binding.root.setOnClickListener {
                    // A tag that is missing or not a String makes the tap do nothing.
                    val url = it.tag as? String
                    if (url != null) {
                        DialogHelper.openLink(url, activity, true)
                    }
                }
                binding.label.setOnClickListener {
                    val url = it.tag as? String
                    if (url != null) {
                        DialogHelper.openLink(url, activity, true)
                    }
                }
                binding.divider.setOnClickListener {
                    val url = it.tag as? String
                    if (url != null) {
                        DialogHelper.openLink(url, activity, true)
                    }
                }
            }
        }
        // Tracks the finish event for the BRIDGE step, then closes the host activity instead of
        // moving the shared index.
        binding.actionButton.setOnClickListener {
            QuadeTixStep.FinishStep.getIspRoutersListFinish().track(SetupStep.BRIDGE)
            activity?.finish()
        }
        startAnimation()
        SetupUtils.setTextWithIcons(activity, binding.infoLabelTwo, R.string.need_help_msg, R.drawable.ic_help, 0)
    }
}
