/*
 * Shows a looping four-frame animation on the right icon, built from two step images and their
 * left-right mirrored copies, with each frame held for one second. onCreateView stores the
 * inflated binding in the base class's viewBinding, which the requireBinding cast reads back.
 * onViewCreated fetches the activity-scoped shared view model and then starts the animation, so
 * the binding already exists when the animation reads it.
 */
package app.cyvibex

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.quadetix.QuadeTixSharedViewModel
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixFinalizeBinding
import java.util.concurrent.TimeUnit

class QuadeTixFinalizeFragment : BaseSetupFragment() {

    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    private val requireBinding: FragmentQuadeTixFinalizeBinding
        get() = viewBinding as FragmentQuadeTixFinalizeBinding

    private fun startFlipAnimation() {

        val flipMatrix = Matrix()
        // preScale(-1, 1) negates x only, so createBitmap with this matrix produces a horizontal
        // mirror of the source; passing true filters the transformed pixels.
        flipMatrix.preScale(-1f, 1f)
        val step1 = BitmapFactory.decodeResource(resources, R.drawable.quadetix_step_1)
        val mirroredStep1 = Bitmap.createBitmap(step1, 0, 0, step1.width, step1.height, flipMatrix, true)
        val frame1End = BitmapDrawable(resources, mirroredStep1)

        val step2 = BitmapFactory.decodeResource(resources, R.drawable.quadetix_step_2)
        val frame2End = BitmapDrawable(resources,
                Bitmap.createBitmap(step2, 0, 0, step2.width, step2.height, flipMatrix, true))

        // One second is 1000 ms, converted to Int because addFrame takes an Int duration.
        val duration = TimeUnit.SECONDS.toMillis(1).toInt()

        val animationDrawable = AnimationDrawable()
        // Not one-shot, so after the fourth frame the drawable wraps back to the first frame and
        // keeps cycling until it is stopped.
        animationDrawable.isOneShot = false
        // The frame order is step2, step1, mirrored step1, mirrored step2, so each cycle plays the
        // pair forward and then the mirrored pair in reverse.
        animationDrawable.addFrame(BitmapDrawable(resources, step2), duration)
        animationDrawable.addFrame(BitmapDrawable(resources, step1), duration)
        animationDrawable.addFrame(frame1End, duration)
        animationDrawable.addFrame(frame2End, duration)
        requireBinding.rightIcon.setImageDrawable(animationDrawable)
        // start() comes after setImageDrawable so the drawable is already attached to the icon
        // when it begins cycling.
        animationDrawable.start()
    }

    // region Lifecycle methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentQuadeTixFinalizeBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // sharedViewModel is lateinit, so it stays uninitialized when activity is null. Scoping it
        // to the activity gives the same instance the other setup fragments of that activity get.
        if (activity != null) {
            sharedViewModel = ViewModelProvider(activity!!).get(QuadeTixSharedViewModel::class.java)
        }

        startFlipAnimation()
    }

    // endregion
}
