/*
 * Shows subscription recommendations split into a "use" pager and a "try" pager, or an empty-state
 * group when the view model reports no subscriptions. refreshState runs once in onViewCreated and
 * again on every emission of the recommendations live data, then picks showRecommendations or
 * hideRecommendations. Three flags make each analytics event fire at most once per fragment
 * instance. The try and use page states are sent when their pager first becomes partly visible in
 * the content container. The recommendation message is sent the first time recommendations are
 * shown. Buttons open the informative area, the owner's profile or the install flow, the first two
 * only while the main activity exists and is started.
 */
package ui.recommendations

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.box.settings.InformativeAreaFragment
import app.box.settings.ProfileDetailsFragment
import app.common2.DialogHelper
import app.common2.LoadState
import app.common2.hideView
import app.common2.setVisible
import app.devices.list.ProfileManager
import app.subscriptions.SubscriptionItem
import app.subscriptions.SubscriptionPagerAdapter
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.ProductRecommendationsCardFragmentBinding
import install.InstallUtils
import app.cards.CardFragment

class ProductRecommendationsCardFragment : CardFragment() {

    /**
     * Supplies the subscription check and the try/use item lists that refreshState reads.
     */
    private val viewModel: ProfileGroup by viewModels()

    private val useAdapter = SubscriptionPagerAdapter()
    private val tryAdapter = SubscriptionPagerAdapter()
    private val pendingAdapter = SubscriptionPagerAdapter()

    /**
     * These are fields, not view state, so each stays true if the view is recreated, and this
     * instance never resends the matching event.
     */
    private var tryCardTracked = false
    private var useCardTracked = false
    private var recommendationsTracked = false

    /**
     * Only valid after onCreateView has stored this card's binding in bindingRef.
     */
    private fun getBinding(): ProductRecommendationsCardFragmentBinding =
        bindingRef as ProductRecommendationsCardFragmentBinding

    override fun getCardId(): Int {
        return 7
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRef = ProductRecommendationsCardFragmentBinding.inflate(inflater)
        return getBinding().root
    }

    /**
     * rect doubles as output: getLocalVisibleRect overwrites it with the container's visible part
     * in local coordinates. A false result, when the container is fully clipped, skips all
     * tracking.
     */
    override fun onVisibleRectChanged(rect: Rect) {
        if (!getBinding().contentContainer.getLocalVisibleRect(rect))
            return

        // Each pager is checked on its own, so scrolling can send the try event before, after or
        // without the use event.
        if (!tryCardTracked && DialogHelper.isViewPartiallyVisible(getBinding().subsRecPagerTry, rect)) {
            tryCardTracked = true
            AdobeAnalytics.trackState("app:central:activity:tryprotectioncards")
        }

        if (!useCardTracked && DialogHelper.isViewPartiallyVisible(getBinding().subsRecPagerUse, rect)) {
            useCardTracked = true
            AdobeAnalytics.trackState("app:central:activity:useprotectioncards")
        }
    }

    override fun observeData() {
        viewModel.getRecommendationsLiveData().observe(viewLifecycleOwner, ::onRecommendationsChanged)
    }

    /**
     * The emitted list is ignored; refreshState re-reads everything from the view model.
     */
    private fun onRecommendationsChanged(products: List<SubscriptionItem>) {
        refreshState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The card is marked loaded at once, and the first draw uses whatever the view model
        // already holds.
        handleLoadState(LoadState.Done)
        refreshState()

        // Both pagers get the same padding, and the vertical card padding dimension is reused as
        // the gap between pages.
        val paddingHorizontal = resources.getDimension(R.dimen.cards_left_right_margin).toInt()
        val paddingVertical = resources.getDimension(R.dimen.covid_cardPaddingVertical).toInt()

        val pageMargin = resources.getDimension(R.dimen.covid_cardPaddingVertical).toInt()

        getBinding().subsRecPagerUse.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        getBinding().subsRecPagerUse.pageMargin = pageMargin

        getBinding().subsRecPagerTry.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        getBinding().subsRecPagerTry.pageMargin = pageMargin

        // tabTwoText opens the profile, while the informative-area button and skipButton both open
        // the informative area. nextButton starts the install flow.
        getBinding().tabTwoText.setOnClickListener(::onTryCardClicked)
        getBinding().subsRecButtonGotoInformativeArea.setOnClickListener(::onUseCardClicked)
        getBinding().nextButton.setOnClickListener(::onHelpClicked)
        getBinding().skipButton.setOnClickListener(::onUseButtonClicked)
    }

    private fun onTryCardClicked(view: View) {
        openProfile()
    }

    private fun onUseCardClicked(view: View) {
        openEducationArea()
    }

    private fun onHelpClicked(view: View) {
        InstallUtils.openInstallFlow()
    }

    private fun onUseButtonClicked(button: View) {
        openEducationArea()
    }

    private fun openEducationArea() {
        // `?: return` leaves quietly when there is no main activity. The isStarted check skips
        // both navigation and tracking while the activity is not started.
        with(mainActivity ?: return) {
            if (isStarted) {
                openFragment(InformativeAreaFragment::class.java)
                AdobeAnalytics.trackAction("ActivityEducationArea", "app:central:activity")
            }
        }
    }

    /**
     * The args are built before the activity check, so the owner profile is looked up even when
     * nothing gets opened.
     */
    private fun openProfile() {
        val args = Bundle()
        val profile = ProfileManager.getOwnerProfile()
        args.putString(BaseFragment.PROFILE_ID_ARG, profile.profileId)
        args.putString(BaseFragment.PAGE_TITLE_ARG, "")

        with(mainActivity ?: return) {
            if (isStarted) {
                openFragment(ProfileDetailsFragment::class.java, args)
                AdobeAnalytics.trackAction("ActivityProfile", "app:central:activity")
            }
        }
    }

    private fun refreshState() {
        // After either branch, exactly one of the empty-state and subscription groups is visible.
        if (viewModel.hasSubscriptions()) {
            showRecommendations()

            getBinding().llEmptyStateGroup.isVisible = false
            getBinding().llSubscriptionOnGroup.isVisible = true
        } else {
            getBinding().llEmptyStateGroup.isVisible = true
            getBinding().llSubscriptionOnGroup.isVisible = false

            hideRecommendations()
        }
    }

    private fun showRecommendations() {
        val tryItems = viewModel.getTryItems()
        val useItems = viewModel.getUseItems()
        // The title, explanation and informative-area button show when either list has items. For
        // example, 0 try items and 2 use items shows them together with only the use pager.
        val hasVpnItems = tryItems.isNotEmpty() || useItems.isNotEmpty()

        getBinding().subsRecTitleForRecommendations.setVisible(hasVpnItems)
        getBinding().subsRecExplainForRecommendations.setVisible(hasVpnItems)
        getBinding().subsRecButtonGotoInformativeArea.setVisible(hasVpnItems)

        // The same adapter instances are reattached on every refresh and then refilled below.
        getBinding().subsRecPagerUse.adapter = useAdapter
        getBinding().subsRecPagerTry.adapter = tryAdapter

        getBinding().subsRecPagerUse.setVisible(useItems.isNotEmpty())
        getBinding().subsRecPagerTry.setVisible(tryItems.isNotEmpty())

        useAdapter.setSubscriptions(useItems)
        tryAdapter.setSubscriptions(tryItems)

        // The message is built from the first lists shown, and later refreshes with different
        // items send nothing. An empty message is not sent but still sets the flag, so it is never
        // retried.
        if (!recommendationsTracked) {
            val message = getRecommendationTracker().buildMessage(useItems, tryItems)
            if (!TextUtils.isEmpty(message)) {
                getRecommendationTracker().sink.track(message)
            }
            recommendationsTracked = true
        }
    }

    /**
     * Hides both pagers and the informative-area button, then empties all three adapters so no
     * stale items remain if recommendations return.
     */
    private fun hideRecommendations() {
        getBinding().subsRecPagerUse.hideView()
        getBinding().subsRecPagerTry.hideView()
        getBinding().subsRecButtonGotoInformativeArea.hideView()

        useAdapter.clearSubscriptions()
        tryAdapter.clearSubscriptions()
        pendingAdapter.clearSubscriptions()
    }

}
