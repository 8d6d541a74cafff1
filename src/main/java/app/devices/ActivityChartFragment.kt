/*
 * Shows a box's connection state on a card together with a traffic chart. State arrives from the
 * view model's connectionStatus observer, from the device-update listener and from onResume. The
 * last two go through refreshState, and all three reach renderState, which picks an error or plain
 * view for each ConnectionResult kind and passes the traffic array to showChart. The device
 * listener lives from onViewCreated to onDestroyView, and the chart callback is attached in
 * onStart and cleared in onStop.
 */
package app.devices

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AdobeAnalytics
import app.binding.BoxCardBinding
import app.box.settings.BaseFragment
import app.box.settings.BoxOfflineErrorFragment
import app.cards.CardFragment
import app.common2.LoadState
import app.common2.hideView
import app.common2.setDescriptionRes
import app.common2.setVisible
import app.common2.showView
import app.connect.DataError
import app.box.ConnectionResult
import app.device2.DevicesRepository
import app.device3.DeviceItem
import app.setupbox.SetupUtils
import app.subscription.SubscriptionManager
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.data.views.BoxChartView
import org.json.JSONArray

class ActivityChartFragment : CardFragment() {

    private val viewModel: ConnectionViewModel by viewModels()

    /**
     * Mirrors the last userInteraction flag from the chart and decides whether the parent may
     * intercept touches.
     */
    private var chartExpanded = false
    private var chartTouched = false

    /**
     * Valid only after onCreateView has assigned viewBinding, so every UI method here relies on
     * the view existing.
     */
    private val binding get() = viewBinding as BoxCardBinding

    /**
     * Any device update re-reads the current state rather than using the passed device.
     */
    private val deviceListener = object : DevicesRepository.DeviceUpdateListener {
        override fun onDeviceUpdated(device: DeviceItem) {
            refreshState()
        }
    }

    /**
     * Held in a field so one Observer instance is registered for the view lifecycle.
     */
    private val stateObserver = Observer<ConnectionResult>(::onStateChanged)

    private val chartCallback = object : BoxChartView.Callback {
        override fun onBarSelected(selected: Boolean, userInteraction: Boolean) {
            if (selected) {
                AdobeAnalytics.trackAction("ActivityTapOnGraph", "app:central:activity")
            }
            if (chartExpanded != userInteraction) {
                chartExpanded = userInteraction
            }
            if (chartTouched != selected) {
                chartTouched = selected
            }
            // Let the hosting card know whether the chart is currently being interacted with
            view?.parent?.requestDisallowInterceptTouchEvent(chartExpanded)
        }

        override fun onTotalChanged(selected: Boolean, value: String?) {
            // A null total keeps the previous text, such as the zero placeholder written in
            // setupChart.
            if (value != null) binding.valueTwo.text = value
        }
    }

    override fun getCardId() = 11

    /**
     * A press in progress is cleared when the visible rect changes. The selection is only cleared if the
     * chart is pressed at that moment.
     */
    override fun onVisibleRectChanged(insets: Rect) {
        super.onVisibleRectChanged(insets)
        cancelChartPress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container.
        viewBinding = BoxCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun observeData() {
        super.observeData()
        viewModel.connectionStatus.observe(viewLifecycleOwner, stateObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DevicesRepository.removeDeviceUpdateListener(deviceListener)
    }

    override fun onResume() {
        super.onResume()
        // Re-rendered on every resume so that changes made while paused, such as returning from
        // the offline error screen, are shown.
        refreshState()
    }

    override fun onStart() {
        super.onStart()
        setupChart()
    }

    override fun onStop() {
        super.onStop()
        // Clearing the callback in onStop, after it was set in onStart, stops the chart from
        // calling into the fragment while it is not visible.
        binding.chartView.setCallback(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DevicesRepository.addDeviceUpdateListener(deviceListener)
    }

    fun refreshState() {
        // The flag is static on BoxOfflineErrorFragment and is cleared before anything else so the
        // redirect message shows once. If connection info exists, the box is disconnected and
        // shown in the plain state with its cached traffic. The method then returns without
        // reporting a load state.
        if (BoxOfflineErrorFragment.returnToBoxPending) {
            BoxOfflineErrorFragment.returnToBoxPending = false
            mainActivity?.showMessageRes(R.string.boxdiag_redirected)
            val connectionInfo = viewModel.connectionInfo
            if (connectionInfo != null) {
                viewModel.disconnect()
                showPlainError(connectionInfo.box.boxDeviceName)
                showChart(connectionInfo.traffic)
            }
            return
        }
        // No status yet counts as an unknown error, not as still loading.
        if (viewModel.connectionStatus.value == null) {
            handleLoadState(LoadState.Error(DataError.ErrorCode.unknown()))
            return
        }
        renderState(viewModel.connectionStatus.value)
        handleLoadState(LoadState.Done)
    }

    private fun onStateChanged(state: ConnectionResult) {
        renderState(state)
        handleLoadState(LoadState.Done)
    }

    private fun renderState(state: ConnectionResult?) {
        if (state == null) {
            return
        }
        // Empty results may lack a box, so the name falls back to an empty string, and only this
        // branch hides the chart, through showFailure.
        when (state) {
            is ConnectionResult.EmptyResult -> showFailure(state.box?.name ?: "")
            is ConnectionResult.ErrorResult -> {
                showIssueByType(state.reason, state.box.name)
                showChart(state.traffic)
            }

            is ConnectionResult.ConnectedResult -> {
                showPlainError(state.box.name)
                showChart(state.traffic)
            }

            is ConnectionResult.BoxResult -> {
                // A box result always shows the generic error with the traffic flag false.
                showIssue(R.string.error_generic, false, state.box.name)
                showChart(state.traffic)
            }
        }
    }

    private fun setupChart() {
        binding.chartView.setCallback(chartCallback)
        binding.root.setDescriptionRes(R.string.boxdiag_red)
        binding.valueTwo.text = "0" + getString(R.string.boxdiag_mb)
    }

    private fun showChart(traffic: JSONArray) {
        binding.chartView.showView()
        // With recent traffic the real data is plotted and rowSecond is hidden. Otherwise an empty
        // array is plotted and rowSecond is shown in its place.
        val hasRecentTraffic = viewModel.hasRecentTraffic(traffic)
        if (hasRecentTraffic) {
            binding.chartView.setData(traffic, 1)
            binding.rowSecond.hideView()
        } else {
            binding.chartView.setData(JSONArray(), 1)
            binding.rowSecond.showView()
        }
    }

    private fun showIssue(errorRes: Int, hasTraffic: Boolean, message: String?) {
        binding.animationImage.updateState(requireContext(), true, getString(errorRes), hasTraffic, message)
        val params = binding.animationImage.layoutParams as ConstraintLayout.LayoutParams
        // Margins are reset to zero each time an issue is shown.
        params.setMargins(0, 0, 0, 0)
        binding.animationImage.layoutParams = params
        binding.animationImage.setOnFixItClickListener {
            AdobeAnalytics.trackAction("ActivityLearnHowToFix", "app:central:activity")
            mainActivity?.statusManager?.setWorkType(4)
            // Starts with work type 4 set on the status manager, and the overlay is hidden
            // whatever the outcome. Details open only if the status is still an ErrorResult when
            // the check succeeds, and a failed check offers Wi-Fi settings instead.
            viewModel.observeConnection { success: Boolean ->
                mainActivity?.statusManager?.showOverlay(false)
                if (success) {
                    val state = viewModel.connectionStatus.value
                    if (state is ConnectionResult.ErrorResult) {
                        openErrorDetails(state)
                    }
                } else {
                    showNetworkDialog()
                }
            }
        }
    }

    private fun openErrorDetails(state: ConnectionResult.ErrorResult) {
        val bundle = Bundle()
        bundle.putString(BaseFragment.DEVICE_ID_ARG, state.box.deviceId)
        bundle.putString("arg.extra.box.error", state.reason)
        val status = state.apiStatus
        // Without apiStatus, the DNS and LAN entries become empty strings and IPv6 becomes false,
        // so the details screen always receives every key.
        val customDns = status?.customDnsServers ?: ""
        bundle.putString("arg.extra.box.error.custom.dns", customDns)
        val lanIp = status?.lanAddress ?: ""
        bundle.putString("arg.extra.box.error.lan.ip", lanIp)
        bundle.putBoolean("AKG_KEY_HAS_IPv6_ADDRESS", status?.isIpv6Enabled ?: false)
        mainActivity?.showFragment(BoxOfflineErrorFragment::class.java, bundle)
    }

    private fun showIssueByType(reason: String, message: String?) {
        // Any non-empty reason counts as having traffic. For example "invalid_dns" gives true,
        // while an empty reason falls to the generic message with false. Unknown reasons also use
        // the generic message.
        val hasTraffic = reason.count() > 0
        when(reason) {
            "cable_unplugged" -> showIssue(R.string.error_cable_unplugged, hasTraffic, message)
            "invalid_dns" -> showIssue(R.string.error_invalid_dns, hasTraffic, message)
            "ip_conflict" -> showIssue(R.string.error_ip_conflict, hasTraffic, message)
            "wrong_pppoe" -> showIssue(R.string.error_pppoe_dns, hasTraffic, message)
            "no_ip_wan" -> showIssue(R.string.error_no_ip_wan, hasTraffic, message)
            "no_internet_connectivity" -> showIssue(R.string.error_no_internet_conn, hasTraffic, message)
            else -> showIssue(R.string.error_generic, hasTraffic, message)
        }
    }

    private fun showFailure(message: String?) {
        // The failure view always links to the subscription page instead of the connection check
        // used by showIssue.
        binding.animationImage.updateState(requireContext(), true, getString(R.string.boxdiag_failed_cc), true, message)
        binding.animationImage.setTexts(getString(R.string.boxdiag_fresh_check), getString(R.string.boxdiag_restart_powercycle_desc))
        binding.animationImage.setOnFixItClickListener { openFixHelp() }
        setChartVisible(false)
    }

    private fun setChartVisible(visible: Boolean) {
        binding.chartView.setVisible(visible)
        binding.rowSecond.setVisible(visible)
    }

    private fun cancelChartPress() {
        // The selection is cleared only while the chart is pressed, so a selection made earlier
        // survives visible-rect changes.
        if (binding.chartView.isPressed) binding.chartView.clearSelection()
    }

    private fun showNetworkDialog() {
        // The dialog's button opens the system Wi-Fi settings through the standard settings intent
        // action.
        SetupUtils.showErrorDialog(requireContext()) { _: DialogInterface, _: Int ->
            mainActivity?.startActivity(Intent("android.settings.WIFI_SETTINGS"))
        }
    }

    private fun showPlainError(name: String?) {
        // Clears the issue view with no error text or traffic flag and shows only the box name.
        binding.valueOne.text = name
        binding.animationImage.updateState(requireContext(), false, "", false, name)
    }

    companion object {

        private fun openFixHelp() {
            SubscriptionManager.openBoxSubscriptionLink()
        }
    }
}
