/*
 * Shows the user's devices as a list with status summary cards, a search action and
 * pull-to-refresh, and opens a detail screen when a device is tapped. Data flows from
 * DeviceListViewModel's LiveData into handleDevicesChanged, handleLoadState and
 * handleDevicesReloaded, which fill the adapter, switch panels and drive the refresh spinner. The
 * status filter and the search query live in the view model. Summary cards, launch arguments,
 * search expand and collapse, and device taps change them, and onDestroy clears both. Repository
 * listeners are paired in onStart and onStop, and the bottom navigation listener in onResume and
 * onPause, so those callbacks arrive only while the fragment is started or resumed.
 */
package app.device

import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.box.settings.DeviceDetailsFragment
import app.common2.DeviceInfo
import app.common2.LoadState
import app.common2.ObjectCallback
import app.common2.hideView
import app.common2.isScrolledToTop
import app.common2.showView
import app.common2.tintCompoundDrawables
import app.common2.tintSearchHintIcon
import app.common2.tintSearchIcon
import app.device2.DeviceListAdapter2
import app.device2.DevicesRepository
import app.device3.DeviceItem
import app.subscription.SubscriptionBundle
import app.device3.ProtectionStatus.StatusKind
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.DeviceListFragmentBinding
import com.lantavia.centralmgmt.main.BottomNavController
import install.InstallUtils

class DeviceListFragment : BaseFragment() {

    private val viewModel: DeviceListViewModel by viewModels()

    /**
     * Ignores any object that is not a DeviceItem. Network equipment opens DevicesCardFragment
     * with only the device id, and any other device opens DeviceDetailsFragment with its id and
     * its name as the page title. The status filter is cleared in both branches, even when no
     * activity is attached and nothing was navigated to.
     */
    private val deviceClickListener: ObjectCallback = ObjectCallback { item ->
        if (item !is DeviceItem) {
            return@ObjectCallback
        }

        if (item.isNetworkEquipment()) {
            mainActivity?.let { act ->
                val args = Bundle().apply {
                    putString("arg.key.box.device.id", item.deviceId)
                }
                act.navigateTo(DevicesCardFragment::class.java, args)
            }
        } else {
            mainActivity?.let { act ->
                val args = Bundle().apply {
                    putString(DEVICE_ID_ARG, item.deviceId)
                    putString(PAGE_TITLE_ARG, item.name)
                }
                act.navigateTo(DeviceDetailsFragment::class.java, args)
            }
        }

        viewModel.clearStatus()
    }

    private val deviceAdapter = DeviceListAdapter2(deviceClickListener)

    private var searchMenuItem: MenuItem? = null

    /**
     * Tracks whether the search action view is expanded; handleDevicesChanged reads it so that a
     * list update does not bring the install panel back during a search.
     */
    private var searchActive: Boolean = false

    private fun bindingOf(): DeviceListFragmentBinding {
        return binding
    }

    private fun getDeviceAdapter(): DeviceListAdapter2 {
        return deviceAdapter
    }

    private fun setSearchActive(active: Boolean) {
        searchActive = active
    }

    /**
     * Casts the base class's bindingRef, which onCreateView assigns, so it is only usable from
     * onCreateView onwards.
     */
    private val binding: DeviceListFragmentBinding
        get() = bindingRef as DeviceListFragmentBinding

    /**
     * offset is true when the scroll position differs from the first child's top (0 if there is no
     * child), e.g. top 0 and scrollY 120 gives true. The activity is only called when this differs
     * from its current toolbar visibility, so scrolling does not repeat the call on every step.
     */
    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
        val act = mainActivity ?: return@OnScrollChangeListener
        val offset = if (v.getChildAt(0)?.top ?: 0 != scrollY) {
            true
        } else false
        if (offset != act.isToolbarVisible) {
            act.setToolbarBackEnabled(offset)
        }
    }

    /**
     * Any device change from the repository redraws every row, because the change itself is not
     * inspected.
     */
    private val installListener =
        DevicesRepository.DeviceChangeListener { _ -> getDeviceAdapter().notifyDataSetChanged() }

    /**
     * A settings change from the repository triggers the same reload as a manual pull-to-refresh.
     */
    private val statusListener =
        DevicesRepository.SettingsListener { _ -> viewModel.setRefreshing() }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)

        menu.findItem(R.id.action_add)?.setOnMenuItemClickListener { onAddDeviceClicked(it) }
        searchMenuItem = menu.findItem(R.id.action_search)

        if (searchMenuItem != null) {
            val searchView = searchMenuItem!!.actionView as? SearchView
            if (searchView != null) {
                searchView.tintSearchIcon(R.color.font_disabled)
                searchView.tintSearchHintIcon(R.color.font_disabled)
            }

            // Expand and collapse mirror each other: each flips the other menu items, searchActive
            // and the install panel, and collapse also drops the query so the unsearched list
            // comes back.
            searchMenuItem!!.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    // Restore the other menu items when search is collapsed again
                    setOtherItemsVisible(menu, item, true)
                    setSearchActive(false)
                    viewModel.clearQuery()
                    bindingOf().includedPanel.root.showView()

                    return true
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    AdobeAnalytics.trackAction("Search", "app:central:devices")
                    // Hide all other buttons when search is expanded
                    setOtherItemsVisible(menu, item, false)
                    setSearchActive(true)
                    bindingOf().includedPanel.root.hideView()

                    return true
                }
            })

            if (searchView != null) {
                setupSearchView(searchView)
            }
        }

    }

    /**
     * Returns true so the menu click counts as handled.
     */
    private fun onAddDeviceClicked(item: MenuItem): Boolean {
        AdobeAnalytics.trackAction("Add Device", "app:central:devices")
        InstallUtils.openInstallFlow()
        return true
    }

    /**
     * Clears the query and status filter held in the view model before the base class tears the
     * fragment down.
     */
    override fun onDestroy() {
        viewModel.clearQuery()
        viewModel.clearStatus()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {

        bindingRef = DeviceListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState("app:central:devices")
        setHasOptionsMenu(true)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        pageTitle = getString(R.string.page_title_my_devices)

        // Preselects a status filter from the launch arguments: 0 is at risk, 1 protected and 2
        // disconnected. Any other value, including the default read when the key is absent, leaves
        // the filter as it is. Example: int.weak_filter = 2 selects the disconnected filter.
        arguments?.let {
            val weakFilter = requireArguments().getInt("int.weak_filter", DeviceInfo.pendingCode)
            val status = when (weakFilter) {
                0 -> StatusKind.AT_RISK
                1 -> StatusKind.PROTECTED
                2 -> StatusKind.DISCONNECTED
                else -> null
            }
            if (status != null) {
                viewModel.setStatus(status)
            }
        }

        binding.refreshLayout.also {
            it.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.blue_cobalt))
            it.setOnRefreshListener { this@DeviceListFragment.onRefresh() }
            val layoutParams = it.layoutParams

            // The padding is applied in a posted runnable, later on the UI thread. It reserves the
            // bottom navigation height, or nothing if no activity is attached.
            it.post {
                it.updateBottomPadding()
            }

            it.setLayoutParams(layoutParams)
        }

        binding.contentList.adapter = getDeviceAdapter()
        binding.includedPanel.root.setOnClickListener { view ->
            onInstallProtectionClicked(view)
        }

        observeViewModel()
    }

    private fun onRefresh() {
        viewModel.setRefreshing()
    }

    /**
     * When tab id 1 is selected, the list scrolls smoothly back to the top unless it is already
     * there.
     */
    private val addButtonListener =
        BottomNavController.OnTabSelectedListener { tabId ->
            if (tabId == 1) {
                if (!isScrolledToTop(binding.devicesListScroll)) {
                    binding.devicesListScroll.smoothScrollTo(0, 0)
                }
            }
        }

    private fun SwipeRefreshLayout.updateBottomPadding() {
        setPadding(0, 0, 0, mainActivity?.bottomNavHeight ?: 0)
    }

    /**
     * The bottom navigation listener is registered only while resumed; onResume adds it again and
     * also reattaches the scroll listener.
     */
    override fun onPause() {
        super.onPause()
        mainActivity?.removeBottomNavListener(addButtonListener)
    }

    override fun onResume() {
        super.onResume()
        binding.devicesListScroll.setOnScrollChangeListener(scrollChangeListener)
        mainActivity?.addBottomNavListener(addButtonListener)
    }

    private fun onInstallProtectionClicked(view: View) {
        AdobeAnalytics.trackAction("DevicesEndListInstallProtection", "app:central:devices")
        InstallUtils.openInstallFlow()
    }

    /**
     * Repository listeners are added here and removed in onStop, so updates arrive only while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        DevicesRepository.addDeviceChangeListener(installListener)
        DevicesRepository.addSettingsListener(statusListener)
    }

    override fun onStop() {
        super.onStop()
        DevicesRepository.removeDeviceChangeListener(installListener)
        DevicesRepository.removeSettingsListener(statusListener)
    }

    /**
     * Passes each card its status's count and whether that status is the current filter;
     * bindSummaryCard may turn that filter off.
     */
    private fun bindSummaryCards() {
        bindSummaryCard(binding.bottomBinding.root, viewModel.countByStatus(StatusKind.PROTECTED), StatusKind.PROTECTED, viewModel.isStatus(StatusKind.PROTECTED))
        bindSummaryCard(binding.topBinding.root, viewModel.countByStatus(StatusKind.AT_RISK), StatusKind.AT_RISK, viewModel.isStatus(StatusKind.AT_RISK))
        bindSummaryCard(binding.middleBinding.root, viewModel.countByStatus(StatusKind.DISCONNECTED), StatusKind.DISCONNECTED, viewModel.isStatus(StatusKind.DISCONNECTED))
    }

    private fun setupSearchView(searchView: SearchView) {
        // Set hint and text color
        searchView.queryHint = getString(R.string.search)

        val searchText = searchView.findViewById<TextView>(R.id.search_src_text)
        if (searchText != null) {
            searchText.setTextColor(ContextCompat.getColor(requireContext(), R.color.font_black))
            searchText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.font_disabled))
        }

        mainActivity?.setToolbarMode(R.drawable.background_toolbar_white)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // The search is applied only when the query is submitted, and a null query is passed
            // on as an empty string.
            override fun onQueryTextSubmit(query: String?): Boolean {
                viewModel.setQuery(query ?: "")
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (!isAdded) return true
                return true
            }
        })
    }

    /**
     * Only the disconnected card is hidden when its count is zero. Protected and at-risk cards
     * stay visible and show 0.
     */
    private fun bindSummaryCard(view: CardView, count: Int, status: StatusKind, isSelected: Boolean) {
        if (status == StatusKind.DISCONNECTED && count == 0) {
            view.hideView()
            return
        }

        view.showView()
        val amountView = view.findViewById<TextView>(R.id.device_card_amount)!!
        val titleView = view.findViewById<TextView>(R.id.device_card_title)!!

        val category = viewModel.toCategory(status)

        amountView.text = count.toString()

        // A selected card with no devices is deselected
        val selected = if (count == 0 && isSelected) {
            viewModel.toggleStatus(status)
            false
        } else {
            isSelected
        }

        // Without a context, only the count text is updated, and the title, icon and colours keep
        // their previous values.
        context?.let { context ->
            titleView.text = context.getString(category.titleRes)
            amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, category.iconRes, 0)
            // A selected card takes the category's text colour and summary background. An
            // unselected card with devices becomes clickable to apply its filter, and an empty one
            // loses its click listener.
            if (selected) {
                amountView.setTextColor(ContextCompat.getColor(context, category.textColorRes))
                amountView.tintCompoundDrawables(category.textColorRes)

                view.setCardBackgroundColor(ContextCompat.getColor(context, category.summaryRes))
            } else {
                view.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                amountView.tintCompoundDrawables(R.color.font_grey)
                if (count != 0) {
                    amountView.setTextColor(ContextCompat.getColor(context, category.backgroundRes))
                    view.setOnClickListener { applyStatusFilter(status, it) }
                } else {
                    amountView.setTextColor(ContextCompat.getColor(context, R.color.font_grey))
                    view.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Toggles the filter first and then reports it. Any status other than the three listed sends
     * no analytics event.
     */
    private fun applyStatusFilter(status: StatusKind, view: View) {
        viewModel.toggleStatus(status)
        val actionName = when (status) {
            StatusKind.PROTECTED -> "DevicesProtectedFilter"
            StatusKind.AT_RISK -> "DevicesAtRiskFilter"
            StatusKind.DISCONNECTED -> "DevicesDisconnectedFilter"
            else -> ""
        }
        if (actionName.isNotEmpty())
        {
            AdobeAnalytics.trackAction(actionName, "app:central:devices")
        }
    }

    private fun observeViewModel() {
        viewModel.deviceList.observe(viewLifecycleOwner) { handleDevicesChanged(it) }
        viewModel.protectionSummary.observe(viewLifecycleOwner) { handleLoadState(it) }
        viewModel.deviceItems.observe(viewLifecycleOwner) { handleDevicesReloaded(it) }
    }

    /**
     * A null list is ignored. The status card panel is shown only when more than three devices
     * count as INVALID (4 shows it, 3 hides it), and the cards are rebound only in that case. An
     * empty list swaps the list view for the empty-state panel.
     */
    private fun handleDevicesChanged(devices: List<DeviceItem>?) {
        if (devices == null) return

        // Update adapter data
        deviceAdapter.submitList(devices)

        // Show/hide status panel based on invalid device count
        if (viewModel.countByStatus(StatusKind.INVALID) > 3) {
            binding.leftPanel.showView()
            bindSummaryCards()
        } else {
            binding.leftPanel.hideView()
        }

        // Show empty state if no devices
        if (devices.isEmpty()) {
            binding.contentList.hideView()
            binding.rightPanel.showView()
        } else {
            binding.rightPanel.hideView()
            binding.contentList.showView()
            if (!searchActive) {
                binding.includedPanel.root.showView()
            }
        }
    }

    /**
     * Idle turns the spinner on, and Done or Error turns it off. Any other state leaves the
     * spinner as it is.
     */
    private fun handleLoadState(state: LoadState) {
        if (state is LoadState.Idle) {
            if (!binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.isRefreshing = true
            }
        } else if (state is LoadState.Done || state is LoadState.Error) {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Only redraws the rows; the received subscription list itself is not used here.
     */
    private fun handleDevicesReloaded(devices: List<SubscriptionBundle>?) {
        deviceAdapter.notifyDataSetChanged()
    }

    /**
     * Changes every menu item except the one passed in, which is compared by reference, so the
     * search item keeps its own visibility.
     */
    private fun setOtherItemsVisible(menu: Menu, excludeItem: MenuItem, visible: Boolean) {
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            if (item != excludeItem) {
                item.setVisible(visible)
            }
        }
    }
}
