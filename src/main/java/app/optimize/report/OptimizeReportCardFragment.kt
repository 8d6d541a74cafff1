/*
 * Shows a summary card for a device's scan. A ScanSummaryViewModel, made by
 * DeviceIdViewModelFactory from the device id argument, supplies the title and three values
 * written into the card. When the model reports findings, the value view is shown and tapping it
 * opens OptimizeFullReportFragment for the same device through the main activity; otherwise that
 * view is hidden.
 */
package app.optimize.report

import androidx.fragment.app.viewModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OptimizeReportCardFragmentBinding
import app.common2.hideView
import app.common2.showView
import com.lantavia.centralmgmt.main.MainActivity
import devicereport.BaseReportFragment

class OptimizeReportCardFragment : BaseReportFragment() {
    
    private val viewModel: ScanSummaryViewModel by viewModels {
        // A missing argument gives an empty device id instead of null, because the factory takes a
        // non-null String.
        DeviceIdViewModelFactory(arguments?.getString(DEVICE_ID_ARG) ?: "")
    }
    
    val binding: OptimizeReportCardFragmentBinding
        get() = bindingRef as OptimizeReportCardFragmentBinding
    
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?, 
        savedInstanceState: Bundle?
    ): View {
        bindingRef = OptimizeReportCardFragmentBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding.titleView.setText(viewModel.getSummaryName())
        binding.valueOne.setText(viewModel.getIssuesSpaceText())
        binding.valueThree.setText(viewModel.getRegistryCleaned().toString())
        binding.valueTwo.setText(viewModel.getMainSpaceText())
        
        // Visibility is set in both branches, so the card never keeps a state left over from an
        // earlier view.
        if (viewModel.hasFindings()) {
            showView(binding.valueView)
            binding.valueView.setOnClickListener(View.OnClickListener { v: View? ->
                this.onReportClick(
                    v
                )
            })
        } else hideView(binding.valueView)
    }
    
    private fun onReportClick(v: View?) {
        val activity: MainActivity? = mainActivity
        // With no main activity available, the tap does nothing.
        if (activity != null) {
            val args = Bundle()
            // The id comes from the view model, so the full report opens for the same device this
            // card shows.
            args.putString(DEVICE_ID_ARG, viewModel.getDeviceId())
            activity.openFragment(OptimizeFullReportFragment::class.java, args)
        }
    }
}
