/*
 * Shows a setup error screen whose title, message, error code and up to three detail rows come
 * from companion values, which are read once in onViewCreated. The error code then chooses one of
 * several button layouts. Each layout gives the two action buttons their text and click handlers.
 * The handlers either open help or Wi-Fi settings, ask the shared view model to re-check status or
 * run a command, or move the setup flow to another step through setIndex. In the retry layouts,
 * tapping the primary button swaps it for a progress bar, and refresh toggles between the two.
 */
package app.cyvibex

import android.content.Intent
import android.provider.Settings
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixGenericErrorBinding
import app.quadetix.QuadeTixSharedViewModel
import app.common2.DialogHelper
import androidx.core.content.ContextCompat
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R

class GenericErrorFragment : BaseSetupFragment(), Refreshable {

    /**
     * Every instance shares this companion state, and it is read only in onViewCreated, so it must
     * be assigned before the view is created; later changes appear only on the next view creation.
     */
    companion object {
        /**
         * Each entry is passed to getString, so it must be a string resource id. Only the first
         * three entries fill the three optional rows and any further entries are ignored. An empty
         * list leaves all three rows as the layout defines them.
         */
        val errorCodes: MutableList<Int> = mutableListOf()
        /**
         * Also chooses the button layout in onViewCreated; the default 8001 falls into the
         * reset-to-factory and contact-us branch.
         */
        var errorCode: Int = 8001
        var messageRes: Int = R.string.error_overlay_subtitle_installation_failed
        var titleRes: Int = R.string.setup_didnt_finish_glbl_txt_error

        // Set by the error codes whose primary action is a retry
        private var showRetry: Boolean = false
    }

    private val binding: FragmentQuadeTixGenericErrorBinding
        get() = viewBinding as FragmentQuadeTixGenericErrorBinding

    /**
     * True while the primary button is hidden and the progress bar shows; refresh reads it to
     * decide which way to toggle.
     */
    private var contentVisible = false

    /**
     * Assigned only when activity is non-null in onViewCreated; any handler that uses it throws if
     * it was never assigned.
     */
    private lateinit var sharedViewModel: QuadeTixSharedViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentQuadeTixGenericErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Hiding the fragment brings the primary button back and hides the progress bar, so a pending
     * retry spinner is not still showing when the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && activity != null && isAdded) {
            showProgress()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.color2_neutral40),
            PorterDuff.Mode.MULTIPLY
        )

        binding.fifthTitle.setText(titleRes)
        // The format string receives the integer code, for example 8001, in its placeholder.
        binding.fourthTitle.text = String.format(getString(R.string.toast_connection_failed_txt_error_code), errorCode)
        binding.fourthSubtitle.setText(messageRes)
        activity?.let {
            sharedViewModel = ViewModelProvider(it)[QuadeTixSharedViewModel::class.java]
        }

        if (errorCodes.isNotEmpty()) {
            if (errorCodes.size > 0) {
                binding.firstContainer.visibility = View.VISIBLE
                binding.firstSubtitle.setText(getString(errorCodes[0]))
            }
            if (errorCodes.size > 1) {
                binding.thirdContainer.visibility = View.VISIBLE
                binding.thirdSubtitle.setText(getString(errorCodes[1]))
            }
            if (errorCodes.size > 2) {
                binding.footerContainer.visibility = View.VISIBLE
                binding.footerSubtitle.setText(getString(errorCodes[2]))
            }
        }

        // Cleared before the when so that a retry flag from an earlier error does not carry over
        // to a code whose branch never sets it.
        showRetry = false
        // A code listed in no branch leaves both buttons with their layout text and no listener
        // set here, and leaves showRetry false.
        when (GenericErrorFragment.errorCode) {
            4002, 1001, 1002, 1004, 2005, 2006, 2008, 2010, 4109, 7001,
            7002, 7004, 7005, 7006, 7007, 7008, 7009, 3001, 3004, 3005, 4005,
            4102, 4104, 4105, 4106, 4111,
            4113, 4114, 4115, 5005, 5007, 6001, 6002, 6003,
            6004, 6005, 6007 -> applyRetryState()

            4003, 5104, 5105, 2004, 5001, 5102, 5110, 4101,
            4112, 5003, 5004, 5008, 5009 -> applyDetailsState()

            1003, 2007, 7003, 8001, 3002, 3003,
            4006, 4007, 5006, 5010 -> applySupportState()

            // Here the secondary button opens the system Wi-Fi settings and the primary button
            // opens the error details link.
            2001, 2009 -> {
                binding.secondActionButton.setText(R.string.wifi_error_op_open_settings)
                binding.firstActionButton.setText(R.string.wifi_error_op_show_details)
                binding.secondActionButton.setOnClickListener { onOpenSettingsClicked() }
                binding.firstActionButton.setOnClickListener { onShowDetailsClicked() }
            }

            2002, 2003 -> {
                // showRetry is set only by the retry branches and is cleared before each view setup.
                // It stays true only for the code it was set for.
                showRetry = true
                binding.secondActionButton.setText(R.string.wifi_error_op_show_details)
                binding.firstActionButton.setText(R.string.setup_op_retry)
                binding.secondActionButton.setOnClickListener { onRetryDetailsClicked() }
                binding.firstActionButton.setOnClickListener { onContinueRetryClicked() }
            }

            4103 -> {
                binding.secondActionButton.setText(R.string.glbl_contact_us)
                binding.firstActionButton.setText(R.string.wifi_error_op_fallback)
                binding.secondActionButton.setOnClickListener { onBackClicked() }
                binding.firstActionButton.setOnClickListener { onFallbackClicked() }
            }

            // Only one action remains: the secondary button is removed and the primary button
            // moves the flow to the reset-to-factory step.
            6006 -> {
                binding.secondActionButton.visibility = View.GONE
                binding.firstActionButton.setText(R.string.wifi_error_op_reset)
                binding.firstActionButton.setOnClickListener { onResetClicked() }
            }
        }

    }

    /**
     * Does nothing unless the current code set showRetry. Otherwise it flips the state: after
     * Retry is tapped, contentVisible is true, so refresh brings the button back, and a second
     * refresh would hide it again.
     */
    override fun refresh() {
        if (!showRetry) {
            return
        }

        if (contentVisible) {
            showProgress()
        } else {
            showContent()
        }
    }

    /**
     * Asks the view model to refresh the command status, then hides the button behind the progress
     * bar until refresh or hiding restores it.
     */
    private fun onContinueRetryClicked() {
        sharedViewModel.refreshCommandStatus()
        showContent()
    }

    private fun onRetryDetailsClicked() {
        showErrorDialog()
    }

    private fun onOpenSettingsClicked() {
        val act = activity ?: return
        QuadeTixStep.NextStep.getConnectWifiGoToSettings().track(SetupStep.GENERIC_ERROR)
        act.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    private fun onShowDetailsClicked() {
        showErrorDialog()
    }

    /**
     * Leads to the support step, the same as the other secondary handlers.
     */
    private fun onRetryClicked() {
        onSupportClicked()
    }

    private fun onContactSupportClicked() {
        onSupportClicked()
    }

    private fun onDetailsClicked() {
        showErrorDialog()
    }

    /**
     * For code 1001 it sets boxConnectedLiveData to true instead of re-querying; every other retry
     * code calls refreshCommandStatus. Both paths then show the progress bar.
     */
    private fun onRefreshClicked() {
        if (errorCode == 1001) {
            sharedViewModel.boxConnectedLiveData.value = true
        } else {
            sharedViewModel.refreshCommandStatus()
        }
        showContent()
    }

    private fun onSecondActionClicked() {
        onSupportClicked()
    }

    private fun onResetToFactoryClicked() {
        QuadeTixStep.NextStep.getErrorHowToResetToFactory().track(SetupStep.GENERIC_ERROR)
        sharedViewModel.setIndex(SetupStep.RESET_TO_FACTORY.ordinal)
    }

    private fun onResetClicked() {
        QuadeTixStep.NextStep.getErrorHowToResetToFactory().track(SetupStep.GENERIC_ERROR)
        sharedViewModel.setIndex(SetupStep.RESET_TO_FACTORY.ordinal)
    }

    private fun onBackClicked() {
        onSupportClicked()
    }

    /**
     * Calls executeCommand with fixed arguments and changes nothing on screen.
     */
    private fun onFallbackClicked() {
        sharedViewModel.executeCommand(9, 0, null)
    }

    /**
     * Every contact-us path ends here; passing the SUPPORT ordinal to setIndex moves the shared
     * flow to that step.
     */
    private fun onSupportClicked() {
        sharedViewModel.setIndex(SetupStep.SUPPORT.ordinal)
    }

    // Hides the primary action and shows the progress indicator
    private fun showContent() {
        contentVisible = true
        binding.firstActionButton.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
    }

    // Shows the primary action again and hides the progress indicator
    private fun showProgress() {
        contentVisible = false
        binding.firstActionButton.visibility = View.VISIBLE
        binding.progressBar.visibility = View.INVISIBLE
    }

    /**
     * Returns without tracking if the fragment is detached. Otherwise it records the help step and
     * opens the error details string as a link.
     */
    private fun showErrorDialog() {
        val act = activity ?: return
        QuadeTixStep.NextStep.getShowHelp().track(SetupStep.GENERIC_ERROR)
        DialogHelper.openLink(
            getString(R.string.setup_didnt_finish_txt_error_details),
            act,
            false
        )
    }

    /**
     * Only this layout and the 2002/2003 branch set showRetry, so refresh acts only for those
     * codes.
     */
    private fun applyRetryState() {
        showRetry = true
        binding.secondActionButton.setText(R.string.glbl_contact_us)
        binding.firstActionButton.setText(R.string.setup_op_retry)
        binding.secondActionButton.setOnClickListener { onRetryClicked() }
        binding.firstActionButton.setOnClickListener { onRefreshClicked() }
    }

    private fun applyDetailsState() {
        binding.secondActionButton.setText(R.string.glbl_contact_us)
        binding.firstActionButton.setText(R.string.wifi_error_op_show_details)
        binding.secondActionButton.setOnClickListener { onContactSupportClicked() }
        binding.firstActionButton.setOnClickListener { onDetailsClicked() }
    }

    /**
     * The primary button leads to the reset-to-factory step and the secondary button leads to the
     * support step.
     */
    private fun applySupportState() {
        binding.secondActionButton.setText(R.string.glbl_contact_us)
        binding.firstActionButton.setText(R.string.glbl_reset_to_factory)
        binding.secondActionButton.setOnClickListener { onSecondActionClicked() }
        binding.firstActionButton.setOnClickListener { onResetToFactoryClicked() }
    }
}
