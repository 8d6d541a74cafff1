/*
 * Shows an activity card for the Network Scan feature, whose views come from a binding inflated in
 * onCreateView and reached through the binding property. Tapping the icon records an analytics
 * action, asks the view model to dismiss the card and shows a confirmation message. Tapping the
 * card records a different action, hides the bottom navigation and the dashboard, and opens
 * NetworkScanFragment. The circle animation gets pauseAnimations in onStart and cancelAnimations
 * in onDestroyView, so its calls follow the view's lifecycle.
 */
package app.networkscan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.AdobeAnalytics
import app.cards.CardFragment
import app.common2.LoadState
import app.common2.setVisible
import app.common2.tintCompoundDrawables
import app.connectivity.NetworkScanFragment
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.NetworkScanCardFragmentBinding

/**
 * Activity card for Network Scan. Starts the Network Scan feature or dismisses the card.
 */
class NetworkScanCardFragment : CardFragment() {
    private val viewModel by viewModels<BaseNotification>()

    /**
     * Relies on onCreateView having stored a NetworkScanCardFragmentBinding in viewBinding, so it
     * is only usable between onCreateView and onDestroyView; any other value there makes the cast
     * throw.
     */
    private val binding: NetworkScanCardFragmentBinding
        get() = viewBinding as NetworkScanCardFragmentBinding

    override fun getCardId(): Int = 8

    /**
     * Maps true to pauseAnimations and false to cancelAnimations on the same circle animation that
     * onStart and onDestroyView drive.
     */
    fun setLoading(loading: Boolean) {
        with(binding.circleAnimation) {
            if (loading) pauseAnimations() else cancelAnimations()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = NetworkScanCardFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        binding.circleAnimation.pauseAnimations()
    }

    override fun onDestroyView() {
        // The looping animators restart themselves, so they are stopped with the view; onStart
        // starts them again on the next view.
        binding.circleAnimation.cancelAnimations()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleLoadState(LoadState.Done)

        with(binding) {
            networkScanCardCta.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0)
            networkScanCardCta.tintCompoundDrawables(R.color.core_color_action_general)

            // Dismissal goes through the view model; the message is skipped when mainActivity is
            // null.
            iconImage.setOnClickListener {
                AdobeAnalytics.trackAction("NetworkScanDismissFromActivity", "app:central:activity")
                viewModel.dismissCard()
                mainActivity?.showMessageRes(R.string.card_dismiss_ns_button_success)
            }
            // Each mainActivity step is skipped silently when mainActivity is null, so the
            // fragment may open without the navigation and dashboard being hidden.
            cardView.setOnClickListener {
                AdobeAnalytics.trackAction("NetworkScanStartFromActivity", "app:central:activity")
                mainActivity?.setBottomNavVisible(false)
                // hide the dashboard while the Network Scan screen is shown
                mainActivity?.findViewById<View>(R.id.dashboard_scroll_view)?.setVisibility(View.GONE)
                mainActivity?.openFragment(NetworkScanFragment::class.java, null)
            }
            // Evaluated once per view creation, so the separator does not update if the card
            // counts change while the view is shown.
            networkScanCardSeparator.setVisible(viewModel.hasOtherCards() || viewModel.hasPendingCards())
        }
    }
}
