/*
 * Shows a quiz result screen where an asset animation plays and a message line switches between
 * four string resources as it progresses. The retry button plays a sound and opens the question
 * activity again. A skip item in the options menu opens the welcome screen. The view binding is
 * inflated in onCreateView, used by the later callbacks and cleared in onDestroyView, along with
 * the media player.
 */
package app.quiz

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.box.settings.BaseFragment
import app.box.settings.WelcomeFragment
import app.analytics.AdobeAnalytics

import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentQuizPresentationScreenBinding
import com.lantavia.centralmgmt.fragments.quiz.QuizQuestionScreenActivity
import com.lantavia.centralmgmt.main.MainActivity

import androidx.core.content.ContextCompat

import java.util.Locale

class QuizPresentationFragment: BaseFragment() {

    /**
     * Casts the shared bindingRef on each access, so it is valid only between onCreateView and
     * onDestroyView, where bindingRef is set back to null.
     */
    private val binding: FragmentQuizPresentationScreenBinding
        get() = bindingRef as FragmentQuizPresentationScreenBinding
    /**
     * Created in onViewCreated and released in onDestroyView; the safe calls skip it while it is
     * null.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        bindingRef = FragmentQuizPresentationScreenBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    // Removes the "#" and "@" markers and makes the text between them bold
    private fun applyBoldSpan(s: String): SpannableString {
        val posStart = s.indexOf("#")
        // Worked example: for "Go #now@ fast", posStart is 3 and "@" is at 7. Because "#" comes
        // first, one is subtracted for the removed "#", giving 3 to 6 in "Go now fast", which
        // covers "now".
        val posEnd = s.indexOf("@").let { if (posStart in 0 until it) it - 1 else it }

        val stripped = s.replace("#","").replace("@","")

        val spannableString = SpannableString(stripped)

        // If either marker is missing its index is -1, so the text is returned without a span.
        if (posStart >= 0 && posEnd >= 0 && posStart < spannableString.length && posEnd <= spannableString.length) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), posStart, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        AdobeAnalytics.trackState("app:central:quiz")
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.quiz_done);

        binding.retryButton.setOnClickListener { it: View ->
            mediaPlayer?.start()
            startActivity(Intent(requireActivity(), QuizQuestionScreenActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()

        startAnimation()
    }

    private fun startAnimation() {

        val animation = binding.loadingAnimation
        animation.setImageAssetsFolder("images/")
        animation.setAnimation("sa_who_ill.json")
        animation.playAnimation()

        // onResume runs on every return to this screen, so old listeners are cleared first. This
        // keeps a single listener updating the text.
        animation.removeAllUpdateListeners()
        animation.addAnimatorUpdateListener { animator: ValueAnimator ->
            val progress: Double =
                java.lang.Double.parseDouble(animator.getAnimatedValue().toString())

            // The animated value is read as a fraction and split into quarters to choose the
            // string. At exactly 1.0 no branch matches, so the last text shown stays.
            if (progress < 0.25) {
                binding.messageText.setText(applyBoldSpan(getString(R.string.sa_who_ill_loading_1)))
            } else if (progress >= 0.25 && progress < 0.50) {
                binding.messageText.setText(applyBoldSpan(getString(R.string.sa_who_ill_loading_3)))
            } else if (progress >= 0.50 && progress < 0.75) {
                binding.messageText.setText(applyBoldSpan(getString(R.string.sa_who_ill_loading_2)))
            } else if (progress >= 0.75 && progress < 1.0) {
                binding.messageText.setText(applyBoldSpan(getString(R.string.sa_who_ill_loading_4)))
            }
        }
    }

    override fun isRootPage(): Boolean {
        return true
    }

    override fun handleBackPress(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the player created in onViewCreated so its resources are not kept after the
        // view is gone.
        mediaPlayer?.release()
        bindingRef = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.quiz_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // The first menu item must have a TextView action view, or the cast throws.
        val item = menu.getItem(0)
        val menuItemView =
            menu.getItem(0).getActionView() as TextView
        // The title is lowercased and then its first letter uppercased, so "SKIP" becomes "Skip".
        // It is then coloured across its whole length.
        var textName: SpannableString = SpannableString(
            item.getTitle().toString().lowercase(Locale.ROOT).replaceFirstChar {
                it.uppercase(Locale.ROOT)
            }
        )
        val colorValue = ContextCompat.getColor(requireContext(), R.color.green_tangled)
        textName.setSpan(ForegroundColorSpan(colorValue), 0, textName.length, 0)

        // Taps on the custom action view are forwarded to onOptionsItemSelected with the menu
        // item.
        menuItemView
            .setOnClickListener(View.OnClickListener { view: View? ->
                onOptionsItemSelected(item)
            })
        menuItemView.setText(textName)
        val padding = menuItemView.getResources().getDimension(R.dimen.item_padding).toInt()
        menuItemView.setPadding(padding, padding, padding, padding)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.skip_btn -> {
                val bundle = Bundle()
                bundle.putBoolean("from_share", true)
                // Opens the welcome screen with from_share set to true; if getActivity returns
                // null, nothing is shown.
                MainActivity.getActivity()?.showFragment(
                    WelcomeFragment::class.java,
                    false,
                    bundle
                )
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
