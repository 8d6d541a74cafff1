/*
 * Shows and edits a box's IPv6 settings: it fetches the box state through SetupUtils, works out
 * whether IPv6 is on, the chosen mode and the mode the box detected, and renders one of three
 * status layouts. Switch toggles and mode choices made in a dialog change only local fields, and
 * the save button is enabled when they differ from what was fetched. Saving fetches the state
 * again, checks that the reply comes from the same device, then sends a JSON payload through
 * SetupBoxCommands. The command result either reverts the switch or closes the screen, and
 * stateSaved keeps the back-stack pop from running after the state has been saved.
 */
package app.box.settings

import android.app.AlertDialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import app.analytics.AdobeAnalytics
import app.animation2.TypefaceColorSpan
import app.animation2.RotateTranslateAnimations
import com.lantavia.centralmgmt.databinding.FragmentBoxSettingsIpv6Binding
import app.common2.DialogHelper
import app.setupbox.SetupBoxCommands
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity
import java.util.Locale

class Ipv6SettingsFragment : BaseFragment() {

    companion object {
        /**
         * Spacing in dp, converted with dpToPx; the status padding uses it once and the icon
         * padding doubles it.
         */
        private const val DEFAULT_SPACING = 8
    }

    /**
     * Used only as keys for getLocalizedHelpResId: a value equal to modeHelpText picks the mode
     * help strings, and any other value picks the connection info strings.
     */
    private val ipv6HelpText = "What do I need to know before activating IPv6?+"
    private val modeHelpText = "What do server and relay modes mean?"

    private val binding: FragmentBoxSettingsIpv6Binding
        get() = bindingRef as FragmentBoxSettingsIpv6Binding

    /**
     * ipv6Enabled, currentMode and boxIpv6Status hold the last fetched box state; currentMode is
     * also overwritten when a mode change is confirmed, and pendingMode holds the dialog's choice
     * or, after a confirmation, the previous mode.
     */
    private var ipv6Enabled = false
    private var currentMode = ""
    private var pendingMode = ""
    private var stateSaved = false
    private var boxIpv6Status = ""

    private fun isFragmentAdded(): Boolean = isAdded

    /**
     * Every fetch ends in onSettingsFetched; showResultAsDialog false only refreshes the display,
     * and true goes on into applyIpv6Settings.
     */
    private fun fetchBoxSettings(showResultAsDialog: Boolean) {
        mainActivity?.statusManager?.setWorkType(3)
        SetupUtils.checkConnection { payload, success ->
            onSettingsFetched(showResultAsDialog, payload, success)
        }
    }

    private fun onSettingsFetched(
        showResultAsDialog: Boolean,
        payload: Any?,
        success: Boolean
    ) {
        // The connection check calls back later, possibly after the fragment was removed, so views
        // and the activity are touched only while it is still added.
        if (!isFragmentAdded()) return
        mainActivity?.statusManager?.showOverlay(false)

        // A reply counts only if the call succeeded, carried a payload and its parsed device id
        // equals deviceId2; anything else, including a null payload, shows the load error.
        if (success && payload != null && SetupUtils.parseDeviceId(payload.toString()) == deviceId2) {
            if (!showResultAsDialog) {
                updateLocalState(payload)
            } else {
                applyIpv6Settings()
            }
        } else {
            showLoadError()
        }
    }

    private fun updateLocalState(payload: Any) {
        val ipv6Settings = SetupUtils.parseDetailedState(payload.toString())
        // A missing or unparsable state counts as disabled. When disabled the mode is reset to
        // auto, and when enabled a missing mode becomes not_present; pendingMode starts equal, so
        // the save button starts off.
        ipv6Enabled = ipv6Settings?.isIpv6Enabled() ?: false
        currentMode = if (ipv6Enabled) {
            ipv6Settings?.ipv6Mode ?: "not_present"
        } else {
            "auto"
        }
        pendingMode = currentMode
        boxIpv6Status = ipv6Settings?.detectedIpv6Mode ?: "not_present"

        // Blocked means IPv6 is on in auto mode while the box detected disabled or an empty
        // string; a missing detected mode becomes not_present and so is not treated as blocked.
        if (ipv6Enabled && currentMode == "auto" &&
            ("disabled" == boxIpv6Status || boxIpv6Status.isEmpty())
        ) {
            showBlockedStatus()
        } else {
            showEnabledStatus()
        }
    }

    private fun getLocalizedHelpResId(key: String): Int {
        // Lowercased with Locale.US so the result does not depend on the default locale's casing
        // rules; for example fr_FR becomes fr_fr and matches the fr_ prefix, while a bare fr with
        // no region has no underscore and falls back to English.
        val locale = Locale.getDefault().toString().lowercase(Locale.US)
        return if (key == modeHelpText) {
            getHelpResIdForLocale(locale)
        } else {
            getHelpResIdFallback(locale)
        }
    }

    private fun showLoadError() {
        val activity = activity ?: return
        // The dialog's button handler, onRetryClicked, pops the back stack and so leaves this
        // screen.
        SetupUtils.showDialog(
            activity,
            null,
            SetupUtils.getNetworkLabel(activity),
            getString(R.string.retry),
            null,
            false
        ) { onRetryClicked(it) }
    }

    private fun onRetryClicked(view: View) {
        parentFragmentManager.popBackStack()
    }

    private fun applyIpv6Settings() {
        // Analytics records the switch's current position, which is also what gets sent, not the
        // fetched ipv6Enabled.
        if (binding.switchIpv6.isChecked) {
            AdobeAnalytics.trackAction(
                "BoxSetIPv6Enable",
                "app:central:box:set:ipv6"
            )
        } else {
            AdobeAnalytics.trackAction(
                "BoxSetIPv6Disable",
                "app:central:box:set:ipv6"
            )
        }
        val setupBoxCommands = SetupBoxCommands(
            SetupUtils.getGatewayAddress(context), ipv6ModeListener,
            true
        )
        // The payload uses the switch position and currentMode, which holds any confirmed dialog
        // choice; when buildIpv6Json returns null, no command is sent.
        val payload = SetupUtils.buildIpv6Json(
            binding.switchIpv6.isChecked,
            currentMode
        )
        if (payload != null) {
            setupBoxCommands.markRestartPending()
            setupBoxCommands.setNetworkProperties(8, payload)
        }
    }

    private val ipv6ModeListener =
        SetupBoxCommands.CommandResultListener { action, code, type, ex ->
            onDialogAction(
                action,
                code,
                type,
                ex
            )
        }

    /**
     * Results with any action other than 5 are ignored once the overlay is hidden. A type other
     * than ok flips the switch to the opposite of its current position without calling
     * updateApplyButton. On ok the screen shows a message and closes, unless the state has already
     * been saved, because FragmentManager rejects popBackStack at that point.
     */
    private fun onDialogAction(action: Int, code: Int, type: String?, ex: Any?) {
        if (!isFragmentAdded()) return
        mainActivity?.statusManager?.showOverlay(false)

        if (action != 5) return

        if ("ok" != type) {
            updateSwitch(notForce = false, invert = true)
            return
        }

        if (!stateSaved) {
            mainActivity?.showMessageRes(R.string.ipv6_is_being_updated)
            val fm = activity?.supportFragmentManager ?: return
            fm.popBackStack()
        }
    }

    private fun onToggleClicked(v: View) {
        // Bound to the save button: rather than sending directly, it fetches the box state again,
        // and onSettingsFetched applies the settings only if the device matches.
        fetchBoxSettings(true)
    }

    private fun onModeRowClicked(v: View) {
        // With IPv6 off or the box reporting disabled, the connection help text is shown instead
        // of the mode dialog; ipv6HelpText is not modeHelpText, so the fallback strings are used.
        if (!ipv6Enabled || "disabled" == this.boxIpv6Status) {
            DialogHelper.showMessage(
                getString(getLocalizedHelpResId(ipv6HelpText)),
                MainActivity.activity,
                false
            )
            return
        }

        val builder = AlertDialog.Builder(context)
        val dialogView = View.inflate(
            context,
            R.layout.ipv6_server_mode_dialog_new, null
        )
        builder.setView(dialogView)

        val dialog = builder.create()
        AdobeAnalytics.trackState("app:central:box:set:ipv6mode")
        dialog.show()

        // Opening the dialog discards any earlier unconfirmed choice. Relay is preselected when it
        // was chosen explicitly, or when the mode is auto and the box detected relay, the same
        // rule showEnabledStatus uses for its label.
        pendingMode = currentMode
        var useRelay = false
        if ("auto" == currentMode && "relay" == boxIpv6Status
            || "relay" == currentMode
        ) {
            useRelay = true
        }

        dialogView.findViewById<RadioButton>(R.id.relay)!!
            .setChecked(useRelay)
        dialogView.findViewById<RadioButton>(R.id.server)!!
            .setChecked(!useRelay)

        // The text is the first string, a space, then the question; the span starts after that
        // space, so a 20-character first string gives the range 21 to text.length and only the
        // question gets the font and colour.
        val text = (StringBuilder()
            .append(getString(R.string.as_a_network_environment))
            .append(" ").toString() + this.getString(R.string.what_do_relay_and_server_modes_mean))
        val styledText = SpannableString(text)

        styledText.setSpan(
            TypefaceColorSpan(
                ResourcesCompat.getFont(requireContext(), R.font.centralmgmt_regular)!!,
                ContextCompat.getColor(requireContext(), R.color.bluish_blue)
            ),
            getString(R.string.as_a_network_environment).length + 1,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        dialogView.findViewById<TextView>(R.id.tvTip)!!.text = styledText
        dialogView.findViewById<TextView>(R.id.tvTip)!!.setOnClickListener {
            onHelpLinkClicked(
                it
            )
        }
        dialogView.findViewById<RadioButton>(R.id.relay)!!
            .setOnClickListener { onRelayChosen(dialogView, it) }
        dialogView.findViewById<RadioButton>(R.id.server)!!
            .setOnClickListener { onServerChosen(dialogView, it) }
        dialogView.findViewById<Button>(R.id.btnOk)!!
            .setOnClickListener { onModeConfirmed(dialog, it) }
        dialogView.findViewById<Button>(R.id.btnCancel)!!
            .setOnClickListener { onModeCancelled(dialog, it) }
    }

    private fun onHelpLinkClicked(v: View) {
        DialogHelper.showMessage(
            getString(getLocalizedHelpResId(modeHelpText)),
            MainActivity.activity,
            false
        )
    }

    /**
     * Each choice handler clears the other radio button itself, keeping exactly one checked, and
     * only sets pendingMode; nothing changes until OK.
     */
    private fun onRelayChosen(dialogView: View, view: View) {
        pendingMode = "relay"
        dialogView.findViewById<RadioButton>(R.id.server)!!
            .setChecked(false)
    }

    private fun onServerChosen(dialogView: View, view: View) {
        pendingMode = "server"
        dialogView.findViewById<RadioButton>(R.id.relay)!!
            .setChecked(false)
    }

    /**
     * Confirming an unchanged choice does nothing. Otherwise currentMode and pendingMode swap:
     * auto then relay gives currentMode relay and pendingMode auto, so they differ and
     * updateApplyButton can enable saving, and analytics receives the previous mode.
     */
    private fun onModeConfirmed(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        if (pendingMode == currentMode) return

        val tmpV = currentMode
        currentMode = pendingMode
        pendingMode = tmpV

        AdobeAnalytics.trackActionWithValue(
            "BoxSetIPv6Mode",
            "ipv6mode",
            tmpV,
            "app:central:box:set:ipv6"
        )
        updateApplyButton()
    }

    /**
     * Cancelling restores pendingMode and leaves currentMode and the save button untouched.
     */
    private fun onModeCancelled(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        pendingMode = currentMode
    }

    /**
     * notForce is the value to set unless invert is true, in which case the switch takes the
     * opposite of its current state, so checked becomes unchecked. The listener is detached during
     * setChecked so programmatic changes do not reach updateApplyButton, then reattached; the
     * switch has no listener until this first runs.
     */
    private fun updateSwitch(notForce: Boolean, invert: Boolean) {
        var force = notForce
        if (binding.switchIpv6 != null) {
            if (invert) {
                force = !binding.switchIpv6.isChecked
            }
            binding.switchIpv6.setOnCheckedChangeListener(null)
            binding.switchIpv6.setChecked(force)
            binding.switchIpv6.setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
        }
    }

    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        updateApplyButton()
    }

    /**
     * Saving is allowed when the switch differs from the fetched ipv6Enabled, or when the switch
     * is on and a confirmed change left currentMode and pendingMode different. For example,
     * fetched enabled with the switch on and the mode changed from auto to server gives true,
     * while fetched disabled with the switch off gives false even after a mode change.
     */
    private fun updateApplyButton() {
        binding.btnSave
            .setEnabled(ipv6Enabled != binding.switchIpv6.isChecked || currentMode != pendingMode && binding.switchIpv6.isChecked)
    }

    /**
     * Reached only when the state is not blocked. Disabled IPv6 goes to showDisabledStatus;
     * otherwise the label reads relay for an explicit relay mode or for auto with the box
     * detecting relay, and server for everything else, including not_present.
     */
    private fun showEnabledStatus() {
        var useRelay = false
        if (this.ipv6Enabled) {
            if ("auto" == currentMode && "relay" == boxIpv6Status
                || "relay" == currentMode
            ) {
                useRelay = true
            }

            updateSwitch(ipv6Enabled, false)

            val modeStatus: String = if (useRelay) {
                getString(R.string.relay_mode)
            } else {
                getString(R.string.server_mode)
            }

            showModeStatus(modeStatus)
        } else {
            showDisabledStatus()
        }
    }

    /**
     * Clears the status icon, unchecks the switch and gives the action row the how_active text
     * with a right arrow at double spacing.
     */
    private fun showDisabledStatus() {
        binding.tvIpv6Status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        binding.tvIpv6Status
            .setCompoundDrawablePadding(0)

        updateSwitch(false, false)

        binding.tvIpv6Status.setText(getString(R.string.not_active))

        binding.tvModeAction.setText(getString(R.string.how_active))

        binding.tvModeAction
            .setCompoundDrawablePadding(
                RotateTranslateAnimations
                    .dpToPx(DEFAULT_SPACING * 2).toInt()
            )
        binding.tvModeAction
            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right_arrow, 0, 0, 0)
    }

    private fun showModeStatus(modeLabel: String) {
        binding.tvIpv6Status.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
        binding.tvIpv6Status.setCompoundDrawablePadding(0)

        updateSwitch(true, false)

        // auto uses active_mode_label and any explicit mode uses the other format; the result is
        // parsed as HTML, so markup in the string resource is rendered.
        val mode = if (currentMode == "auto") {
            String.format(getString(R.string.active_mode_label), modeLabel)
        } else {
            String.format(getString(R.string.active_mode_label_disabled), modeLabel)
        }
        binding.tvIpv6Status.text =
            HtmlCompat.fromHtml(mode, HtmlCompat.FROM_HTML_MODE_COMPACT)

        binding.tvModeAction.text = getString(R.string.change_the_mode)
        binding.tvModeAction.compoundDrawablePadding = 0
        binding.tvModeAction
            .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Keeps the switch matching the fetched state, shows the refused message with an alert icon,
     * and gives the action row the how_active text with no icon.
     */
    private fun showBlockedStatus() {
        updateSwitch(ipv6Enabled, false)
        binding.tvIpv6Status.text = getString(R.string.ipv6_settings_refused)
        binding.tvIpv6Status
            .setCompoundDrawablePadding(
                RotateTranslateAnimations
                    .dpToPx(DEFAULT_SPACING * 2).toInt()
            )
        binding.tvIpv6Status
            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert_circle_white, 0, 0, 0)

        binding.tvModeAction.text = getString(R.string.how_active)

        binding.tvModeAction.compoundDrawablePadding = 0
        binding.tvModeAction
            .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Both lookups match the lowercased locale by prefix against ro, fr, de and nl variants and
     * default to English; this one serves the mode help and the next one the connection info.
     */
    private fun getHelpResIdForLocale(locale: String): Int {
        return if (locale.startsWith("ro_")) R.string.ipv6_help_dialog_content_ro
        else if (locale.startsWith("fr_")) R.string.ipv6_help_dialog_content_fr
        else if (locale.startsWith("de_")) R.string.ipv6_help_dialog_content_de
        else if (locale.startsWith("nl_")) R.string.ipv6_help_dialog_content_nl
        else R.string.ipv6_help_dialog_content_en
    }

    private fun getHelpResIdFallback(locale: String): Int {
        return if (locale.startsWith("ro_")) R.string.ipv6_connections_info_ro
        else if (locale.startsWith("fr_")) R.string.ipv6_connections_info_fr
        else if (locale.startsWith("de_")) R.string.ipv6_connections_info_de
        else if (locale.startsWith("nl_")) R.string.ipv6_connections_info_nl
        else R.string.ipv6_connections_info_en
    }

    /**
     * The first fetch runs with showResultAsDialog false, so the screen only displays the box
     * state; the save button and the mode row get their handlers here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pageTitle = getString(R.string.ipv6_settings)
        binding.tvIpv6Status
            .setPadding(0, RotateTranslateAnimations.dpToPx(DEFAULT_SPACING).toInt(), 0, 0)
        AdobeAnalytics.trackState("app:central:box:set:ipv6")
        fetchBoxSettings(false)
        binding.btnSave.setOnClickListener { onToggleClicked(it) }
        binding.tvModeAction.setOnClickListener { onModeRowClicked(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding casts bindingRef on every access, so it must be assigned here before any view is
        // touched.
        bindingRef = FragmentBoxSettingsIpv6Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        mainActivity?.setScrollEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        // Clearing stateSaved pairs with onSaveInstanceState, letting onDialogAction pop the back
        // stack again once the fragment is resumed.
        stateSaved = false
        mainActivity?.setScrollEnabled(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }
}
