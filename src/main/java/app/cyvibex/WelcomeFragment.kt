/*
 * Runs the welcome step of setup. A checkbox enables the button that moves the shared flow to
 * POWER_ON_BOX. Two underlined labels open privacy and terms links built with the device language
 * code. An optional row opens the buy-box URL. Each link and the advance button record a tracking
 * step before acting. The screen also loops a four-frame box animation built from two drawables
 * and their mirror images.
 */
package app.cyvibex

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixWelcomeBinding
import app.quadetix.QuadeTixSharedViewModel
import app.common2.DialogHelper
import app.device2.DeviceManagerV2
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import app.subscription.SubsHelper
import com.lantavia.centralmgmt.R
import java.util.concurrent.TimeUnit

class WelcomeFragment : BaseSetupFragment() {

    private val binding: FragmentQuadeTixWelcomeBinding
        get() = viewBinding as FragmentQuadeTixWelcomeBinding

    /**
     * Assigned only when activity is non-null; onPowerOnClicked would throw if it were never
     * assigned.
     */
    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentQuadeTixWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            sharedViewModel = ViewModelProvider(it)[QuadeTixSharedViewModel::class.java]
        }
        // The row shows only when a buy URL exists and no device is online, so a single online
        // device hides it even when the URL is set.
        if (SubsHelper.INSTANCE.buyBoxUrl != null && !DeviceManagerV2.hasOnlineDevices()) {
            binding.rowLayout.visibility = View.VISIBLE
        } else {
            binding.rowLayout.visibility = View.GONE
        }

        binding.rowLayout.setOnClickListener { onLicenseClicked() }

        // The action button's enabled state follows the checkbox, but only on changes, so its
        // starting state comes from the layout.
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeCheckedChanged(buttonView, isChecked)
        }

        // The OR adds the underline flag and keeps the other paint flags.
        binding.labelFive.paintFlags = binding.labelFive.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.labelFive.setOnClickListener { onPrivacyClicked() }

        binding.labelTwo.paintFlags = binding.labelTwo.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.labelTwo.setOnClickListener { onTermsClicked() }

        binding.actionButton.setOnClickListener { onPowerOnClicked() }
        startBoxAnimation()
    }



    private fun getLicenseUrl(): String? {
        return SubsHelper.INSTANCE.buyBoxUrl
    }

    private fun onLicenseClicked() {
        QuadeTixStep.StartStep.getWelcomeUpsell().track(SetupStep.WELCOME)
        DialogHelper.openLink(getLicenseUrl(), activity, false)
    }

    private fun onAgreeCheckedChanged(button: CompoundButton, checked: Boolean) {
        binding.actionButton.isEnabled = checked
    }

    private fun onPrivacyClicked() {
        QuadeTixStep.StartStep.getPolicyOpenLink().track(SetupStep.WELCOME)
        // The language code fills the placeholder of the resource string to build a
        // language-specific link.
        val title = SetupUtils.getLanguageCode()
        DialogHelper.openLink(getString(R.string.eula_footer_question, title), activity, true)
    }

    private fun onTermsClicked() {
        QuadeTixStep.StartStep.getEulaOpenLink().track(SetupStep.WELCOME)
        val title = SetupUtils.getLanguageCode()
        DialogHelper.openLink(getString(R.string.eula_txt_eula, title), activity, true)
    }

    private fun onPowerOnClicked() {
        QuadeTixStep.NextStep.getWelcomeNext().track(SetupStep.WELCOME)
        sharedViewModel.setIndex(SetupStep.POWER_ON_BOX.ordinal)
    }

    /**
     * The matrix scales x by -1, flipping each bitmap horizontally; createBitmap applies it with
     * filtering enabled.
     */
    private fun startBoxAnimation() {
        try {
            val matrix = Matrix().apply {
                preScale(-1f, 1f)
            }
            val boxBitmap = BitmapFactory.decodeResource(resources, R.drawable.quadetix_anim_box)
            val mirroredBitmap =
                Bitmap.createBitmap(boxBitmap, 0, 0, boxBitmap.width, boxBitmap.height, matrix, true)
            val mirroredDrawable = BitmapDrawable(resources, mirroredBitmap)

            val leftSideBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.quadetix_anim_box_side)
            val mirroredLeftSideBitmap =
                Bitmap.createBitmap(leftSideBitmap, 0, 0, leftSideBitmap.width, leftSideBitmap.height, matrix, true)
            val mirroredLeftSideDrawable = BitmapDrawable(resources, mirroredLeftSideBitmap)

            // One second becomes 1000 ms per frame. With four frames and isOneShot false, the loop
            // repeats every 4 s.
            val frameRateDu = TimeUnit.SECONDS.toMillis(1)
            val frameDuration = frameRateDu.toInt()

            // The frames run side, box, mirrored box, mirrored side, and then start again.
            val animationDrawable = AnimationDrawable().apply {
                isOneShot = false
                addFrame(BitmapDrawable(resources, leftSideBitmap), frameDuration)
                addFrame(BitmapDrawable(resources, boxBitmap), frameDuration)
                addFrame(mirroredDrawable, frameDuration)
                addFrame(mirroredLeftSideDrawable, frameDuration)
            }

            binding.iconThird.setImageDrawable(animationDrawable)
            animationDrawable.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
