/*
 * Shows one device's report as a stack of child card fragments. The view model is keyed by the
 * device id argument, and it pushes card lists that replace the container's children.
 * Pull-to-refresh asks the view model to reload, and the spinner stops on the next emission.
 * Scrolling turns the toolbar back button on or off.
 */
package devicereport

import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.common2.replaceContents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentDeviceReportDetailsBinding

class DeviceReportDetailsFragment : BaseFragment() {

    private val cards = mutableListOf<BaseReportFragment>()

    private val viewModel: DeviceReportViewModel by viewModels {
        // A missing argument becomes an empty id rather than a crash.
        DeviceReportViewModelFactory(arguments?.getString(BaseFragment.DEVICE_ID_ARG) ?: "")
    }

    private val binding
        get() = bindingRef as FragmentDeviceReportDetailsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = FragmentDeviceReportDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState("app:central:devices:details:report")
        observeCards()
        binding.refreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, _, scrollY, _, _ ->
            mainActivity?.setToolbarBackEnabled((scrollY != v.getChildAt(0).top))
        }
    }

    private fun observeCards() {
        viewModel.cards.observe(viewLifecycleOwner) { onCardsLoaded(it) }
    }

    private fun onCardsLoaded(models: List<BaseReportFragment>?) {
        // Each emission clears the spinner, even a null list.
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.isRefreshing = false
        }
        models?.let { showCards(it) }
    }

    fun showCards(newCards: List<BaseReportFragment>) {
        // replace content of cards
        childFragmentManager.beginTransaction().apply {
            (cards + childFragmentManager.fragments.filter { it.id == R.id.reports_container })
                .distinct()
                .forEach { remove(it) }
            newCards.forEach { add(R.id.reports_container, it) }
        }.commit()
        // Keeps cards in step with what was just added, so the next call can remove them.
        cards.replaceContents(newCards)
    }
}
