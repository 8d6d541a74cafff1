/*
 * Shows a card listing devices, hidden whenever the view model's device list is null or empty.
 * That list only decides visibility, while the adapter is filled from
 * DeviceManagerV2.getDevicesUnderBoxes(). A separate live device stream triggers a refresh only
 * when the adapter's item count no longer matches that source's size. Tapping a row opens
 * DeviceDetailsFragment for that device.
 */
package app.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.cards.CardFragment
import app.binding.PausedDevicesCardFragmentBinding
import app.box.settings.BaseFragment
import app.box.settings.DeviceDetailsFragment
import app.common2.LoadState
import app.common2.addDivider
import app.common2.hideView
import app.common2.showView
import app.device2.DeviceManagerV2
import app.device3.DeviceItem

class PausedDevicesCardFragment : CardFragment() {

    /**
     * Casts the base class's viewBinding, so it is only valid after onCreateView has assigned it.
     */
    private val binding : PausedDevicesCardFragmentBinding
        get() = viewBinding as PausedDevicesCardFragmentBinding

    private val viewModel: DeviceListViewModel by viewModels()
    /**
     * Row taps are routed to openDeviceDetails with the tapped item.
     */
    private val adapter = DeviceAdapter { this.openDeviceDetails(it) }

    override fun getCardId(): Int = 13

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = PausedDevicesCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun observeData() {
        viewModel.getDevices().observe(viewLifecycleOwner) { updateVisibility(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addDivider()
        viewModel.getLiveDevices().observe(viewLifecycleOwner) { refreshDevices(it) }
    }

    private fun openDeviceDetails(deviceItem: DeviceItem) {
        /** open device details */
        val bundle = Bundle()
        bundle.putString(BaseFragment.DEVICE_ID_ARG, deviceItem.deviceId)
        mainActivity?.openFragment(DeviceDetailsFragment::class.java, bundle)
    }

    private fun refreshDevices(data: List<DeviceItem>) {
        // Compares counts only: for example, 3 rows shown and 4 devices under boxes triggers a
        // refresh, while equal counts skip it.
        if (adapter.itemCount != DeviceManagerV2.getDevicesUnderBoxes().size) {
            viewModel.refreshDevices()
            // Pushes whatever list getDevices currently holds, and nothing if its value is still
            // null.
            viewModel.getDevices().value?.let { adapter.updateItems(it) }
        }
    }

    private fun updateVisibility(data: List<DeviceItem>?) {
        if (data.isNullOrEmpty()) {
            hideView(binding.root)
        } else {
            showView(binding.root)
            adapter.updateItems(DeviceManagerV2.getDevicesUnderBoxes())
            handleLoadState(LoadState.Done)
        }
    }
}
