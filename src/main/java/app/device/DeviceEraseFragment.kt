/*
 * Shows the erase screen for one device and sends a wipe command once the user has turned on the
 * confirmation switch. A tap goes through onWipeClick, which either opens a biometric or
 * device-credential prompt or calls sendWipeCommand directly, and the prompt's success callback
 * also calls sendWipeCommand. sendWipeCommand observes the LiveData from
 * DeviceEraseViewModel.sendCommand. handleWipeResult then pops back past the details screen on
 * success or shows an error on failure.
 */
package app.device

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.box.settings.DeviceDetailsFragment
import app.common2.Outcome
import app.common2.makeInvisible
import app.common2.showView
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.DeviceEraseFragmentBinding
import com.lantavia.centralmgmt.main.ToolbarManager
import java.util.concurrent.Executor

class DeviceEraseFragment: BaseFragment() {

    /**
     * Created lazily on first access, here in onViewCreated, by a factory given the device id from
     * the fragment arguments; the same view model outlives configuration changes of this fragment.
     */
    private val viewModel by viewModels<DeviceEraseViewModel> {
        DeviceViewModelFactory2(arguments?.getString(DEVICE_ID_ARG) ?: "")
    }

    /**
     * executor, biometricPrompt and promptInfo are set only in onCreate on API 23 and later, and
     * every use sits behind the same isMarshmallowOrLater check, so on older versions they stay
     * unset and are never read.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var executor: Executor

    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    private val resultObserver = Observer<Outcome> { handleWipeResult(it) }

    override fun getPageTransition() = ToolbarManager.NavigationIcon.None

    override fun hasActionMenu() = true

    private val isMarshmallowOrLater
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageTitle = " "

        if (isMarshmallowOrLater) {
            // The main executor delivers the callbacks on the main thread, where sendWipeCommand
            // must run because LiveData.observe is main-thread only.
            executor = ContextCompat.getMainExecutor(requireContext())
            biometricPrompt = BiometricPrompt(
                this,
                executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    // Errors, including the user cancelling, and failed attempts are only logged,
                    // so no command is sent on these paths and the user can tap the button again.
                    override fun onAuthenticationError(
                        errorCode: Int,
                        errString: CharSequence
                    ) {
                        super.onAuthenticationError(errorCode, errString)
                        Log.d(logTag, "onAuthenticationError: $errString")
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        Log.d(logTag, "Authentication failed")
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        Log.d(logTag, "Authentication Success")

                        sendWipeCommand()
                    }
                })

            // The allowed authenticators must match the canAuthenticate check in onWipeClick, so
            // the prompt is only shown when those same authenticators were found usable.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(context?.getString(R.string.wipe_biometric_title) ?: "")
                .setSubtitle(context?.getString(R.string.wipe_caption) ?: "")
                .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                .build()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        bindingRef = DeviceEraseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val binding: DeviceEraseFragmentBinding
        get() = bindingRef as DeviceEraseFragmentBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AdobeAnalytics.trackState("app:central:devices:details:wipe")

        binding.statusText.text = getString(R.string.wipe_status_format, viewModel.getDeviceName())

        binding.actionButton.setOnClickListener { onWipeClick(it) }
        binding.target2Switch.setOnCheckedChangeListener { buttonView, isChecked ->
            onWipeCheckedChanged(buttonView, isChecked)
        }
    }

    /**
     * Both branches hide the overlay. When mainActivity is null, the success branch does nothing,
     * while the failure branch still shows the error text and keeps the user on this screen.
     */
    private fun handleWipeResult(result: Outcome) {
        when (result) {
            is Outcome.Success -> {
                mainActivity?.let { activity ->
                    activity.statusManager?.showOverlay(false)
                    // POP_BACK_STACK_INCLUSIVE also removes the entry named after
                    // DeviceDetailsFragment, so the user lands below the details page, not on it.
                    activity.supportFragmentManager.popBackStack(DeviceDetailsFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    activity.showMessageRes(R.string.wipe_success)
                }
            }
            is Outcome.Failure -> {
                mainActivity?.statusManager?.showOverlay(false)
                binding.deviceEraseError.text = getString(R.string.target_action_error)
                binding.deviceEraseError.showView()
            }
        }
    }

    // The wipe needs the confirmation switch; when a biometric or device credential
    // is enrolled, the user has to authenticate before the command is sent.
    private fun onWipeClick(view: View) {
        AdobeAnalytics.trackAction("AntiTheftSendWipe", "app:central:devices:details:wipe")

        if (binding.target2Switch.isChecked) {
            val biometricManager =
                if (isMarshmallowOrLater && context != null) BiometricManager.from(context!!) else null

            // Only a BIOMETRIC_SUCCESS result from canAuthenticate opens the prompt. Any other
            // result, such as nothing enrolled, and any device below API 23 send the wipe at once
            // without authentication.
            if (isMarshmallowOrLater &&
                biometricManager != null &&
                biometricManager.canAuthenticate(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                == BiometricManager.BIOMETRIC_SUCCESS
            ) {

                biometricPrompt.authenticate(promptInfo)
            } else {
                sendWipeCommand()
            }
        } else {
            binding.deviceEraseError.showView()
        }
    }

    private fun onWipeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (binding.deviceEraseError.visibility == View.VISIBLE) {
                binding.deviceEraseError.makeInvisible()
            }
        }
    }

    private fun sendWipeCommand() {
        mainActivity?.statusManager?.setWorkType(4)
        // Each call builds a new LiveData whose block starts once this observer is active, and
        // observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.sendCommand().observe(viewLifecycleOwner, resultObserver)
    }
}
