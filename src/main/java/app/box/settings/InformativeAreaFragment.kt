/*
 * Shows a fixed information page of five numbered points, each a large bold-italic number followed
 * by localized text whose marked part is bold, plus a button that starts the protection install
 * flow and an icon that closes the page. populateTexts runs each string resource through the
 * marker-stripping logic and puts the result into a view of the DetailScrollBinding, which
 * onCreateView must have inflated before onActivityCreated runs. The toolbar state is cleared in
 * onResume and refreshed in onPause, and the screen is reported to analytics once it is set up.
 */
package app.box.settings

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.AdobeAnalytics
import app.binding.DetailScrollBinding
import androidx.core.content.ContextCompat
import com.lantavia.centralmgmt.R
import install.InstallUtils
import install.Product

class InformativeAreaFragment : BaseFragment() {
    /**
     * Casts bindingRef on every access, so it can only be used after onCreateView has assigned it.
     */
    private val binding get() = bindingRef as DetailScrollBinding

    /**
     * Styles the whole prefix at 2.12 times the text size, in the card title color and in bold
     * italic; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
     * span does not take on these styles.
     */
    private fun buildBulletHeader(prefix: String): SpannableString {
        val spannableString = SpannableString(prefix)
        spannableString.setSpan(RelativeSizeSpan(2.12f), 0, prefix.length, 33)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mainActivity, R.color.senior_home_card_title)), 0, prefix.length, 33)
        spannableString.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, prefix.length ,33)
        return spannableString
    }

    // The text between the two "[]" markers is shown in bold, the markers are removed
    private fun setBulletText(prefix: String, text: String, textView: TextView) {
        val prefixSs = buildBulletHeader(prefix)
        // Worked example: "Use []strong[] passwords" has its first marker at 4. Removing it gives
        // "Use strong[] passwords", whose second marker at 10 is already an index into the final
        // text, so after that removal the bold span 4..10 covers "strong".
        val bulletTextIndex = text.indexOf("[]")
        var preBullet = text.replaceRange(bulletTextIndex, bulletTextIndex + 2, "").toString()
        var bulletEndIndex = preBullet.indexOf("[]")
        if (bulletEndIndex < 0)
            bulletEndIndex = 0
        preBullet = preBullet.replaceRange(bulletEndIndex, bulletEndIndex + 2, "").toString()
        val bulletTextSS = SpannableString(preBullet)
        bulletTextSS.setSpan(StyleSpan(Typeface.BOLD), bulletTextIndex, bulletEndIndex, 33)

        // The prefix and the body are joined in a builder so each keeps its own spans inside one
        // TextView.
        val finalText = SpannableStringBuilder()
        finalText.append(prefixSs)
        finalText.append(bulletTextSS)
        textView.setText(finalText)
    }

    private fun populateTexts() {
        // The shown numbers follow the call order, not the resource names, so reordering these
        // blocks renumbers the points.
        var text = getString(R.string.informative_point_one)
        var textView = binding.textSix
        setBulletText("1. ", text, textView)

        text = getString(R.string.informative_point_three)
        textView = binding.textEight
        setBulletText("2. ", text, textView)

        text = getString(R.string.informative_point_two)
        textView = binding.textSeven
        setBulletText("3. ", text, textView)

        text = getString(R.string.informative_point_four)
        textView = binding.textFive
        setBulletText("4. ", text, textView)

        // The fifth point puts its header and its body into two separate views, textOne and
        // textThree, so the marker handling of setBulletText is repeated inline here instead of
        // joining both parts.
        var ss = buildBulletHeader("5. ")
        textView = binding.textOne
        textView.text = ss

        text = getString(R.string.informative_point_five)
        val bulletTextIndex = text.indexOf("[]")
        var preBullet = text.replaceRange(bulletTextIndex, bulletTextIndex + 2, "").toString()
        val bulletEndIndex = preBullet.indexOf("[]")
        preBullet = preBullet.replaceRange(bulletEndIndex, bulletEndIndex + 2, "").toString()
        ss = SpannableString(preBullet)
        ss.setSpan(StyleSpan(Typeface.BOLD), bulletTextIndex, bulletEndIndex, 33)
        textView = binding.textThree
        textView.text = ss
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pageTitle = " "
        populateTexts()
        binding.actionButton.setOnClickListener {
            openInstallProtection()
        }
        binding.iconOne.setOnClickListener {
            closeInformativeArea(this)
        }
        AdobeAnalytics.trackState("app:central:activity:educationarea")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingRef = DetailScrollBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        // Pairs with clearToolbarState in onResume: the toolbar is cleared while this page is
        // shown and refreshed once the page is left.
        mainActivity?.refreshToolbar()
        super.onPause()
    }

    override fun onResume() {
        mainActivity?.clearToolbarState()
        super.onResume()
    }

    companion object {
        private fun closeInformativeArea(fragment: InformativeAreaFragment) {
            // Pops only while the fragment still has its activity, so a click that arrives without
            // one does nothing.
            if (fragment.mainActivity != null) {
                fragment.parentFragmentManager.popBackStack()
            }
        }

        private fun openInstallProtection() {
            // Starts the install flow for Product.PROTECTION and then records the tap under this
            // page's analytics state.
            InstallUtils.startInstallFlow(Product.PROTECTION, true, null)
            AdobeAnalytics.trackAction("InstallProtection", "app:central:activity:educationarea")
        }
    }
}
