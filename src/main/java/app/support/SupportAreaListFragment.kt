/*
 * Lists the support areas on the top-level support page and passes the tapped one to
 * SupportAreaDetailsFragment through the activity-scoped SupportViewModel. Signed-in users see the
 * caption, the divider, the header and an item list filled from viewModel.getItems(). Other users
 * see only the community and contact cards, with the contact subtitle replaced by a login-required
 * note. Both cards track a fixed analytics tag before handing off to SupportItemResources, and
 * scrolling toggles the toolbar back control the same way as on the details page.
 */
package app.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.common2.addDivider
import app.common2.setOnClickListeners
import app.common2.showView
import app.support.data.SupportItemResources
import app.support.data.SupportType
import com.lantavia.centralmgmt.R
import app.binding.CardViewBinding
import app.binding.CompactCardBinding
import com.lantavia.centralmgmt.databinding.FragmentSupportAreaListBinding
import com.lantavia.centralmgmt.main.ToolbarManager

class SupportAreaListFragment: BaseFragment() {

    private val binding: FragmentSupportAreaListBinding
        get() = viewBinding as FragmentSupportAreaListBinding

    private val viewModel: SupportViewModel by activityViewModels()

    private fun onSupportItemSelected(item: SupportType) {
        // This must run before openFragment, because the details fragment reads the selection from
        // this same activity-scoped view model when its view is created.
        viewModel.setSelectedItem(item)
        mainActivity.openFragment(SupportAreaDetailsFragment::class.java)
    }

    private fun onAskCommunityClick(card: CompactCardBinding, view: View) {
        // This page uses a fixed tag, while the details page reads its tag from the view model.
        AdobeAnalytics.trackAction("AskCommunity", "app:central:support")
        mainActivity?.let {
            SupportItemResources.openAskCommunity(card, it)
        }
    }

    private fun onContactSupportClick(card: CardViewBinding, view: View) {
        AdobeAnalytics.trackAction("ContactSupport", "app:central:support")
        mainActivity?.let {
            SupportItemResources.openContactSupport(card, it)
        }
    }

    /**
     * This page shows a close icon rather than a back icon.
     */
    override fun getPageTransition(): ToolbarManager.NavigationIcon {
        return ToolbarManager.NavigationIcon.Close
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentSupportAreaListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageTitle = getString(R.string.support)
        AdobeAnalytics.trackState("app:central:support")

        // Each row tap passes that row's SupportType to onSupportItemSelected.
        val supportAdapter = SupportAdapter {
            onSupportItemSelected(it)
        }

        // Only signed-in users get the area list; otherwise these views keep the visibility their
        // layout gives them.
        if (viewModel.isLoggedIn()) {
            binding.captionText.showView()
            binding.itemList.showView()
            binding.divider.showView()
            binding.detailInclude.header.showView()
            binding.itemList.run {
                addDivider()
                supportAdapter.submitList(viewModel.getItems())
                adapter = supportAdapter
            }
        } else {
            binding.detailInclude.contactSupportCard.subtitleText.text = getString(R.string.login_required_contact_support)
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

        // The toolbar back control is off while the scroll offset equals the first child's top and
        // on for any other offset.
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, _, scrollY: Int, _, _ ->
            mainActivity?.setToolbarBackEnabled(scrollY != v.getChildAt(0).top)
        }
    }
}
