/*
 * Collects a lock code or password for one device and sends a lock command through
 * DeviceLockViewModel. When the view is created, it picks a layout. If isLockEnabled is true, the
 * layout follows the view model's lockType. Otherwise it shows a four-digit numeric field, a link
 * that fills in the last used passcode, and calls resetLock. The submit listener validates input
 * by the same two flags, calls setPasscode, then starts sendLockCommand, and lockCommandObserver
 * leaves the screen on success or shows an error on failure. Text watchers clear error borders,
 * pad the numeric field with placeholders and recolor the password checklist, all through the
 * binding stored in bindingRef by onCreateView.
 */
package app.device

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.R
import app.analytics.AdobeAnalytics
import com.lantavia.centralmgmt.databinding.DeviceLockFragmentBinding
import app.box.settings.BaseFragment
import app.box.settings.PasswordStrength
import app.common2.Outcome
import app.common2.hideView
import app.common2.isNotNullOrEmpty
import app.common2.setSpecialTint
import app.common2.setVisible
import app.common2.visible
import app.device2.DeviceAccount
import com.lantavia.centralmgmt.main.ToolbarManager
import kotlin.reflect.KProperty0

// Kotlin reads PasswordStrength.Companion as the Java enum's nested class, not its static field of
// that name; the field is read through its property reference.
private val passwordRules: KProperty0<PasswordStrength.Companion> = PasswordStrength::Companion

class DeviceLockFragment : BaseFragment() {

    /**
     * The factory reads the device id from the DEVICE_ID_ARG argument; if that argument is
     * missing, the view model gets an empty id.
     */
    private val viewModel: DeviceLockViewModel by viewModels { createViewModelFactory() }

    /**
     * This cast throws if bindingRef does not hold a DeviceLockFragmentBinding, for example before
     * onCreateView has stored it, so every use must come after the view exists.
     */
    private val requireBinding get() = bindingRef as DeviceLockFragmentBinding
    private val requireViewModel: DeviceLockViewModel get() = viewModel

    override fun getPageTransition() = ToolbarManager.NavigationIcon.None
    override fun hasActionMenu() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        bindingRef = DeviceLockFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Set Window Soft Input mode to ADJUST_PAN
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        AdobeAnalytics.trackState("app:central:devices:details:lock")
        pageTitle = " "
        // deviceName falls back to an empty string when no device matches the id, so the
        // disclaimer is then formatted with an empty name.
        requireBinding.footerText.text = getString(R.string.lock_disclaimer, requireViewModel.deviceName)
        requireBinding.submitButton.setOnClickListener(lockClickListener)

        // isLockEnabled is true only for a device found and reported as Windows, so a device that
        // cannot be found gets the numeric passcode layout.
        if (requireViewModel.isLockEnabled) {
            updateLayoutForLockType()
        } else {
            setupWithoutLockCode()
        }

        // Only the numeric passcode layout shows the last-used link that this observer toggles.
        if (!requireViewModel.isLockEnabled) {
            observeLastUsedPasscode()
        }

    }

    /**
     * Observes the `lastUsedPasscode` LiveData and shows the button for the last used passcode
     * when there is one.
     */
    private fun observeLastUsedPasscode() {
        // When no device was found, lastUsedPasscode is null and nothing is observed, so the link
        // stays visible as setupWithoutLockCode left it.
        requireViewModel.lastUsedPasscode?.observe(viewLifecycleOwner, lastPasscodeObserver)
    }

    /**
     * Initializes the device lock screen based on the current lock type.
     * Handles the UI and behavior for different lock policies, including MS Account, Admin Account with Password,
     * No Password, and Custom Lock Code.
     */
    private fun updateLayoutForLockType() {
        // Each policy sets its own helper text; only WITHOUT_PASSWORD and CUSTOM_LOCK_CODE add
        // input fields, so the other two policies submit with no typed value.
        when (requireViewModel.lockType) {
            DeviceAccount.LockPolicy.MS_ACCOUNT_ENABLED -> {
                requireBinding.helperText.setText(R.string.lock_helper_account)
            }

            DeviceAccount.LockPolicy.ADMIN_ACCOUNTS_WITH_PASS -> {
                requireBinding.helperText.setText(R.string.lock_helper_password)
            }

            // Two masked fields are used here. The click listener treats emailInput as the
            // confirmation of passwordInput, so both must receive the same watchers for borders
            // and errors to reset together.
            DeviceAccount.LockPolicy.WITHOUT_PASSWORD -> {

                requireBinding.helperText.setText(R.string.lock_helper_password_recommend)

                requireBinding.passwordError.visible()
                requireBinding.emailError.visible()

                requireBinding.noteText.visible()
                requireBinding.logoImage.visible()

                requireBinding.emailLayout.visible()
                requireBinding.passwordLayout.visible()
                requireBinding.emailInput.apply {
                    visible()
                    transformationMethod = MaskedPasswordTransformation()
                }
                requireBinding.passwordInput.apply {
                    visible()
                    transformationMethod = MaskedPasswordTransformation()
                    // Only passwordInput drives the strength checklist and logo; edits to the
                    // confirmation field never change them.
                    addTextChangedListener(passcodeColorWatcher)
                }

                requireBinding.linkText.apply {
                    visible()
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                    // The three checklist rows start grey, and passcodeColorWatcher recolors them
                    // as the password changes.
                    setSpecialTint(R.color.grey_inactive)
                }

                requireBinding.hintText.apply {
                    visible()
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filled_circle, 0, 0, 0)
                    setSpecialTint(R.color.grey_inactive)
                }

                requireBinding.captionText.apply {
                    visible()
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filled_circle, 0, 0, 0)
                    setSpecialTint(R.color.grey_inactive)
                }

                // passwordWatcher is attached to both fields, so editing either one clears the red
                // borders and the status text set by a failed submit.
                requireBinding.emailInput.addTextChangedListener(passwordWatcher)
                requireBinding.passwordInput.addTextChangedListener(passwordWatcher)

            }

            DeviceAccount.LockPolicy.CUSTOM_LOCK_CODE -> {
                requireBinding.helperText.setText(R.string.lock_helper_custom)

                // Show the Input field (password)
                requireBinding.passwordLayout.visible()
                requireBinding.passwordInput.visible()
                requireBinding.passwordError.visible()

                requireBinding.passwordError.setText(R.string.lock_code_requirements)

                // The custom lock code uses the same four-digit field and digit check as the
                // unsupported-lock layout.
                setupPasscodeField()


            }
        }
    }

    /**
     * Configures the four-digit numeric entry. The hint shows one placeholder per position of
     * MAX_PASSCODE_LENGTH, and passcodeFormatWatcher keeps the text padded to that length.
     */
    private fun setupPasscodeField() {
        requireBinding.passwordInput.apply {
            letterSpacing = 1f
            hint = "・・・・"
            inputType = InputType.TYPE_CLASS_NUMBER
            clearFocus()
            maxLines = 1
            addTextChangedListener(passcodeFormatWatcher)
        }
    }

    /**
     * Shows the passcode that was previously used to lock the device when the user clicks on the show last passcode button
     */
    private fun onShowLastPasscodeClicked(view: View) {
        AdobeAnalytics.trackAction(
            "AntitheftShowLastUsedPass",
            "app:central:devices:details:lock"
        )
        requireBinding.passwordInput.apply {
            // setText triggers passcodeFormatWatcher, which pads the value or replaces non-digits
            // with placeholders. An empty or null value leaves the field empty, because the
            // watcher returns early on empty text.
            setText(requireViewModel.lastUsedPasscode?.value ?: "")
        }
    }


    /**
     * Sets up the UI for devices without lock support, where a numeric passcode is entered.
     */
    private fun setupWithoutLockCode() {
        requireBinding.helperText.setText(R.string.lock_not_supported)

        requireBinding.passwordLayout.visible()
        requireBinding.passwordInput.visible()
        requireBinding.passwordError.visible()

        requireBinding.passwordError.setText(R.string.lock_code_requirements)

        val linkText = requireBinding.deviceLockAndroidShowLastPasscode
        linkText.visible()
        val text = SpannableString(linkText.text)
        // The underline spans the whole current link text.
        text.setSpan(UnderlineSpan(), 0, linkText.text.length, 0)
        linkText.text = text

        linkText.setOnClickListener(::onShowLastPasscodeClicked)

        setupPasscodeField()

        // Requests the lock status of the device
        requireViewModel.resetLock()
    }

    /**
     * Sends the "Lock Device" command to the backend API using the entered password.
     */
    private fun observeLockCommand() {
        mainActivity?.statusManager?.setWorkType(4)
        // Each call builds a new LiveData, so each submit starts a separate lock request once this
        // observer becomes active.
        requireViewModel.sendLockCommand().observe(viewLifecycleOwner, lockCommandObserver)
    }

    /**
     * Validates the entered password and sends the "Lock Device" command to the backend API.
     */
    private fun submitPasscode() {
        val password = requireBinding.passwordInput.text.toString()
        // Because the format watcher pads partial input, a code like "12" reads as "12・・" and
        // fails the digit check. Only a full four-digit code passes.
        if (password.isNotEmpty() && TextUtils.isDigitsOnly(password)) {
            requireViewModel.setPasscode(password)
            observeLockCommand()
        } else {
            requireBinding.passwordInput.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.input_error_border,
                )

            requireBinding.statusText.apply {
                visible()
                text = getString(R.string.error_rule_numeric)
            }


        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val deviceId = arguments?.getString(BaseFragment.DEVICE_ID_ARG).orEmpty()
        return DeviceStatusViewModelFactory(deviceId)
    }

    /**
     * The link is hidden when the last used passcode is null or empty, and shown otherwise.
     */
    private val lastPasscodeObserver = Observer<String> { lastUsedPasscode ->
        requireBinding.deviceLockAndroidShowLastPasscode.setVisible(lastUsedPasscode.isNotNullOrEmpty())
    }
    private val lockClickListener = View.OnClickListener { view ->

        AdobeAnalytics.trackAction("AntiTheftSendLock", "app:central:devices:details:lock")

        if (requireViewModel.isLockEnabled) {
            // WITHOUT_PASSWORD and CUSTOM_LOCK_CODE validate input first. The remaining policies
            // send at once, with whatever passcode the view model holds, which is empty unless
            // setPasscode was called.
            when (requireViewModel.lockType) {
                // The checks run in a fixed order: length of at least 8, then a non-empty
                // confirmation, then a match. The first failure shows its message, marks both
                // fields red and returns. For example, "abc" stops at the length check before the
                // confirmation is read.
                DeviceAccount.LockPolicy.WITHOUT_PASSWORD -> {
                    // Trigger the UI error messages with the error messages
                    val password = requireBinding.passwordInput.text.toString()
                    val confirmPassword = requireBinding.emailInput.text.toString()

                    if (password.length < 8) {
                        requireBinding.statusText.apply {
                            visible()
                            text = globalApp.applicationContext.getString(R.string.error_rule_capacity)
                        }

                        requireBinding.emailInput.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.input_error_border
                            )
                        requireBinding.passwordInput.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.input_error_border
                            )

                        return@OnClickListener
                    }

                    if (confirmPassword.isEmpty()) {
                        requireBinding.statusText.apply {
                            visible()
                            text = globalApp.applicationContext.getString(R.string.password_confirm_error)
                        }
                        requireBinding.emailInput.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.input_error_border
                            )
                        requireBinding.passwordInput.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.input_error_border
                            )
                        return@OnClickListener
                    }

                    if (password != confirmPassword) {
                        requireBinding.statusText.apply {
                            visible()
                            text = globalApp.applicationContext.getString(R.string.password_confirm_match)
                        }

                        requireBinding.emailInput.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.input_error_border
                            )
                        requireBinding.passwordInput.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.input_error_border
                            )

                        return@OnClickListener
                    }

                    // The passcode must be stored before observeLockCommand, because
                    // sendLockCommand reads it when the request runs.
                    requireViewModel.setPasscode(password)
                    observeLockCommand()

                }

                DeviceAccount.LockPolicy.CUSTOM_LOCK_CODE -> {
                    submitPasscode()
                }

                else -> observeLockCommand()
            }
        } else {
            submitPasscode()
        }
    }

    /**
     * Success hides the overlay and pops this screen off the back stack. Failure hides the overlay
     * and reports the error.
     */
    private val lockCommandObserver = Observer<Outcome> { result ->
        when (result) {
            is Outcome.Success -> {
                mainActivity?.let { main ->
                    main.statusManager?.showOverlay(false)
                    main.supportFragmentManager.popBackStack()
                }
            }

            is Outcome.Failure -> {
                mainActivity?.statusManager?.showOverlay(false)
                // Layouts that have visible input fields (WITHOUT_PASSWORD and the
                // unsupported-lock layout) show the error inline. The others show a message
                // through mainActivity.
                if ((requireViewModel.isLockEnabled && requireViewModel.lockType == DeviceAccount.LockPolicy.WITHOUT_PASSWORD)
                    || !requireViewModel.isLockEnabled
                ) {
                    // Update the status text and make it visible
                    requireBinding.statusText.apply {
                        visible()
                        text = getString(R.string.error_title)
                    }

                } else {
                    // Show a Snackbar with the error message
                    mainActivity?.showMessageRes(R.string.error_title)
                }
            }
        }
    }

    /**
     * Resets both fields to the borderless background and hides the status text after any edit.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            requireBinding.passwordInput.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.input_background_no_border
                )
            requireBinding.emailInput.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.input_background_no_border
                )
            requireBinding.statusText.hideView()
        }
    }

    /**
     * Rewrites the field so it holds exactly MAX_PASSCODE_LENGTH positions, with non-digits and
     * empty positions shown as placeholders. Setting the text calls this watcher again, but the
     * second pass finds nothing to change and stops.
     */
    private val passcodeFormatWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable?) {
            requireBinding.passwordInput.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.input_background_no_border
                )
            requireBinding.statusText.hideView()
            // Null or empty text returns here, so clearing the field leaves it empty instead of
            // filling it with placeholders.
            val text = s?.toString() ?: return
            if (text.isEmpty()) return

            // Non-digits and missing positions are shown as placeholders
            val builder = StringBuilder(text)
            for (i in 0 until MAX_PASSCODE_LENGTH) {
                if (i < builder.length) {
                    val ch = builder[i]
                    if (!ch.isDigit()) {
                        builder.replace(i, i + 1, "・")
                    }
                } else {
                    builder.append('・')
                }
            }
            // Example: typing "1a" gives "1" at index 0, a placeholder for "a" at index 1, then
            // two appended placeholders, for "1・・・". Inserting "3" into "12・・" gives a
            // five-character string that is cut to "123・".
            val result = builder.take(MAX_PASSCODE_LENGTH)
            if (text != result) {
                val firstPlaceholderIndex = result.indexOf("・")
                val view = requireBinding.passwordInput
                val currentPosition = view.selectionStart
                view.setText(result)
                // The cursor moves to the first placeholder (index 1 in the "1・・・" example), so
                // the next digit fills it. The range 0..3 covers the four positions.
                if (firstPlaceholderIndex in 0..3) {
                    view.setSelection(firstPlaceholderIndex)
                } else if (currentPosition <= MAX_PASSCODE_LENGTH) {
                    view.setSelection(currentPosition)
                }

            }

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    /**
     * Runs on every change to passwordInput. Each checklist row turns color_issued with a check
     * icon when its rule from passwordRules passes, and grey with a dot when it fails.
     */
    private val passcodeColorWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val password = s.toString()
            val strength = passwordRules.get().ratePassword(password)

            // Without a context, the rows keep their current colors, but the strength logo below
            // still updates.
            context?.let { ctx ->
                val linkText = requireBinding.linkText
                val linkColorRes = if (passwordRules.get().isLongEnough(password)) R.color.color_issued else R.color.grey
                linkText.setTextColor(ContextCompat.getColor(ctx, linkColorRes))
                // linkText keeps the check icon set at layout time; only its color and tint follow
                // the length rule.
                linkText.setSpecialTint(linkColorRes)

                val hintText = requireBinding.hintText
                val hintColorRes = if (passwordRules.get().hasMixedCase(password)) R.color.color_issued else R.color.grey
                val hintIcon = if (passwordRules.get().hasMixedCase(password)) R.drawable.ic_check else R.drawable.ic_filled_circle
                hintText.setCompoundDrawablesRelativeWithIntrinsicBounds(hintIcon, 0, 0, 0)
                hintText.setTextColor(ContextCompat.getColor(ctx, hintColorRes))
                hintText.setSpecialTint(hintColorRes)

                val captionText = requireBinding.captionText
                val captionColorRes = if (passwordRules.get().containsLetter(password)) R.color.color_issued else R.color.grey
                val captionIcon = if (passwordRules.get().containsLetter(password)) R.drawable.ic_check else R.drawable.ic_filled_circle
                captionText.setCompoundDrawablesRelativeWithIntrinsicBounds(captionIcon, 0, 0, 0)
                captionText.setTextColor(ContextCompat.getColor(ctx, captionColorRes))
                captionText.setSpecialTint(captionColorRes)

            }

            requireBinding.logoImage.apply {
                setImageResource(strength.iconRes)
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    companion object {
        /**
         * Sets the field's length in passcodeFormatWatcher; the hint's four placeholders and the
         * selection range 0..3 match this value.
         */
        private const val MAX_PASSCODE_LENGTH = 4
    }

    /**
     * Displays every character as '*' while keeping the source length, so cursor and selection
     * positions still line up with the real text.
     */
    class MaskedPasswordTransformation : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View?): CharSequence {
            return MaskedCharSequence(source)
        }

        private class MaskedCharSequence(private val source: CharSequence) : CharSequence {
            override val length: Int get() = source.length
            override fun get(index: Int): Char = '*'
            /**
             * Subsequences wrap a new masked sequence, so any slice the view reads stays masked.
             */
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = MaskedCharSequence(source.subSequence(startIndex, endIndex))
        }
    }
}
