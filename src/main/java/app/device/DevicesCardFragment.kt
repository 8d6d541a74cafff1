/*
 * Shows the devices of a box in a list, an empty-state group when there are none, a guest network
 * entry driven by a feature flag, and a menu item that leads to the box settings. onViewCreated
 * attaches the adapter and subscribes to the view model's device list and its optional feature
 * flag. Each incoming list switches between the list and the empty group and is submitted to the
 * adapter. Taps on a list item, the guest entry or the settings item each open another fragment
 * through the main activity and pass a device id argument. A scroll listener, added in onResume
 * and removed in onPause, sets the toolbar back state from how far the list is scrolled from its
 * top.
 */
package app.device

import app.device2.DeviceListAdapter2
import app.analytics.AdobeAnalytics
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantavia.centralmgmt.R
import app.common2.ObjectCallback
import app.common2.hideView
import app.common2.showView
import com.lantavia.centralmgmt.databinding.DevicesCardFragmentV2Binding
import app.box.settings.BaseFragment
import app.box.settings.BoxSettingsFragment
import app.box.settings.BoxWifiGuestFragment
import app.box.settings.DeviceDetailsFragment
import app.device3.DeviceItem

/**
 * Device list screen
 */
class DevicesCardFragment : BaseFragment() {

    /**
     * The box id is read from its own argument key, and an empty string is used when that key is
     * missing.
     */
    private val viewModel by viewModels<DeviceDetailViewModel> {
        val deviceId = arguments?.getString("arg.key.box.device.id") ?: ""
        DeviceDetailViewModel.DeviceDetailViewModelFactory(deviceId)
    }

    private val binding
        get() = bindingRef as DevicesCardFragmentV2Binding

    /**
     * The adapter calls back with Any; only DeviceItem values open the details screen, and other
     * values are ignored.
     */
    private val adapter = DeviceListAdapter2(object : ObjectCallback {
        override fun onValue(item: Any) {
            if (item is DeviceItem) {
                onDeviceClick(item)
            }
        }
    })

    private val devicesObserver = Observer<List<DeviceItem>> { deviceList -> onReceiveDevices(deviceList) }
    private val guestFeatureObserver = Observer<Boolean> { featureEnabled -> onReceiveGuestFeatureStatus(featureEnabled) }

    /**
     * Both callbacks set the toolbar back state from the list position, so the toolbar follows the
     * list while it is dragged and while it settles.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mainActivity?.run {
                // show is true when the first child view's top is not at zero; with no child, the
                // fallback 0 makes it false.
                val show = (recyclerView.getChildAt(0)?.top
                        ?: 0) != 0

                // The setter is called only when the computed state differs from the current
                // toolbar visibility.
                if (show != isToolbarVisible()) {
                    setToolbarBackEnabled(show)
                }

                // Once scrolling stops, the back state is enabled whatever the position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setToolbarBackEnabled(true)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            recyclerView.layoutManager?.let {
                if (it is LinearLayoutManager) {

                    // The update is posted to the main looper, so it runs after the current scroll
                    // callback; a first visible position of 0 disables it, and a position such as
                    // 3 enables it.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        mainActivity?.setToolbarBackEnabled(it.findFirstVisibleItemPosition() != 0)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRef = DevicesCardFragmentV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Set up the device list and guest feature observers
     */
    fun observeViewModel() {
        viewModel.apply {
            devices.observe(viewLifecycleOwner, devicesObserver)
            // featureEnabled may be null; then no guest observer is registered, and the guest
            // entry keeps the visibility set in its layout.
            featureEnabled?.observe(viewLifecycleOwner, guestFeatureObserver)
        }
    }

    /**
     * Removing the listener here and adding it in onResume keeps a single registration while the
     * fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        binding.itemList.removeOnScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        binding.itemList.addOnScrollListener(scrollListener)
    }

    // Update the device list
    private fun onReceiveDevices(deviceList: List<DeviceItem>) {
        // An empty list shows the empty-state group in place of the list and does not change what
        // the adapter holds.
        if (deviceList.isEmpty()) {
            hideView(binding.itemList)
            showView(binding.group)
        } else {
            showView(binding.itemList)
            hideView(binding.group)
            adapter.submitList(deviceList)
        }
    }

    // Hide or show the guest network entry
    private fun onReceiveGuestFeatureStatus(featureEnabled: Boolean) {
        // A true flag hides the guest entry; false shows it and attaches the click handler that
        // opens the guest Wi-Fi screen.
        if (featureEnabled) {
            hideView(binding.statusInclude.root)
        } else {
            showView(binding.statusInclude.root)
            binding.statusInclude.root.setOnClickListener {
                onGuestNetworkClick(it)
            }
        }
    }

    // Start the Guest Wifi fragment
    private fun onGuestNetworkClick(view: View) {
        AdobeAnalytics.trackAction("DevicesCreateGuestNetwork", "app:central:devices:box")

        mainActivity?.let { activity ->
            val args = Bundle().apply {
                // The box id from the view model, not a device id from the list, is passed to the
                // guest screen.
                putString(DEVICE_ID_ARG, viewModel.boxDeviceId)
            }
            activity.startFragment(BoxWifiGuestFragment::class.java, args)
        }
    }

    // Move to the BOX settings page when the settings menu item is tapped
    private fun onSettingsMenuClick(item: MenuItem): Boolean {
        AdobeAnalytics.trackAction("DevicesBOXSettings", "app:central:devices:box")

        mainActivity?.let { activity ->
            val args = Bundle().apply {
                putString(DEVICE_ID_ARG, viewModel.boxDeviceId)
            }
            activity.startFragment(BoxSettingsFragment::class.java, args)
        }

        return true
    }

    /**
     * Observe the view model and track this screen
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning on the options menu makes the fragment's onCreateOptionsMenu run, which adds the
        // settings item.
        setHasOptionsMenu(true)
        AdobeAnalytics.trackState("app:central:devices:box")

        pageTitle = viewModel.deviceName

        binding.itemList.adapter = adapter

        observeViewModel()
    }

    /**
     * Inflate the options menu (with the BOX settings button)
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_box_settings, menu)
        // When the inflated menu has no item with this id, no listener is set; the handler returns
        // true to mark the click as handled.
        menu.findItem(R.id.boxSettings)?.setOnMenuItemClickListener {
            onSettingsMenuClick(it)
        }
    }

    // Tap on a device in the list
    private fun onDeviceClick(deviceItem: DeviceItem) {
        mainActivity?.let { activity ->
            val args = Bundle().apply {
                // Each row opens the details screen with the id of the tapped device.
                putString(DEVICE_ID_ARG, deviceItem.deviceId)
            }
            activity.startFragment(DeviceDetailsFragment::class.java, args)
        }
    }

    companion object
}
