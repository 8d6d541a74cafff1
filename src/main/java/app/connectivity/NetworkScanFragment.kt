/*
 * Drives a network-scan landing screen. It asks for fine-location permission where needed so the
 * Wi-Fi name can be read, observes the connection state from WifiStateViewModel, and redraws a
 * progress panel for each state. Permission results, dialog closes and the no-permission path all
 * end in viewModel.updateState(), which feeds the observer registered in onViewCreated. The scan
 * button calls observeNetwork; a Scanning state then opens DevicesFragment, while an Idle state
 * shows a blocking dialog that returns to the device list. The stateSaved flag, set in
 * onSaveInstanceState and cleared in onResume, keeps back handling from popping the back stack
 * after state is saved.
 */
package app.connectivity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AdobeAnalytics
import app.animation2.TypefaceColorSpan
import app.binding.ProgressPanelBinding2
import app.box.settings.BaseFragment
import app.common2.hideView
import app.common2.showView
import app.device.DeviceListFragment
import app.network.state.ConnectionState
import app.networkscan.ui.DevicesFragment
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity

internal class NetworkScanFragment : BaseFragment() {
    /**
     * True between onSaveInstanceState and the next onResume. While it is set, handleBackPress
     * skips popBackStack, because the fragment manager rejects back-stack changes after state is
     * saved.
     */
    private var stateSaved = false
    /**
     * Set in onCreateView and never cleared here, so every !! use relies on the view already
     * having been created.
     */
    private var binding: ProgressPanelBinding2? = null
    /**
     * Sent with both permission requests and matched again in onRequestPermissionsResult.
     */
    private val locationPermissionRequestCode = 3333

    private val viewModel: WifiStateViewModel by viewModels()

    /**
     * Kept as one instance so the same observer is attached to the view lifecycle in
     * onViewCreated.
     */
    private val stateObserver = Observer<ConnectionState> { state -> updateUiState(state) }

    /**
     * Restores the activity chrome hidden for this screen and always reports the press as handled,
     * even when the host is not MainActivity.
     */
    override fun handleBackPress(): Boolean {
        if (activity is MainActivity) {
            if (!stateSaved) {
                (activity as MainActivity).supportFragmentManager.popBackStack()
            }
            (activity as MainActivity).findViewById<View>(R.id.network_btn_container)
                ?.visibility = View.VISIBLE
            (activity as MainActivity).setBottomNavVisible(true)
            (activity as MainActivity).resetToolbar()
            // The analytics action separates a screen opened with landed_from_activity set to true
            // from a plain close. Missing arguments count as a plain close.
            val args = getArguments()
            AdobeAnalytics.trackAction(
                if (args != null && args.getBoolean("landed_from_activity"))
                    "NetworkScanDismissFromActivity"
                else
                    "NetworkScanClose",
                "app:central:networkscan"
            )
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProgressPanelBinding2.inflate(inflater, container, false)
        AdobeAnalytics.trackState("app:central:networkscan")
        return binding!!.getRoot()
    }

    /**
     * Stops the circle animation before the view is torn down.
     */
    override fun onDestroyView() {
        binding!!.circleAnimation.cancelAnimations()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty or non-granted result marks the SSID as not allowed; an interrupted request can
        // deliver an empty array.
        if (requestCode == locationPermissionRequestCode) {
            viewModel.setSsidAllowed(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
        // The state is refreshed for every request code, so the observer redraws after any
        // permission flow.
        viewModel.updateState()
    }

    override fun onResume() {
        super.onResume()
        // Clears the saved-state flag so back presses may pop the back stack again.
        stateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Hides the status overlay when the screen stops. Nothing happens if mainActivity or its
        // status manager is null.
        mainActivity?.getStatusManager()?.showOverlay(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageTitle = " "
        // The animation starts paused; updateUiState enables it only once the state is Connected.
        binding!!.circleAnimation.pauseAnimations()
        // When the devices screen's location prompt was shown, this clears the flag and stops
        // here. No click listener, permission request or state observer is then set up for this
        // view.
        if (DevicesFragment.isLocationPromptShown()) {
            DevicesFragment.setLocationPromptShown(false)
            return
        }
        binding!!.button.setOnClickListener { view: View -> this.onScanButtonClick(view) }
        // When canReadWifiSsid returns true, fine-location permission is requested, first through
        // an explaining dialog if Android says a rationale should be shown. Otherwise the SSID is
        // marked allowed and the state is refreshed at once.
        if (context != null && SetupUtils.canReadWifiSsid(requireContext(), true)) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showLocationPermissionDialog(requireContext())
            } else {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationPermissionRequestCode)
            }
        } else {
            viewModel.setSsidAllowed(true)
            viewModel.updateState()
        }
        if (activity is MainActivity) {
            (activity as MainActivity).findViewById<View>(R.id.network_btn_container)?.visibility =
                View.VISIBLE
        }
        // Bound to the view lifecycle so updates stop after onDestroyView.
        viewModel.getState().observe(this.getViewLifecycleOwner(), stateObserver)
    }

    /**
     * Maps each connection state onto the panel. Disconnected shows the turn-on-Wi-Fi hint without
     * the scan button, and Connected shows the SSID line with the button. Idle opens the error
     * dialog, and Scanning hides the host's network button container and moves on to
     * DevicesFragment.
     */
    private fun updateUiState(state: ConnectionState) {
        when (state) {
            is ConnectionState.Disconnected -> {
                binding!!.circleAnimation.setEnabled(false)
                binding!!.titleText.setText(getString(R.string.no_connection))
                binding!!.subTitleText.setText(getString(R.string.turn_on_wifi_description))
                hideView(binding!!.button)
                showView(binding!!.textView10)
            }

            is ConnectionState.Idle -> {
                showErrorDialog()
            }

            is ConnectionState.Connected -> {
                binding!!.circleAnimation.setEnabled(true)
                binding!!.titleText.setText(getString(R.string.no_connection))
                updateDescription()
                hideView(binding!!.textView10)
                showView(binding!!.button)
            }

            is ConnectionState.Scanning -> {
                hideView((activity as MainActivity).findViewById<View>(R.id.network_btn_container))
                binding!!.circleAnimation.cancelAnimations()
                if (activity is MainActivity) {
                    (activity as MainActivity).showFragment(DevicesFragment::class.java, null)
                }
            }
        }
    }

    /**
     * Starts network observation and locks the button into a progress look. The panel stays this
     * way until a state change, such as Scanning opening the devices screen.
     */
    private fun onScanButtonClick(view: View) {
        AdobeAnalytics.trackAction(
            "NetwokScanStart",
            "app:central:networkscan"
        )
        viewModel.observeNetwork()
        binding!!.button.isEnabled = false
        binding!!.button.text = ""
        showView(binding!!.progressBar)
    }

    /**
     * Explains the location request. The dismiss listener also fires after either button closes
     * the dialog, so every close ends in updateState.
     */
    private fun showLocationPermissionDialog(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.p2_location_backgroundloc_details))
            .setCancelable(true)
            .setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface: DialogInterface? -> this.onPermissionDialogDismissed(dialogInterface) })
            .setNegativeButton(
                getString(R.string.p2_access_nope_button),
                DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
                    this.onPermissionDialogNegative(
                        dialogInterface,
                        which
                    )
                })
            .setPositiveButton(
                getString(R.string.p2_access_grant_button),
                DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
                    this.onPermissionDialogPositive(
                        dialogInterface,
                        which
                    )
                })
            .show()
    }

    private fun onPermissionDialogDismissed(dialogInterface: DialogInterface?) {
        viewModel.updateState()
    }

    private fun onPermissionDialogNegative(dialogInterface: DialogInterface?, which: Int) {
        viewModel.updateState()
    }

    private fun onPermissionDialogPositive(dialogInterface: DialogInterface?, which: Int) {
        // Re-requests the permission only while the fragment is attached and its activity is
        // neither finishing nor destroyed.
        if (isAdded && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationPermissionRequestCode)
        }
    }

    /**
     * Formats the connected-to string with the SSID and gives the SSID a semibold font and white
     * colour. The span starts where "%1" sits in the raw template, which lines up with the
     * formatted text only if nothing before it expands. For example, the template "Connected to
     * %1$s" with SSID "Home" gives index 13, the text "Connected to Home" and a span over 13..17.
     */
    private fun updateDescription() {
        val ssid = viewModel.getSsid()
        val description: String = getString(R.string.connected_to_description)
        val ssidIndex = description.indexOf("%1")
        val descriptionText = String.format(
            getString(R.string.connected_to_description),
            ssid
        )
        val spannableString = SpannableString(descriptionText)
        val bedFont = ResourcesCompat.getFont(requireContext(), R.font.bed_font_semi_bold)
        // Both spans are applied only when the font resource loads; otherwise the text stays
        // unstyled.
        if (bedFont != null) {
            val colorb = ContextCompat.getColor(requireContext(), R.color.ui_color_white)
            spannableString.setSpan(
                TypefaceColorSpan(bedFont, colorb),
                ssidIndex, ssidIndex + ssid.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Colours the whole description white, in addition to the SSID span.
            val whiteColor = resources.getColor(R.color.ui_color_white)
            spannableString.setSpan(
                ForegroundColorSpan(whiteColor),
                0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding!!.subTitleText.setText(spannableString)
    }

    /**
     * Not cancelable, so OK is the only way out, and it leaves this screen for the device list.
     */
    private fun showErrorDialog() {
        val dialog: AlertDialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.netscan_connect_wifi)
            .setPositiveButton(
                R.string.all_ok_button,
                DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
                    this.onErrorDialogConfirm(
                        dialogInterface,
                        which
                    )
                })
            .setCancelable(false)
            .create()
        dialog.show()
        // The positive button exists only after show(), so its colour is set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.loading_color_alternative))
    }

    /**
     * Pops this screen, restores the bottom navigation and opens DeviceListFragment with empty
     * arguments. Nothing happens if the host is not MainActivity.
     */
    private fun onErrorDialogConfirm(dialogInterface: DialogInterface?, which: Int) {
        if (activity is MainActivity) {
            (activity as MainActivity).supportFragmentManager
                .popBackStack()
            (activity as MainActivity).setBottomNavVisible(true)
            (activity as MainActivity).showFragment(
                DeviceListFragment::class.java,
                Bundle()
            )
        }
    }

    companion object
}
