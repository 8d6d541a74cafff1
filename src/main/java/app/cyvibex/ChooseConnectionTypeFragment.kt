/*
 * Runs the setup page where the user picks how the box connects (DHCP, PPPoE or static IP), fills
 * in that type's fields and submits them to the activity's shared view model. Three switches act
 * like radio buttons: the check listener clears the form, then re-checks and disables the switch
 * that fired and shows only its section. Saving locks the form, checks the fields of the checked
 * type and hands valid values to applyConnectionSettings; a local check failure puts an error on
 * the field and unlocks. The companion keeps the last error code and key, which showServerError
 * replays when the view is created, when the page becomes visible and on every unlock, while
 * refresh flips between locked and editable.
 */
package app.cyvibex

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import app.quadetix.QuadeTixSharedViewModel
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixChooseConnectionTypeBinding
import com.lantavia.centralmgmt.main.QuadeTixActivity

internal class ChooseConnectionTypeFragment : BaseSetupFragment(), Refreshable {

    /**
     * Gives the three switches radio-button behaviour. resetForm detaches the listeners and
     * unchecks all switches without re-entering here. The switch that fired is then re-checked and
     * its section shown. Example: with the DHCP switch on, checking secondarySwitch silently
     * unchecks toggleSwitch and hides linearContainer, then shows linearSection. A null button or
     * unknown id still resets the form.
     */
    private val connectionCheckListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { button, checked ->
        resetForm()
        when (button?.id) {
            binding.toggleSwitch.id -> if (checked) {
                QuadeTixStep.NextStep.getBoxActivePersonalRouter().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                binding.linearContainer.visibility = View.VISIBLE
            } else {
                QuadeTixStep.NextStep.getBoxActiveIspRouter().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                binding.linearContainer.visibility = View.GONE
            }
            binding.secondarySwitch.id -> if (checked) {
                QuadeTixStep.NextStep.getChoosePppoeNext().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                binding.linearSection.visibility = View.VISIBLE
            } else {
                QuadeTixStep.NextStep.getPppoeAdvExpand().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                binding.linearSection.visibility = View.GONE
            }
            binding.footerSwitch.id -> if (checked) {
                QuadeTixStep.NextStep.getChooseDhcpNext().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                binding.footerLayout.visibility = View.VISIBLE
                // The divider is hidden only while the static section is open and shown again when
                // it closes.
                binding.divider3.visibility = View.GONE
            } else {
                QuadeTixStep.NextStep.getDhcpAdvExpand().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                binding.footerLayout.visibility = View.GONE
                binding.divider3.visibility = View.VISIBLE
            }
        }

        // resetForm unchecked every switch, including this one, so the state just reported must be
        // put back.
        button?.isChecked = checked
        // A checked switch is disabled so tapping it cannot leave no type chosen; picking another
        // switch is the only way to move off it.
        button?.isEnabled = !checked
        // resetForm left the switches with no listener; re-attaching here keeps later taps
        // handled.
        setConnectionListeners(connectionCheckListener)
    }

    /**
     * True from lockInputs until unlockInputs; refresh reads it to decide which way to switch.
     */
    private var inputsLocked: Boolean = false

    /**
     * Set in onViewCreated only when an activity is attached; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    /**
     * Casts the base class's viewBinding, which onCreateView assigns; reading it while viewBinding
     * is null fails the cast and throws.
     */
    private val binding: FragmentQuadeTixChooseConnectionTypeBinding
        get() = viewBinding as FragmentQuadeTixChooseConnectionTypeBinding

    /**
     * Also clears the companion error, so a stored server error is not replayed on the next unlock
     * after a new submission starts.
     */
    private fun resetErrors() {
        errorCode = 0
        errorKey = ""
        binding.inputLayout.error = null
        binding.thirdInputLayout.error = null
        binding.secondaryInputLayout.error = null
        binding.sectionSubtitle.visibility = View.GONE
        binding.inputLayout2.error = null
        binding.inputLayout5.error = null
        binding.inputLayout4.error = null
        binding.inputLayout3.error = null
        binding.footerInputLayout.error = null
    }

    /**
     * The MAC address is optional: empty text passes, any other text must satisfy isMacAddress. On
     * success the form stays locked, because this method does not unlock it.
     */
    private fun saveDhcpSettings() {
        val macAddress = binding.inputField.text.toString().trim()
        if (!TextUtils.isEmpty(macAddress) && !SetupUtils.isMacAddress(macAddress)) {
            binding.inputLayout.error = getString(R.string.invalid_mac_address)
            unlockInputs()
            return
        }

        sharedViewModel.macAddress = macAddress
        // Sends the enum ordinal, so reordering the ConnectionType constants changes the value
        // passed.
        sharedViewModel.applyConnectionSettings(QuadeTixSharedViewModel.ConnectionType.DHCP.ordinal, 0)
    }

    /**
     * Username and password are required and the service name is optional. The first failing check
     * sets its error and returns, so only one error shows at a time. The password is trimmed like
     * the other fields, so leading and trailing spaces are dropped.
     */
    private fun savePppoeSettings() {
        val username = binding.thirdInput.text.toString().trim()
        val password = binding.secondaryInput.text.toString().trim()
        val serviceName = binding.secondaryInput2.text.toString().trim()
        if (TextUtils.isEmpty(username)) {
            binding.thirdInputLayout.error = getString(R.string.missing_username)
            unlockInputs()
            return
        }
        if (TextUtils.isEmpty(password)) {
            binding.secondaryInputLayout.error = getString(R.string.missing_password)
            unlockInputs()
            return
        }

        sharedViewModel.pppoeUsername = username
        sharedViewModel.pppoePassword = password
        sharedViewModel.pppoeServiceName = serviceName
        sharedViewModel.applyConnectionSettings(QuadeTixSharedViewModel.ConnectionType.PPPOE.ordinal, 0)
    }

    private fun saveStaticSettings() {
        val address = binding.inputField2.text.toString().trim()
        val subnet = binding.inputField5.text.toString().trim()
        val gateway = binding.inputField4.text.toString().trim()
        val dns = binding.inputField3.text.toString().trim()
        val mac = binding.footerInput.text.toString().trim()
        if (TextUtils.isEmpty(address)) {
            binding.inputLayout2.error = getString(R.string.missing_ip_address)
            unlockInputs()
            return
        }
        if (!SetupUtils.isIpv4Address(address)) {
            binding.inputLayout2.error = getString(R.string.invalid_ip_address)
            unlockInputs()
            return
        }
        if (TextUtils.isEmpty(subnet)) {
            binding.inputLayout5.error = getString(R.string.missing_subnet_mask)
            unlockInputs()
            return
        }
        if (!SetupUtils.isIpv4Address(subnet)) {
            binding.inputLayout5.error = getString(R.string.invalid_netmask)
            unlockInputs()
            return
        }
        if (TextUtils.isEmpty(gateway)) {
            binding.inputLayout4.error = getString(R.string.missing_gateway)
            unlockInputs()
            return
        }
        if (!SetupUtils.isIpv4Address(gateway)) {
            binding.inputLayout4.error = getString(R.string.invalid_gateway)
            unlockInputs()
            return
        }
        if (TextUtils.isEmpty(dns)) {
            binding.inputLayout3.error = getString(R.string.missing_dns_server)
            unlockInputs()
            return
        }
        if (!SetupUtils.isIpv4Address(dns)) {
            binding.inputLayout3.error = getString(R.string.invalid_dns)
            unlockInputs()
            return
        }
        if (!TextUtils.isEmpty(mac) && !SetupUtils.isMacAddress(mac)) {
            binding.footerInputLayout.error = getString(R.string.invalid_mac_address)
            unlockInputs()
            return
        }

        sharedViewModel.ipAddress = address
        sharedViewModel.subnetMask = subnet
        sharedViewModel.gateway = gateway
        sharedViewModel.dnsServer = dns
        sharedViewModel.staticMacAddress = mac
        sharedViewModel.applyConnectionSettings(QuadeTixSharedViewModel.ConnectionType.STATIC.ordinal, 0)
    }

    /**
     * Listeners are detached first so the three isChecked writes below do not call
     * connectionCheckListener again. Restoring the "next" label also makes onSaveClick treat the
     * next tap as a first attempt rather than a retry.
     */
    private fun resetForm() {
        setConnectionListeners(null)
        binding.bottomButton.text = getString(R.string.toolbar_bottom_contact_support)
        binding.bottomButton2.text = getString(R.string.next)

        binding.toggleSwitch.isChecked = false
        binding.secondarySwitch.isChecked = false
        binding.footerSwitch.isChecked = false

        binding.toggleSwitch.isEnabled = true
        binding.secondarySwitch.isEnabled = true
        binding.footerSwitch.isEnabled = true

        binding.linearContainer.visibility = View.GONE
        binding.linearSection.visibility = View.GONE
        binding.footerLayout.visibility = View.GONE
        binding.divider3.visibility = View.VISIBLE
    }

    /**
     * Passing null detaches the listener from all three switches.
     */
    private fun setConnectionListeners(listener: CompoundButton.OnCheckedChangeListener?) {
        binding.toggleSwitch.setOnCheckedChangeListener(listener)
        binding.secondarySwitch.setOnCheckedChangeListener(listener)
        binding.footerSwitch.setOnCheckedChangeListener(listener)
    }

    /**
     * Maps a server error key to the switch and field it concerns. code is used as a string
     * resource id, so it must be valid whenever the key matches a case. Keys match exactly as
     * spelled, and an empty or unknown key changes nothing. When the listener is attached,
     * checking a switch that is off runs connectionCheckListener, which resets the button label.
     * For that reason each case sets the switch before writing the "save" label and the error.
     */
    private fun showServerError(code: Int, key: String) {
        when (key) {
            "error_dhcp_reservation" -> {
                binding.toggleSwitch.isChecked = true
                binding.extraText1.text = getString(code)
            }
            "error_invalid_mac_from_dhcp" -> {
                binding.toggleSwitch.isChecked = true
                binding.bottomButton2.text = getString(R.string.box_setup_save)
                binding.inputLayout.error = getString(code)
                binding.inputField.requestFocus()
            }
            "error_no_dhcp" -> binding.extraText1.text = getString(code)
            "error_pppoe_available" -> binding.secondarySwitch.isChecked = true
            "error_pppoe_traffic_limit" -> {
                // getString needs an attached context, and a finishing activity gets no message.
                if (context == null || activity == null) return
                if (activity!!.isFinishing) return
                // The message goes through QuadeTixActivity's companion accessor, not this
                // fragment's activity; nothing is shown if that returns null.
                QuadeTixActivity.Companion.getActivity()?.showMessage(getString(code))
            }
            "error_pppoe_wrong_credentials" -> {
                binding.secondarySwitch.isChecked = true
                binding.sectionSubtitle.visibility = View.VISIBLE
                binding.sectionSubtitle.text = getString(code)
                binding.bottomButton2.text = getString(R.string.box_setup_save)
            }
            "error_invalid_username" -> {
                binding.secondarySwitch.isChecked = true
                binding.thirdInputLayout.error = getString(code)
                binding.bottomButton2.text = getString(R.string.box_setup_save)
            }
            "error_invalid_password" -> {
                binding.secondarySwitch.isChecked = true
                binding.secondaryInputLayout.error = getString(code)
                binding.bottomButton2.text = getString(R.string.box_setup_save)
                binding.secondaryInput.requestFocus()
            }
            "error_invalid_ip" -> {
                binding.footerSwitch.isChecked = true
                binding.inputLayout2.error = getString(code)
                binding.bottomButton2.text = getString(R.string.box_setup_save)
            }
            "error_invalid_subnet_mask" -> {
                binding.footerSwitch.isChecked = true
                binding.bottomButton2.text = getString(R.string.box_setup_save)
                binding.inputLayout5.error = getString(code)
                binding.inputField5.requestFocus()
            }
            "error_invalid_gateway" -> {
                binding.footerSwitch.isChecked = true
                binding.bottomButton2.text = getString(R.string.box_setup_save)
                binding.inputLayout4.error = getString(code)
                binding.inputField4.requestFocus()
            }
            "error_invalid_dns" -> {
                binding.footerSwitch.isChecked = true
                binding.bottomButton2.text = getString(R.string.box_setup_save)
                binding.inputLayout3.error = getString(code)
                binding.inputField3.requestFocus()
            }
            "error_different_neworks" -> {
                // The message for this key is placed on the DNS field.
                binding.footerSwitch.isChecked = true
                binding.bottomButton2.text = getString(R.string.box_setup_save)
                binding.inputLayout3.error = getString(code)
                binding.inputField3.requestFocus()
            }
            "error_mac" -> {
                binding.footerSwitch.isChecked = true
                binding.bottomButton2.text = getString(R.string.box_setup_save)
                binding.footerInputLayout.error = getString(code)
                binding.footerInput.requestFocus()
            }
        }
    }

    /**
     * requestFeature has to come before setContentView, or Android throws. The buttons are looked
     * up after show, and the non-null assertions throw if the layout lacks either id.
     */
    private fun showHelpDialog(view: View) {
        val dialog = Dialog(view.context)
        dialog.setCancelable(true)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_save_logs)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        dialog.findViewById<Button>(R.id.close_button)!!.setOnClickListener({ v -> onHelpDialogClose(dialog, v) })
        dialog.findViewById<Button>(R.id.continue_button)!!.setOnClickListener({ v -> onHelpDialogContinue(dialog, this, v) })
    }

    /**
     * Marks the form busy before anything else, clears old errors and shows the progress bar in
     * place of the next button. It then disables the switches and every input so nothing changes
     * while a submission runs.
     */
    private fun lockInputs() {
        inputsLocked = true

        resetErrors()

        binding.progressBar.visibility = View.VISIBLE
        binding.bottomButton2.visibility = View.GONE

        binding.toggleSwitch.isEnabled = false
        binding.secondarySwitch.isEnabled = false
        binding.footerSwitch.isEnabled = false

        binding.inputField.isEnabled = false
        binding.thirdInput.isEnabled = false
        binding.secondaryInput.isEnabled = false
        binding.secondaryInput2.isEnabled = false
        binding.inputField2.isEnabled = false
        binding.inputField5.isEnabled = false
        binding.inputField4.isEnabled = false
        binding.inputField3.isEnabled = false
        binding.footerInput.isEnabled = false
    }

    /**
     * The switches are enabled before the stored error is replayed. If showServerError then checks
     * a switch, the listener can still disable the chosen one, and that result stands.
     */
    private fun unlockInputs() {
        inputsLocked = false

        binding.bottomButton2.visibility = View.VISIBLE
        binding.progressBar.visibility = View.INVISIBLE

        binding.toggleSwitch.isEnabled = true
        binding.secondarySwitch.isEnabled = true
        binding.footerSwitch.isEnabled = true

        showServerError(errorCode, errorKey)

        binding.inputField.isEnabled = true
        binding.thirdInput.isEnabled = true
        binding.secondaryInput.isEnabled = true
        binding.secondaryInput2.isEnabled = true
        binding.inputField2.isEnabled = true
        binding.inputField5.isEnabled = true
        binding.inputField4.isEnabled = true
        binding.inputField3.isEnabled = true
        binding.footerInput.isEnabled = true
    }

    // Toggles between the locked (in progress) and editable state of the form.
    override fun refresh() {
        // Each call reverses the last state, so callers must call it once per transition. Two
        // calls in a row from locked end up locked again.
        if (inputsLocked) {
            unlockInputs()
        } else {
            lockInputs()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // viewBinding must be set here before binding is read; attachToParent is false because the
        // fragment's container adds the root itself.
        viewBinding = FragmentQuadeTixChooseConnectionTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The pager builds this page while the one before it shows, before the box's answer sets the
     * error, so the error is replayed each time the page comes into view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can run before onCreateView, when binding would fail, so the replay waits for a
        // view.
        if (isVisibleToUser && viewBinding != null) {
            showServerError(errorCode, errorKey)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity gives every page of that activity the same view model instance.
        // With no activity the lateinit field stays unset.
        activity?.let { owner ->
            sharedViewModel = ViewModelProvider(owner).get(QuadeTixSharedViewModel::class.java)
        }

        binding.bottomButton.setOnClickListener { onSupportClick(this, it) }

        binding.bottomButton2.setOnClickListener { onSaveClick(this, it) }

        // Listeners go on before the replay so that an error which checks a switch also opens that
        // switch's section.
        setConnectionListeners(connectionCheckListener)

        showServerError(errorCode, errorKey)

        binding.actionButton.setOnClickListener { onInfoClick(this, it) }
        binding.footerButton.setOnClickListener { onHelpClick(this, it) }
        binding.secondaryButton.setOnClickListener { onPasswordVisibilityToggle(this, it) }
        binding.secondaryButton2.setOnClickListener { onAdvancedToggle(this, it) }
    }

    /**
     * The handlers take the fragment explicitly. The error fields live here, so every instance
     * shares them and they outlast a re-created fragment.
     */
    companion object {

        // Last error reported for this step; shown again whenever the form is unlocked.
        var errorCode: Int = 0

        /**
         * The empty default matches no case in showServerError, so nothing is replayed.
         */
        var errorKey: String = ""

        /**
         * Hands the ordinal of SetupStep.SUPPORT to the shared view model's setIndex.
         */
        private fun onSupportClick(fragment: ChooseConnectionTypeFragment, view: View) {
            QuadeTixStep.NextStep.getConfirmSendLogs().track(SetupStep.CHOOSE_CONNECTION_TYPE)
            fragment.sharedViewModel.setIndex(SetupStep.SUPPORT.ordinal)
        }

        private fun onSaveClick(fragment: ChooseConnectionTypeFragment, view: View) {
            // After an error the button shows the retry label instead of "next".
            val isRetry = fragment.getString(R.string.box_setup_save) == fragment.binding.bottomButton2.text
            // The retry count grows only while the label shows "save". Example: a first tap on
            // "next" sets it to 0, and two taps after an error has set "save" make it 1 and then
            // 2.
            if (isRetry) {
                fragment.sharedViewModel.retryCount++
            } else {
                fragment.sharedViewModel.retryCount = 0
            }
            // Locking comes before dispatch; a failed check in a save method unlocks again, while
            // a passed check leaves the form locked.
            fragment.lockInputs()
            // The first checked switch wins, and the listener keeps at most one switch checked.
            when {
                fragment.binding.toggleSwitch.isChecked -> {
                    QuadeTixStep.NextStep.getChooseDhcpAdvHide().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                    fragment.saveDhcpSettings()
                }
                fragment.binding.secondarySwitch.isChecked -> {
                    QuadeTixStep.NextStep.getPppoeAdvHide().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                    fragment.savePppoeSettings()
                }
                fragment.binding.footerSwitch.isChecked -> {
                    QuadeTixStep.NextStep.getStaticIpAdvHide().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                    fragment.saveStaticSettings()
                }
                else -> {
                    if (isRetry) {
                        if (fragment.sharedViewModel.retryCount == 1) {
                            QuadeTixStep.NextStep.getErrorNoCableRetry().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                        } else {
                            QuadeTixStep.NextStep.getErrorHowToResetToFactory().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                        }
                    } else {
                        QuadeTixStep.NextStep.getErrorHowToResetToFactory().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                    }
                    fragment.sharedViewModel.executeCommand(2, 0, null)
                }
            }
        }

        private fun onInfoClick(fragment: ChooseConnectionTypeFragment, view: View) {
            fragment.showHelpDialog(view)
        }

        private fun onHelpClick(fragment: ChooseConnectionTypeFragment, view: View) {
            fragment.showHelpDialog(view)
        }

        private fun onPasswordVisibilityToggle(fragment: ChooseConnectionTypeFragment, view: View) {
            // This is an exact equality check, so any other input type, including a password
            // variation set in the layout, goes to the else branch and becomes plain text.
            if (fragment.binding.secondaryInput.inputType == InputType.TYPE_CLASS_TEXT) {
                fragment.binding.secondaryButton.setText(R.string.hide)
                fragment.binding.secondaryInput.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                fragment.binding.secondaryButton.setText(R.string.show)
                fragment.binding.secondaryInput.inputType = InputType.TYPE_CLASS_TEXT
            }
            // Puts the cursor back at the end of the text after the input type changes.
            fragment.binding.secondaryInput.setSelection(fragment.binding.secondaryInput.text?.length ?: 0)
        }

        private fun onAdvancedToggle(fragment: ChooseConnectionTypeFragment, view: View) {
            // Shows or hides the optional service name field and swaps the button label. When it
            // opens, focus moves to the field with the cursor at the end.
            if (fragment.binding.secondaryInputLayout2.visibility == View.VISIBLE) {
                QuadeTixStep.NextStep.getPppoeAdvExpand().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                fragment.binding.secondaryInputLayout2.visibility = View.GONE
                fragment.binding.secondaryButton2.setText(R.string.advanced_free_text)
            } else {
                QuadeTixStep.NextStep.getChoosePppoeNext().track(SetupStep.CHOOSE_CONNECTION_TYPE)
                fragment.binding.secondaryInputLayout2.visibility = View.VISIBLE
                fragment.binding.secondaryInput2.requestFocus()
                fragment.binding.secondaryInput2.setSelection(fragment.binding.secondaryInput2.text?.length ?: 0)
                fragment.binding.secondaryButton2.setText(R.string.advanced_less_text)
            }
        }

        private fun onHelpDialogContinue(dialog: Dialog, fragment: ChooseConnectionTypeFragment, it: View) {
            QuadeTixStep.NextStep.getConfirmSendLogs().track(SetupStep.CHOOSE_CONNECTION_TYPE)
            // The dialog closes first; the support call is made only while an activity is
            // attached.
            dialog.dismiss()
            fragment.activity?.let { SetupUtils.callPhoneSupport(it) }
        }

        private fun onHelpDialogClose(dialog: Dialog, it: View) {
            dialog.dismiss()
        }
    }
}
