/*
 * Shows an animated box-removal screen, asks for confirmation in a dialog and reacts to the
 * removal result from BoxRemoveViewModel. Tapping the body text opens the dialog. Confirming
 * tracks the action and calls removeBox(deviceId2). The observed LoadState then updates the status
 * manager and calls onRemoveResult. On success it resets the box id, clears network and view-model
 * state and opens QuadeTixSurveyFragment; on failure it shows an error message. The looping
 * animator starts in onActivityCreated and is cancelled in onDestroyView, and onResume pops the
 * fragment whenever the device is offline.
 */
package app.cyvibex

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AdobeAnalytics
import com.lantavia.centralmgmt.databinding.FragmentBoxRemoveBinding
import app.box.BoxConnectionManager
import app.box.settings.BaseFragment
import app.common2.LoadState
import app.network.NetworkState
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity

class BoxRemoveFragment : BaseFragment() {

    /**
     * Casts bindingRef, which onCreateView assigns; reading it earlier, or after it holds another
     * binding type, throws ClassCastException.
     */
    private val binding get() = bindingRef as FragmentBoxRemoveBinding

    private val viewModel: BoxRemoveViewModel by viewModels()

    /**
     * Kept so onDestroyView can cancel the endlessly repeating animator started in startAnimation.
     */
    private var animator: ValueAnimator? = null

    /**
     * Held as a field and registered with viewLifecycleOwner, so state updates stop arriving once
     * the view is destroyed.
     */
    private val stateObserver = Observer<LoadState> { loadState ->
        handleState(loadState)
    }

    private fun handleState(state: LoadState) {
        // Done means the removal succeeded and Error means it failed. Both hide the
        // status first, and Loading only changes the status work type.
        if (state is LoadState.Done) {
            mainActivity?.statusManager?.resumeOrHide(false)
            // onRemoveResult calls resumeOrHide(false) again, but only while the fragment is
            // added; the call here runs either way.
            onRemoveResult(false)
        } else if (state is LoadState.Error) {
            mainActivity?.statusManager?.resumeOrHide(false)
            onRemoveResult(true)
        } else if (state is LoadState.Loading) {
            mainActivity?.statusManager?.setWorkType(3)
        }
    }

    private fun showConfirmDialog(view: View) {
        val dialog = Dialog(mainActivity)
        dialog.setCancelable(true)
        // The no-title feature is requested before setContentView, which Android requires. The
        // transparent window background lets the dialog layout's own shape show.
        dialog.also { dialog.window?.requestFeature(Window.FEATURE_NO_TITLE) }
            ?.also { it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
            ?.setContentView(R.layout.dialog_box_remove_confirm)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, with height fitted to
        // the content.
        dialog.window?.setLayout(-1, -2)
        dialog.show()
        // The buttons are looked up after show(), once the content view exists; a layout without
        // either id throws NullPointerException here.
        dialog.findViewById<AppCompatButton>(R.id.button_cancel)!!.setOnClickListener {
            dismissDialog(dialog, it)
        }
        dialog.findViewById<AppCompatButton>(R.id.button_action)!!.setOnClickListener {
            onConfirmRemove(dialog, it)
        }
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The outcome does not come back here; it arrives later through loadState and handleState.
     */
    private fun onConfirmRemove(dialog: Dialog, view: View) {
        AdobeAnalytics.trackAction("BoxRemoveNext", "app:central:box:remove")
        viewModel.removeBox(deviceId2)
        dialog.dismiss()
    }

    private fun onContactSupportClicked(view: View) {
        val activity = activity
        // Without an attached activity, neither the analytics event nor the support call happens.
        if (activity != null) {
            AdobeAnalytics.trackAction("BoxRemoveContactSupport", "app:central:box:remove")
            SetupUtils.callPhoneSupport(activity)
        }
    }

    private fun onRemoveResult(error: Boolean) {
        // Skips all work when the fragment is no longer attached, so mainActivity and the survey
        // navigation are only touched while it is added.
        if (isAdded) {
            mainActivity?.statusManager?.resumeOrHide(false)
            if (error) {
                mainActivity?.showMessageRes(R.string.box_remove_error)
            } else {
                // On success the box id, network state and view-model state are cleared before the
                // survey screen opens.
                BoxConnectionManager.INSTANCE.resetBoxId()
                NetworkState.clear()
                viewModel.clearState()
                mainActivity?.startActivityFor(QuadeTixSurveyFragment::class.java, null)
            }
        }
    }

    private fun startAnimation() {
        // Linear 0..4000 over 4000 ms, so the value tracks the milliseconds into each cycle and
        // splits it into four 1000 ms phases. For example, at 1500 ms the value is 1500 and the
        // second branch shows iconOne with bg_remove_box_four.
        val source = ValueAnimator.ofInt(0, 4000)
        source.interpolator = LinearInterpolator()
        source.duration = 4000L
        source.repeatMode = ValueAnimator.RESTART
        source.repeatCount = ValueAnimator.INFINITE
        source.addUpdateListener { animation ->
            if (isAdded) {
                val value = animation.animatedValue
                // The ranges are inclusive and share their ends; the first match wins, so the
                // value 1000 takes this branch.
                if (value in 0..1000) {
                    binding.iconTwo.setImageResource(R.drawable.ic_remote)
                    binding.imageLeft.setImageResource(R.drawable.bg_remove_box_two)
                    binding.imageCenter.setImageResource(R.drawable.bg_remove_box_three)
                    binding.iconOne.isVisible = false
                } else if (value in 1000..2000) {
                    binding.iconOne.isVisible = true
                    binding.imageCenter.setImageResource(R.drawable.bg_remove_box_four)
                } else if (value in 2000..3000) {
                    binding.iconOne.isVisible = false
                    binding.imageCenter.setImageResource(R.drawable.bg_in_box_five)
                    binding.imageLeft.setImageResource(R.drawable.bg_in_box_six)
                    binding.iconTwo.setImageResource(R.drawable.ic_box_removing)
                } else if (value in 3000..4000) {
                    binding.iconOne.isVisible = true
                    binding.imageCenter.setImageResource(R.drawable.bg_in_box_seven)
                }
            } else {
                // Once the fragment is detached, the animator removes its listeners and stops
                // itself on the next frame.
                source.removeAllListeners()
                source.cancel()
            }
        }
        animator = source
        source.start()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (NetworkState.isOffline()) {
            // Offline, the title is a single space, not the remove title.
            pageTitle = " "
        } else {
            pageTitle = getString(R.string.setup_box_remove)
        }
        startAnimation()
        binding.textBody.setOnClickListener {
            showConfirmDialog(it)
        }
        binding.buttonAction.setOnClickListener {
            onContactSupportClicked(it)
        }
        viewModel.loadState.observe(viewLifecycleOwner, stateObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bindingRef = FragmentBoxRemoveBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cancels the loop before the view goes away, so no update reaches the destroyed binding.
     */
    override fun onDestroyView() {
        animator?.cancel()
        animator = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning to this screen while offline removes it from the
        // back stack.
        if (NetworkState.isOffline()) {
            fragmentManager?.popBackStack()
        }
    }
}
