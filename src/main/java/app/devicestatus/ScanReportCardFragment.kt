/*
 * Fills a compact scan report card for one device from a view model built out of the fragment
 * arguments. onViewCreated sets the title, plan name and icon, then picks one of two row layouts
 * by hasValidStatus. It then shows either the used-seat count with a link to the full report, or a
 * not-activated message. The row binders read the binding, so they only work after onCreateView
 * has inflated it.
 */
package app.devicestatus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.common2.getPluralString
import app.common2.getPluralStringWithCount
import app.common2.hideView
import app.common2.setImageResourceSafe
import app.common2.setTextColorRes
import app.common2.setTextRes
import app.common2.showView
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.ScanReportCardFragmentBinding
import devicereport.BaseReportFragment

class ScanReportCardFragment : BaseReportFragment() {

    /**
     * Missing arguments fall back to an empty device id and false, with the flag read under this
     * fragment's own key.
     */
    private val viewModel: DeviceStatusViewModel by viewModels {
        val bundle = arguments
        val deviceId = bundle?.getString(DEVICE_ID_ARG).orEmpty()
        val isQuick = bundle?.getBoolean(ARG_REPORT_SCAN_IS_QUICK) ?: false
        DeviceStatusViewModelFactory(deviceId, isQuick)
    }

    private val binding: ScanReportCardFragmentBinding
        get() = bindingRef as ScanReportCardFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = ScanReportCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            reportCardScanTitle.setTextRes(viewModel.titleRes)
            titleText.text = viewModel.planName
            reportCardScanIcon.setImageResourceSafe(viewModel.remainingDays)

            // Exactly one binder runs; both fill rows one and two, but with different meanings.
            if (viewModel.hasValidStatus) {
                bindResolvedCounts()
            } else {
                bindThreatsCounts()
            }

            // Only with used seats does the status text become visible and open the full report;
            // otherwise it is hidden and no listener is set here.
            if (viewModel.hasUsedSeats()) {
                valueText.apply {
                    text = getPluralStringWithCount(R.plurals.reg_your_trial_plan, viewModel.usedSeats)
                    setTextColorRes(R.color.green)
                }
                statusText.apply {
                    showView()
                    // Opens the full report for this device
                    setOnClickListener {
                        mainActivity?.showFragment(
                            ScanFullReportFragment::class.java,
                            Bundle().apply {
                                putString(DEVICE_ID_ARG, deviceId2)
                                // The full report reads its flag under its own key, so the value
                                // goes under ScanFullReportFragment.IS_QUICK_ARG.
                                putBoolean(ScanFullReportFragment.IS_QUICK_ARG, viewModel.isIncludeTrial)
                            }
                        )
                    }
                }
            } else {
                statusText.hideView()
                valueText.apply {
                    text = getString(R.string.sec_not_activated_title)
                    setTextColorRes(R.color.bday)
                }
            }
        }
    }

    /**
     * Each value and its plural label share one number, so a status of 1 shows 1 with the singular
     * threats label.
     */
    private fun bindThreatsCounts() {
        with(binding) {
            // Row three is hidden here because the status count already fills row one.
            rowThree.hideView()

            rowOneValue.apply {
                text = viewModel.status.toString()
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_threats, 0, 0, 0)
            }
            rowOneLabel.text = getPluralString(R.plurals.threats_count, viewModel.status)

            rowTwoValue.text = viewModel.planId.toString()
            rowTwoLabel.text = getPluralString(R.plurals.affected_files_count, viewModel.planId)
        }
    }

    /**
     * Row one switches to the seat total with the license icon, and the status count moves to row
     * three.
     */
    private fun bindResolvedCounts() {
        with(binding) {
            rowThreeValue.text = viewModel.status.toString()
            rowThreeLabel.text = getPluralString(R.plurals.threats_count, viewModel.status)

            rowOneValue.apply {
                text = viewModel.totalSeats.toString()
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_license, 0, 0, 0)
            }
            rowOneLabel.text = getPluralString(R.plurals.licenses_count, viewModel.totalSeats)

            rowTwoValue.text = viewModel.planId.toString()
            rowTwoLabel.text = getPluralString(R.plurals.affected_files_count, viewModel.planId)
        }
    }

    companion object {
        const val ARG_REPORT_SCAN_IS_QUICK = "arg.key.report.scan.is.quick"
    }
}
