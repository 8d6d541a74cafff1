/*
 * Shows the connect-to-Wi-Fi tile: a four-frame router Wi-Fi animation, a pulsing overlay and a
 * button that opens the system Wi-Fi settings. Whether the tile shows loading or waiting is kept
 * in the companion's animating flag. That flag is shared by all instances and outlives view
 * recreation. refresh switches between the two looks, and onViewCreated reapplies the loading look
 * whenever the flag is set. The animations are built in onViewCreated, and the pulse animator is
 * cancelled in onDestroyView.
 */
package app.cyvibex

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import app.binding.ActionTileBinding
import app.quadetix.QuadeTixSharedViewModel
import androidx.core.content.ContextCompat
import app.setupbox.SetupStep
import com.lantavia.centralmgmt.R
import java.util.concurrent.TimeUnit

class ConnectToWifiFragment : BaseSetupFragment(), Refreshable {

    private val binding get() = viewBinding as ActionTileBinding

    /**
     * Assigned from the activity-scoped provider in onViewCreated, and only when an activity is
     * attached.
     */
    lateinit var sharedViewModel: QuadeTixSharedViewModel

    /**
     * Kept so a restart cancels the previous pulse and onDestroyView can stop the infinite loop.
     */
    private var runningPulseAnimator: ObjectAnimator? = null

    private fun onWifiSettingsClicked(view: View) {
        QuadeTixStep.NextStep.getWifiErrorTryAgainFirstConnect().track(SetupStep.CONNECT_TO_WIFI)
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    private fun buildFlipAnimation() {
        val matrix = Matrix()
        matrix.preScale(-1.0F, 1.0F) // Horizontal flip
        try {
            val wifiTwo = BitmapFactory.decodeResource(resources, R.drawable.ic_router_wifi_two)
            // Applying the mirror matrix while copying produces a flipped bitmap; filter true
            // smooths the scaled pixels.
            val mirroredTwo = Bitmap.createBitmap(wifiTwo, 0, 0, wifiTwo.width, wifiTwo.height, matrix, true)
            val mirroredTwoDrawable = BitmapDrawable(resources, mirroredTwo)
            val wifiOne = BitmapFactory.decodeResource(resources, R.drawable.ic_router_wifi_one)
            val mirroredOne = Bitmap.createBitmap(wifiOne, 0, 0, wifiOne.width, wifiOne.height, matrix, true)
            val mirroredOneDrawable = BitmapDrawable(resources, mirroredOne)
            val connectFrameDuration = TimeUnit.SECONDS.toMillis(1).toInt()
            // The frames run in order: one, two, mirrored two, mirrored one, at 1000 ms each. With
            // isOneShot false they loop in a 4 s cycle.
            val connectAnimationDrawable = AnimationDrawable()
            connectAnimationDrawable.isOneShot = false
            connectAnimationDrawable.addFrame(BitmapDrawable(resources, wifiOne), connectFrameDuration)
            connectAnimationDrawable.addFrame(BitmapDrawable(resources, wifiTwo), connectFrameDuration)
            connectAnimationDrawable.addFrame(mirroredTwoDrawable, connectFrameDuration)
            connectAnimationDrawable.addFrame(mirroredOneDrawable, connectFrameDuration)
            binding.rightIcon.setImageDrawable(connectAnimationDrawable)
            connectAnimationDrawable.start()
        } catch (error: OutOfMemoryError) {
            // The animation is skipped when its images cannot be loaded
        }
    }

    private fun showLoading() {
        // Writes the shared flag, so later views and refresh calls see the loading look. The
        // button becomes invisible but keeps its layout space.
        animating = true
        binding.actionButton.isInvisible = true
        binding.loadingBar.isVisible = true
    }

    private fun startPulseAnimation() {
        // Alpha goes from 1 to 0.2 in 1 s, then reverses. The infinite repeat makes a 2 s
        // fade-out-and-back pulse.
        val pulseAnimator = ObjectAnimator.ofFloat(binding.overlayImage, View.ALPHA, 1F, .2F)
        pulseAnimator.repeatCount = ValueAnimator.INFINITE
        pulseAnimator.repeatMode = ValueAnimator.REVERSE
        pulseAnimator.interpolator = LinearInterpolator()
        pulseAnimator.duration = TimeUnit.SECONDS.toMillis(1)
        // Cancels any pulse still running before the new one replaces it, so two animators never
        // drive the same alpha.
        runningPulseAnimator?.cancel()
        runningPulseAnimator = pulseAnimator
        pulseAnimator.start()
    }

    private fun showWaitingState() {
        animating = false
        binding.actionButton.isVisible = true
        binding.loadingBar.isInvisible = true
    }

    override fun refresh() {
        // Toggles the look: when loading is shown it switches to waiting, and otherwise back to
        // loading.
        if (animating) {
            showWaitingState()
        } else {
            showLoading()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = ActionTileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            sharedViewModel = ViewModelProvider(it).get(QuadeTixSharedViewModel::class.java)
        }
        binding.loadingBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.progress_bar_primary),
            PorterDuff.Mode.MULTIPLY
        )
        binding.actionButton.setOnClickListener { onWifiSettingsClicked(it) }
        buildFlipAnimation()
        startPulseAnimation()
        // The flag starts true, so the first view shows the loading bar until refresh switches it.
        if (animating) {
            showLoading()
        }
    }

    override fun onDestroyView() {
        runningPulseAnimator?.cancel()
        runningPulseAnimator = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Readable from anywhere, but only showLoading and showWaitingState in this class can
         * change it.
         */
        var animating: Boolean = true
            private set
    }
}
