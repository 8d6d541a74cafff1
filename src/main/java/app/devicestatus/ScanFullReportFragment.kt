/*
 * Shows a device's full scan report, with values from a view model built out of the fragment
 * arguments. onViewCreated writes those values into the inflated binding and the list adapter.
 * Back presses first give the rating dialog a chance to appear.
 */
package app.devicestatus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.common2.addDivider
import app.common2.getPluralStringWithCount
import app.common2.hideView
import app.rating.RatingDialog
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.ScanFullReportFragmentBinding

class ScanFullReportFragment : BaseFragment() {

    /**
     * Built lazily on first access; a missing device id becomes an empty string and a missing
     * quick flag becomes false.
     */
    private val viewModel: DeviceViewModel by viewModels {
        val bundle = arguments
        val deviceId = bundle?.getString(DEVICE_ID_ARG).orEmpty()
        val isQuick = bundle?.getBoolean(IS_QUICK_ARG) ?: false
        DeviceViewModelFactory(deviceId, isQuick)
    }

    private val adapter = SubscriptionListAdapter()

    /**
     * Casts the base class's bindingRef on every read, so it is valid only after onCreateView
     * assigns it.
     */
    private val binding: ScanFullReportFragmentBinding
        get() = bindingRef as ScanFullReportFragmentBinding

    /**
     * The rating check runs only for its side effect; let discards its result and returns the base
     * back handling's result.
     */
    override fun handleBackPress(): Boolean =
        RatingDialog(parentFragmentManager)
            .showRatingIfNeeded()
            .let { super.handleBackPress() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = ScanFullReportFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState("app:central:devices:details:report:threats")

        pageTitle = getPluralStringWithCount(R.plurals.reg_your_trial_plan, viewModel.trialDays)

        binding.apply {
            // The count and the list both come from features, so three features give a count of 3
            // and three rows.
            countText.text = getPluralStringWithCount(R.plurals.apps_count, viewModel.features.size)
            recyclerView.apply {
                adapter = this@ScanFullReportFragment.adapter
                addDivider()
            }
            adapter.submitItems(viewModel.features)

            // An active device hides the license, header and footer views; otherwise only the
            // remaining license count is filled in.
            if (viewModel.isActive) {
                licenseText.hideView()
                headerText.hideView()
                footerText.hideView()
                footerButton.hideView()
            } else {
                licenseText.text =
                    getPluralStringWithCount(R.plurals.remaining_sec_label, viewModel.licenseCount)
            }
        }
    }

    companion object {
        // Argument key telling whether the report belongs to a quick scan
        const val IS_QUICK_ARG = "arg.key.scan.full.repory.is.quick"
    }
}
