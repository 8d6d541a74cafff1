/*
 * Shows the detail page for the support item chosen on the list screen. The selection, the title
 * resource, the caption text and the analytics tag all come from the activity-scoped
 * SupportViewModel, which the list fragment fills in before opening this one. onViewCreated sets
 * the title, the caption and the card click handlers, while showExtension and hideExtension fill
 * and clear the toolbar extension container. Card taps send an analytics action only when the tag
 * is non-empty, then pass the card binding and the main activity to SupportItemResources.
 */
package app.support

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.common2.setOnClickListeners
import app.common2.setTextRes
import app.support.data.SupportItemResources
import com.lantavia.centralmgmt.R
import app.binding.CardViewBinding
import app.binding.CompactCardBinding
import com.lantavia.centralmgmt.databinding.FragmentSupportAreaDetailsBinding

class SupportAreaDetailsFragment: BaseFragment() {

    /**
     * Valid only after onCreateView assigns viewBinding; the cast assumes the binding type
     * inflated there.
     */
    private val binding: FragmentSupportAreaDetailsBinding
        get() = viewBinding as FragmentSupportAreaDetailsBinding

    private val viewModel: SupportViewModel by activityViewModels()

    private fun onAskCommunityClick(card: CompactCardBinding, view: View) {
        val tag = viewModel.getSupportTag()
        // An empty tag skips only the tracking call; the community card is still opened.
        if (tag.isNotEmpty()) {
            AdobeAnalytics.trackAction("AskCommunity", tag)
        }
        mainActivity?.let {
            SupportItemResources.openAskCommunity(card, it)
        }
    }

    private fun onContactSupportClick(card: CardViewBinding, view: View) {
        val tag = viewModel.getSupportTag()
        // Same rule as the community card: no tag means no analytics action, but the contact card
        // still opens.
        if (tag.isNotEmpty()) {
            AdobeAnalytics.trackAction("ContactSupport", tag)
        }
        mainActivity?.let {
            SupportItemResources.openContactSupport(card, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentSupportAreaDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The extension counts as visible only while this fragment is resumed.
     */
    override fun isExtensionVisible(): Boolean {
        return isResumed
    }

    override fun showExtension(container: ViewGroup) {
        if (container == null) return
        val ctx = container.context
        container.removeAllViews()
        // With attachToRoot true the inflated layout is added to container, so the findViewById
        // call below searches it.
        LayoutInflater.from(ctx).inflate(R.layout.layout_location_extension, container, true)

        val textView = container.findViewById<TextView>(R.id.toolbar_text)!!
        textView.setTextRes(viewModel.getSelectedPosition())
    }

    override fun hideExtension(container: ViewGroup) {
        super.hideExtension(container)
        container?.removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState(viewModel.getSupportTag())

        // -1 means nothing is selected and the title is left as it is; any other value is used as
        // a string resource id.
        viewModel.getSelectedPosition().let {
            if (it != -1) {
                pageTitle = getString(it)
            }
        }

        binding.captionText.let {
            it.setText(viewModel.getDetailText(requireContext()))
            // Without this movement method, links in the caption text would not respond to taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        binding.detailInclude.askCommunityCard.let { item ->
            listOf(item.root, item.actionButton).setOnClickListeners {
                onAskCommunityClick(item, it)
            }
        }

        binding.detailInclude.contactSupportCard.let { item ->
            listOf(item.root, item.actionButton).setOnClickListeners {
                onContactSupportClick(item, it)
            }
        }

        // Back is disabled only when the scroll offset equals the content's top, for example
        // scrollY 0 with top 0; any other offset enables it.
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, _, scrollY: Int, _, _ ->
            mainActivity?.setToolbarBackEnabled(scrollY != v.getChildAt(0).top)
        }
    }
}
