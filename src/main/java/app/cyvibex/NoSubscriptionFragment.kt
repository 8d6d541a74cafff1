/*
 * Handles the no-subscription step, where the user either enters an activation code or exits. A
 * valid code is redeemed in two network calls. The first answers to this fragment's onResult,
 * which parses subscriptions and, on success, sends a second redeem whose answer goes to the
 * callback field. Loading state disables input until a call answers, and proceedAfterSetup picks
 * the next move from the shared index.
 */
package app.cyvibex

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.QuadeTixStep
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixNoSubscriptionBinding
import app.quadetix.QuadeTixSharedViewModel
import app.common2.NetUtils
import app.common2.RedeemError
import app.common2.Result
import app.connect.ReportApi
import app.setupbox.SetupStep
import app.subscription.SubscriptionItemFactory
import app.subscription.SubscriptionManager
import app.subscription.SubscriptionParser
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.QuadeTixActivity
import org.json.JSONObject
import java.util.regex.Pattern

class NoSubscriptionFragment : BaseSetupFragment(), NetUtils.ResponseCallback {
    private val statusKey = "status"
    private val reasonKey = "reason"
    private val binding get() = viewBinding as FragmentQuadeTixNoSubscriptionBinding
    private lateinit var sharedViewModel: QuadeTixSharedViewModel
    private var isLoading = false
    /**
     * Kept in a field because onResult sends this same code again in the second redeem call.
     */
    private var activationCode = ""
    /**
     * Answers the second redeem call. A missing status reads as 1, so only an explicit 0 counts as
     * success, and every path ends in hideLoading.
     */
    private val callback = NetUtils.ResponseCallback { response, errorType ->
        if (response is JSONObject) {
            val status = response.optInt(statusKey, 1)
            val reason = response.optString(reasonKey)
            if (status == 0) {
                SubscriptionManager.refreshSubscriptions()
                proceedAfterSetup(false)
            } else {
                val errorMessage = SubscriptionItemFactory.instance.getErrorMessageRes(reason)
                binding.inputLayout.error = getString(errorMessage)
            }
            hideLoading()
        } else {
            binding.inputLayout.error = getString(R.string.error_message_general)
            hideLoading()
        }
    }

    private fun proceedAfterSetup(isReinstallationNeeded: Boolean) {
        // The branch depends on the current index. On NO_SUBSCRIPTION the flow moves to
        // DEFAULT_CONFIGURATION; any other value, null included, completes onboarding and closes
        // the activity.
        when (val value = sharedViewModel.indexUpdates.value) {
            SetupStep.NO_SUBSCRIPTION.ordinal -> {
                UpAndRunningFragment.setSubscriptionExpired(isReinstallationNeeded)
                sharedViewModel.setIndex(SetupStep.DEFAULT_CONFIGURATION.ordinal)
            }
            else -> {
                val hostActivity = activity
                if (hostActivity != null) {
                    QuadeTixActivity.Companion.setSessionFlag(true)
                    // The session flag is set and onboarding reported before finish, and only
                    // while an activity is attached.
                    ReportApi.INSTANCE.setOnboardingCompleted(hostActivity, true, null)
                    hostActivity.finish()
                }
            }
        }
    }

    private fun showLoading() {
        isLoading = true
        // Disabling the input and hiding both buttons blocks a second submit while a request is
        // pending.
        binding.inputEdit.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        binding.primaryButton.visibility = View.GONE
        binding.secondaryButton.visibility = View.GONE
    }

    private fun hideLoading() {
        isLoading = false
        binding.progressBar.visibility = View.GONE
        binding.inputEdit.isEnabled = true
        binding.primaryButton.visibility = View.VISIBLE
        binding.secondaryButton.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentQuadeTixNoSubscriptionBinding.inflate(inflater, container, false)
        return this.binding.getRoot()
    }

    override fun onResult(data: Any?, errorType: Int) {
        if (data is JSONObject) {
            // The first reply is parsed with the manager's readiness. Only Data leads to the
            // second redeem with the stored code, and that path leaves hideLoading to callback.
            val updateResult = SubscriptionParser.INSTANCE.parseSubscriptions(data, SubscriptionManager.isReady())
            when (updateResult) {
                is Result.Data<*> -> {
                    NetUtils.redeemCode(activationCode, callback, false)
                    return
                }
                is Result.Error<*> -> {
                    val error = updateResult.error
                    if (error is RedeemError) {
                        val errorMessage = SubscriptionItemFactory.instance.getErrorMessageRes(error.reason)
                        binding.inputLayout.error = getString(errorMessage)
                    } else {
                        binding.inputLayout.error = getString(R.string.error_message_general)
                    }
                    hideLoading()
                    return
                }
            }
        } else {
            binding.inputLayout.error = getString(R.string.error_message_general)
            hideLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hostActivity = activity
        // Sets pan mode on the host activity's window so the focused code field stays above the
        // keyboard. The setting remains on that window after this fragment.
        hostActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Tints the spinner white; SRC_IN keeps the drawable's shape and replaces its colour.
        binding.progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.white),
            PorterDuff.Mode.SRC_IN
        )
        val activity2 = activity
        if (activity2 != null) {
            sharedViewModel = ViewModelProvider(activity2).get(QuadeTixSharedViewModel::class.java)
        }
        binding.secondaryButton.setOnClickListener {
            QuadeTixStep.NextStep.getSetWifiDefaultPass().track(SetupStep.ACTIVATE_SUBSCRIPTION)
            // The code is read once per tap and checked locally before any network call. An
            // invalid code only sets the error text.
            activationCode = binding.inputEdit.text.toString()
            val code = activationCode
            if (isValid(code)) {
                binding.inputLayout.error = null
                showLoading()
                // Passing this routes the reply to onResult; the second call passes callback
                // instead.
                NetUtils.redeemCode(activationCode, this@NoSubscriptionFragment, true)
            } else {
                binding.inputLayout.error = getString(R.string.error_message_incorrect_activation_code)
            }
        }
        binding.primaryButton.setOnClickListener {
            QuadeTixStep.FinishStep.getConfirmExit().track(SetupStep.ACTIVATE_SUBSCRIPTION)
            proceedAfterSetup(true)
        }
        val value = sharedViewModel.indexUpdates.value
        // The info label is shown only on the NO_SUBSCRIPTION index, filled with a fixed number
        // through regular_int.
        if (value == SetupStep.NO_SUBSCRIPTION.ordinal) {
            binding.infoLabel.visibility = View.VISIBLE
            binding.infoLabel.text = String.format(getString(R.string.regular_int), 4201)
        }
    }

    companion object {
        // Activation codes are 7 or 10 characters long and contain only letters, digits and dashes.
        private val codeLengthRegex = "(?:.{7}|.{10})"
        /**
         * The lookahead demands a total length of 7 or 10, and the class then limits each
         * character. "AB12-CD" matches, "AB12-CD3" fails on length and "AB12_CD" fails on the
         * underscore.
         */
        private val ACTIVATION_CODE_PATTERN: Pattern = Pattern.compile("^(?=$codeLengthRegex$)[a-zA-Z0-9-]*$")

        fun isValid(str: String?): Boolean {
            // TextUtils.isEmpty is true for null or empty input, so both return false before the
            // matcher sees them.
            return !TextUtils.isEmpty(str) && ACTIVATION_CODE_PATTERN.matcher(str).matches()
        }
    }
}
