/*
 * Shows a multi-step mini survey card whose current step lives in an activity-scoped view model,
 * so the step outlasts this fragment's view. onViewCreated fills the caption, reports a one-time
 * "shown" event and wires the clicks, and updateUi redraws the labels and constraints for the
 * current step. Clicks on the CTA or the date text move the step from intro through three
 * questions to thank-you and send a 'Y' or 'N' answer. The thank-you step schedules an
 * auto-dismiss, which onDestroyView cancels and performs at once. Static companion flags limit the
 * shown and interacted events to one each until reset through their setters.
 */
package app.zalnoren

import app.R
import app.analytics.KarmaEventTracker
import app.binding.ZalnorenCardFragmentBinding
import app.cards.CardFragment
import app.common2.LoadState
import app.common2.makeInvisible
import app.common2.showView
import app.animation2.TypefaceColorSpan
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels

/**
 * Card for Mini Survey.
 */
class ZalnoRenCardFragment : CardFragment() {
    /**
     * Scoped to the activity, so every fragment of that activity that asks for AppSummary shares
     * this step and dismiss state.
     */
    private val viewModel by activityViewModels<AppSummary>()

    /**
     * Handler to make sure card removed after 8 seconds of "thank you" message.
     */
    private val handler = Handler()
    /**
     * Posted only when the step becomes thank-you, and removed in onDestroyView.
     */
    private val autoDismissRunnable = Runnable { viewModel.dismiss() }

    /**
     * Shared by the CTA and the date text; onCtaClicked tells them apart by view id.
     */
    private val clickListener = View.OnClickListener { onCtaClicked(it) }

    /**
     * Valid only between onCreateView and onDestroyView, which sets viewBinding to null; the cast
     * fails after that.
     */
    private val binding get() = viewBinding as ZalnorenCardFragmentBinding

    override fun getCardId(): Int = 9

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ZalnorenCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleLoadState(LoadState.Done)
        // Longest of the question texts
        binding.captionText.text = listOf(
            getString(R.string.mini_survey_question),
            getString(R.string.mini_survey_more_question),
            getString(R.string.mini_survey_more_question_details)
        ).maxByOrNull { it.length }
        // The flag lives in the companion, so the event fires once across all instances until
        // setShownOnce(true) is called.
        if (shownOnce) {
            KarmaEventTracker.sendZalnoRenVisualTracked("shown")
            shownOnce = false
        }
        updateUi()
        binding.zalnorenCardCta.setOnClickListener(clickListener)
        binding.dateText.setOnClickListener(clickListener)
        binding.avatarImage.setOnClickListener { onCloseClicked(it) }
    }

    private fun updateUi() {
        // The step is a string resource id, used both as the state key and as the text shown for
        // that step.
        val numberText = getString(viewModel.currentStep())
        // Constraints are reset on every call because the intro branch below changes them and a
        // later step must undo that.
        binding.zalnorenCardCta.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToTop = binding.dateText.id
        }
        binding.zalnorenCardTextContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToTop = binding.zalnorenCardCta.id
            bottomMargin = 0
        }
        binding.countText.text = numberText
        // Two trailing spaces: the last one is later covered by the cross icon. For example, "Yes
        // " has length 5, so the span covers index 4 to 5 and leaves one space before the icon.
        var iconizedName = SpannableString("  ")
        var iconizedDate = SpannableString("  ")
        when (viewModel.currentStep()) {
            R.string.mini_survey_intro -> {
                binding.zalnorenCardTextContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomToTop = binding.dateText.id
                    bottomMargin = context?.let { it.resources.getDimension(R.dimen.txt_m).toInt() } ?: 0
                }
                // The step text goes under the emoji line, and the bold blue span covers only the
                // emoji's characters, from 0 to its length.
                val title = SpannableString(
                    "${getString(R.string.thankyou_emoji)}\n$numberText"
                ).apply {
                    context?.run {
                        setSpan(
                            TypefaceColorSpan(
                                ResourcesCompat.getFont(this, R.font.inter_extra_bold)!!,
                                ContextCompat.getColor(this, R.color.blue_900)
                            ),
                            0,
                            this@ZalnoRenCardFragment.getString(R.string.thankyou_emoji).length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                binding.countText.text = title
                iconizedDate = SpannableString(getString(R.string.continue_))
            }
            // Only the details layout shows; both buttons keep their "  " labels, so each shows
            // just the cross.
            R.string.thankyou -> {
                binding.detailsLayout.showView()
                binding.zalnorenCardQuestionsContainer.makeInvisible()
            }
            R.string.mini_survey_question -> {
                binding.zalnorenCardCta.showView()
                iconizedName = SpannableString("${getString(R.string.button_yes)}  ")
                iconizedDate = SpannableString("${getString(R.string.skip)}  ")
            }
            R.string.mini_survey_more_question, R.string.mini_survey_more_question_details -> {
                binding.zalnorenCardCta.showView()
                iconizedName = SpannableString("${getString(R.string.button_yes)}  ")
                iconizedDate = SpannableString("${getString(R.string.not_now)}  ")
            }
        }
        val crossDrawable = context?.let {
            ImageSpan(it, R.drawable.ic_baseline_close_x, DynamicDrawableSpan.ALIGN_CENTER)
        }
        // The intro label "continue" gets no cross, so its last character stays visible.
        if (viewModel.currentStep() != R.string.mini_survey_intro) {
            iconizedName.setSpan(crossDrawable, iconizedName.length - 1, iconizedName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            iconizedDate.setSpan(crossDrawable, iconizedDate.length - 1, iconizedDate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.zalnorenCardCta.text = iconizedName
        binding.dateText.text = iconizedDate
    }

    private fun onCtaClicked(view: View) {
        if (interactedOnce) {
            KarmaEventTracker.sendZalnoRenVisualTracked("interacted")
            interactedOnce = false
        }
        // Thank-you and any other step fall through unchanged.
        when (viewModel.currentStep()) {
            R.string.mini_survey_intro -> viewModel.setStep(R.string.mini_survey_question)
            R.string.mini_survey_question -> viewModel.setStep(R.string.mini_survey_more_question)
            R.string.mini_survey_more_question -> viewModel.setStep(R.string.mini_survey_more_question_details)
            R.string.mini_survey_more_question_details -> {
                viewModel.setStep(R.string.thankyou)
                handler.postDelayed(autoDismissRunnable, 8_000)
            }
        }
        updateUi()
        // A click on the intro moves the step to mini_survey_question, so it sends no answer. A
        // CTA tap on the details step moves to thank-you and sends ('Y', true).
        if (viewModel.currentStep() != R.string.mini_survey_question) {
            val isLast = viewModel.currentStep() == R.string.thankyou
            viewModel.sendAnswer(
                if (view.id == binding.zalnorenCardCta.id) 'Y' else 'N',
                isLast
            )
        }
    }

    /**
     * The step is read after dismiss(), and "dismissed" is tracked only when the card is closed
     * before thank-you.
     */
    private fun onCloseClicked(view: View) {
        viewModel.dismiss()
        if (viewModel.currentStep() != R.string.thankyou) KarmaEventTracker.sendZalnoRenVisualTracked("dismissed")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
        // If the view goes away during thank-you, the delayed dismiss is cancelled and the dismiss
        // is done at once.
        if (viewModel.currentStep() == R.string.thankyou) {
            handler.removeCallbacks(autoDismissRunnable)
            viewModel.dismiss()
        }
    }

    companion object {

        /**
         * Resets the gates on the one-time shown and interacted events.
         */
        fun setShownOnce(shown: Boolean) {
            shownOnce = shown
        }

        fun setInteractedOnce(interacted: Boolean) {
            interactedOnce = interacted
        }

        private var shownOnce = true
        private var interactedOnce = true
    }
}
