/*
 * Setup screen where the user enters a Wi-Fi name and, unless the option switch is on, a password,
 * then sends them through the shared setup ViewModel. A submit click runs validateInput, which
 * locks the form and records any error in errorCode. Valid input is built into a config and passed
 * to executeCommand; invalid input unlocks the form with the error shown. The primary button opens
 * a dialog that requests a network list and lets the user pick a name from it.
 */
package app.cyvibex

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import app.analytics.QuadeTixStep
import app.quadetix.QuadeTixSharedViewModel
import androidx.core.content.ContextCompat
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixDefaultConfigurationBinding
import app.binding.ListProgressBinding

class BoxDefaultConfigurationFragment : BaseSetupFragment(), Refreshable {

    /**
     * These companion fields are shared by every instance. errorCode holds the string id of the
     * last validation error, with 0 meaning none; nameLength and passwordLength are written only
     * by validateInput but can be read from outside.
     */
    companion object {
        var errorCode = 0
        var nameLength = 0
            private set
        var passwordLength = 0
            private set
    }

    /**
     * True while the form is locked; refresh toggles on it, and onViewCreated re-locks a recreated
     * view while it is still set.
     */
    private var isLoading = false

    private val binding: FragmentQuadeTixDefaultConfigurationBinding
        get() = viewBinding as FragmentQuadeTixDefaultConfigurationBinding

    private lateinit var sharedViewModel: QuadeTixSharedViewModel

    private fun clearErrors() {
        errorCode = 0
        binding.secondInputLayout.error = null
        binding.inputLayout.error = null
    }

    /**
     * lockInputs runs first because it calls clearErrors, so errorCode starts at 0 and only this
     * pass's errors count. The name and password checks are independent, so both layouts can show
     * an error, but errorCode keeps the last one, which is the password error when both fail. With
     * the switch on, the password is not checked.
     */
    private fun validateInput(): Boolean {
        lockInputs()
        val wifiName = binding.secondInputField.text.toString().trim()
        val wifiPassword = binding.inputField.text.toString().trim()

        nameLength = wifiName.length
        passwordLength = wifiPassword.length

        if (TextUtils.isEmpty(wifiName)) {
            errorCode = R.string.wifi_error_network_name_empty
            showError(errorCode)
        } else if (!SetupUtils.isValidSsid(wifiName)) {
            errorCode = R.string.wifi_error_network_name_invalid
            showError(errorCode)
        }

        if (!binding.optionSwitch.isChecked) {
            if (TextUtils.isEmpty(wifiPassword)) {
                errorCode = R.string.wifi_error_password_empty
                showError(errorCode)
            } else if (!SetupUtils.isValidWifiPassword(wifiPassword)) {
                errorCode = R.string.wifi_error_password_invalid
                showError(errorCode)
            }
        }

        return errorCode == 0
    }

    /**
     * A null config leaves nothing to send, so the form is unlocked; otherwise it stays locked
     * while the command runs.
     */
    private fun submitConfiguration() {
        val config = SetupUtils.buildGuestWifiJson(
            binding.secondInputField.text.toString().trim(),
            binding.inputField.text.toString().trim(),
            true,
            "172.24.1.0",
            true,
            binding.optionSwitch.isChecked
        )
        if (config != null) {
            sharedViewModel.executeCommand(5, 0, config)
        } else {
            unlockInputs()
        }
    }

    /**
     * On success the form stays locked after submitting; refresh or another unlockInputs call
     * releases it.
     */
    private fun onSubmitClick(view: View) {
        if (validateInput()) {
            QuadeTixStep.NextStep.getSetWifiNext()
                .track(SetupStep.DEFAULT_CONFIGURATION)
            submitConfiguration()
        } else {
            unlockInputs()
        }
    }

    /**
     * Turning the switch off shows the password container with an empty, masked, focused field;
     * turning it on only hides the container and leaves the old text in place.
     */
    private fun onAdvancedToggled(button: CompoundButton, checked: Boolean) {
        QuadeTixStep.NextStep.getSetWifiDefaultPass().track(SetupStep.DEFAULT_CONFIGURATION)
        binding.inputContainer.visibility = if (checked) View.GONE else View.VISIBLE
        if (checked) {
            binding.inputContainer.visibility = View.GONE
        } else {
            binding.inputContainer.visibility = View.VISIBLE
            binding.secondaryButton.setText(R.string.action_hide)
            binding.inputField.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.inputField.setText("")
            binding.inputField.requestFocus()
        }
    }

    /**
     * A plain-text field becomes masked; any other input type becomes plain. The selection is then
     * set to the text length, which puts the cursor after the last character, or at 0 when the
     * text is null.
     */
    private fun onPasswordVisibilityClick(view: View) {
        if (binding.inputField.inputType == InputType.TYPE_CLASS_TEXT) {
            binding.secondaryButton.setText(R.string.action_hide)
            binding.inputField.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            binding.secondaryButton.setText(R.string.action_show)
            binding.inputField.inputType = InputType.TYPE_CLASS_TEXT
        }
        binding.inputField.setSelection(binding.inputField.text?.length ?: 0)
    }

    /**
     * The scan command is sent only when no command is running, but the dialog opens either way
     * and waits on whatever wifiChannels holds. The observer is bound to the host activity and
     * removed on dismiss, so each opening adds one observer and drops it again.
     */
    private fun onSelectNetworkClick(view: View) {
        QuadeTixStep.NextStep.getSetWifiRefresh().track(SetupStep.DEFAULT_CONFIGURATION)
        if (!sharedViewModel.commandRunning) {
            sharedViewModel.executeCommand(10, 0, null)
        }
        activity?.let { hostActivity ->
            val dialog = Dialog(hostActivity).apply {
                setCancelable(true)
                window?.requestFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }

            val dialogBinding = ListProgressBinding.inflate(LayoutInflater.from(context))
            dialog.setContentView(dialogBinding.root)
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.show()

            dialogBinding.progressBar.indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.progress_bar_indeterminate_color),
                PorterDuff.Mode.MULTIPLY
            )
            dialogBinding.progressBar.visibility = View.VISIBLE
            dialogBinding.listView.visibility = View.GONE

            val channelObserver = Observer<List<String>?> { channels: List<String>? ->
                populateNetworkList(dialogBinding, hostActivity, dialog, channels)
            }
            sharedViewModel.wifiChannels.observe(hostActivity, channelObserver)
            dialog.setOnDismissListener { di: DialogInterface ->
                sharedViewModel.wifiChannels.removeObserver(channelObserver)
                onDialogDismissed(di)
            }
        }
    }

    /**
     * A null or empty list leaves the spinner showing. The first non-empty list replaces the
     * spinner with the list, and a later non-empty list replaces the adapter.
     */
    private fun populateNetworkList(
        dialogBinding: ListProgressBinding,
        activity: FragmentActivity,
        dialog: Dialog,
        channels: List<String>?
    ) {
        channels?.takeIf { it.isNotEmpty() }?.let { list ->
            dialogBinding.progressBar.visibility = View.GONE
            dialogBinding.listView.visibility = View.VISIBLE
            val adapter =
                ArrayAdapter(activity, R.layout.listview_item_wifi, R.id.wifiName, list)
            dialogBinding.listView.adapter = adapter
            dialogBinding.listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, itemView, index, id ->
                onNetworkSelected(list, dialog, adapterView, itemView, index, id)
            }
        }
    }

    /**
     * If the switch was on, turning it off fires onAdvancedToggled, which clears and shows the
     * password field. Dismissing then removes the observer and empties wifiChannels. For example,
     * picking index 2 of [a, b, c] puts c in the name field.
     */
    private fun onNetworkSelected(
        channels: List<String>,
        dialog: Dialog,
        adapterView: AdapterView<*>,
        view: View,
        index: Int,
        id: Long
    ) {
        QuadeTixStep.NextStep.getSetWifiClone().track(SetupStep.DEFAULT_CONFIGURATION)
        binding.secondInputField.setText(channels[index])
        binding.optionSwitch.isChecked = false
        dialog.dismiss()
        binding.titleText.visibility = View.VISIBLE
        binding.inputField.requestFocus()
    }

    /**
     * A new observer gets the current value at once, so the next opening starts on the spinner
     * instead of the previous results.
     */
    private fun onDialogDismissed(di: DialogInterface) {
        sharedViewModel.wifiChannels.value = emptyList()
    }

    /**
     * Password codes go to the password layout and name codes go to the name layout; any other
     * code sets no field error. The submit button reads try again in every case.
     */
    private fun showError(code: Int) {
        when (code) {
            R.string.wifi_error_auth_info, R.string.wifi_error_password_empty, R.string.wifi_error_password_invalid -> binding.inputLayout.error =
                getString(code)

            R.string.wifi_error, R.string.wifi_error_network_name_empty, R.string.wifi_error_network_name_invalid -> binding.secondInputLayout.error =
                getString(code)
        }
        binding.tertiaryButton.text = getString(R.string.action_try_again)
    }

    /**
     * If the password is shown as plain text, the visibility button is clicked to mask it before
     * the fields are disabled. The loading bar takes the place of the submit button.
     */
    private fun lockInputs() {
        isLoading = true
        clearErrors()
        if (binding.inputField.inputType == InputType.TYPE_CLASS_TEXT) {
            binding.secondaryButton.performClick()
        }
        binding.apply {
            tertiaryButton.visibility = View.GONE
            loadingBar.visibility = View.VISIBLE
            optionSwitch.isEnabled = false
            secondInputField.isEnabled = false
            inputField.isEnabled = false
            primaryButton.isEnabled = false
        }
    }

    /**
     * errorCode is re-applied here so the last error stays visible after the fields are
     * re-enabled.
     */
    private fun unlockInputs() {
        isLoading = false
        binding.apply {
            tertiaryButton.visibility = View.VISIBLE
            loadingBar.visibility = View.GONE
            optionSwitch.isEnabled = true
            secondInputField.isEnabled = true
            inputField.isEnabled = true
            primaryButton.isEnabled = true
        }
        if (errorCode != 0) {
            showError(errorCode)
        }
    }

    override fun refresh() {
        if (isLoading) {
            unlockInputs()
        } else {
            lockInputs()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentQuadeTixDefaultConfigurationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The click handlers rely on sharedViewModel, which is set here only when an activity is
     * attached. The password container starts hidden whatever the switch state is.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        activity?.let { hostActivity ->
            sharedViewModel =
                ViewModelProvider(hostActivity).get(QuadeTixSharedViewModel::class.java)
        }
        binding.loadingBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.progress_bar_indeterminate_color),
            PorterDuff.Mode.MULTIPLY
        )
        binding.tertiaryButton.setOnClickListener { onSubmitClick(it) }
        binding.inputContainer.visibility = View.GONE
        binding.optionSwitch.setOnCheckedChangeListener { button, checked ->
            onAdvancedToggled(
                button,
                checked
            )
        }
        binding.secondaryButton.setOnClickListener { onPasswordVisibilityClick(it) }
        binding.primaryButton.setOnClickListener { onSelectNetworkClick(it) }

        if (isLoading) {
            lockInputs()
        }
    }
}
