/*
 * Shows the full scan report for one device. The device id from the fragment arguments feeds a
 * ScanResultsViewModel, whose built items fill the list once the view exists. onCreateView
 * inflates the binding into bindingRef, and the binding getter casts it back.
 */
package app.optimize.report

import androidx.fragment.app.viewModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AdobeAnalytics
import app.binding.OptimizeFullReportFragmentBinding
import app.box.settings.BaseFragment
import com.lantavia.centralmgmt.R

class OptimizeFullReportFragment : BaseFragment() {
    
    /**
     * The viewModels delegate is lazy, so the arguments are read on first access. A missing id
     * becomes an empty string.
     */
    private val viewModel: ScanResultsViewModel by viewModels {
        ScanResultsViewModelFactory(arguments?.getString(DEVICE_ID_ARG) ?: "")
    }
    
    /**
     * Created with the fragment rather than with its view, so the same adapter instance is
     * attached again each time onViewCreated runs.
     */
    private val adapter = ScanResultsAdapter()
    
    private val binding: OptimizeFullReportFragmentBinding
        get() = bindingRef as OptimizeFullReportFragmentBinding
    
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?, 
        savedInstanceState: Bundle?
    ): View {
        bindingRef = OptimizeFullReportFragmentBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageTitle = getString(R.string.center_scans_deep_scan_report)
        AdobeAnalytics.trackState("app:central:devices:details:report:optimize")
        
        binding.recyclerView.setAdapter(adapter)
        // Items are rebuilt from the view model on every view creation and handed to the adapter
        // already attached above.
        adapter.setItems(viewModel.buildItems())
    }
}
