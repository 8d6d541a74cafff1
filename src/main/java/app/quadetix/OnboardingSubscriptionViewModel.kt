/*
 * Runs the coupon redemption flow for the onboarding subscription screen and exposes its state as
 * LiveData. A code is first checked locally against CODE_PATTERN; only a matching code sets
 * loading and starts a fetch on the IO dispatcher. The outcome is posted to two channels: error
 * carries the redeemed bundle or null, and errorResId carries either -1 or a string resource.
 * Server reason strings are mapped to messages by mapErrorCodeToResId.
 */
package app.quadetix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.RedeemError
import app.common2.Result
import app.subscription.SubscriptionBundle
import app.subscription.SubscriptionManager
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.util.regex.Pattern

class OnboardingSubscriptionViewModel : ViewModel() {
    /**
     * Comes straight from SubscriptionManager, so SubscriptionManager.refreshSubscriptions after a
     * redeem is what updates it.
     */
    private val subscriptions: LiveData<List<SubscriptionBundle>> =
        SubscriptionManager.getSubscriptionsLiveData()
    /**
     * Despite its name, this holds the redeemed bundle on success and null on failure.
     */
    private val error = MutableLiveData<SubscriptionBundle?>()
    private val errorResId = MutableLiveData<Int?>()
    private val loading = MutableLiveData<Boolean>()

    private fun isValidCode(code: String?): Boolean {
        // The pattern must match the whole string, so "ABC-123" (7 characters) passes but
        // "ABCDEFGH" (8) does not.
        return code != null && CODE_PATTERN.matcher(code).matches()
    }

    private fun mapErrorCodeToResId(code: String): Int {
        // Any reason not listed, including an empty string, falls back to the unknown-error
        // message. For example, "ALREADY_USED" maps to the already-used text.
        return when(code) {
            "INVALID" -> R.string.onboarding_subscriptions_coupon_error_invalid
            "GEOLOCATION_LIMITATION" -> R.string.onboarding_subscriptions_coupon_error_geolocation_limitation
            "INCOMPATIBLE_PARAMETERS" -> R.string.onboarding_subscriptions_coupon_error_bad_parameters
            "INCOMPATIBLE_TYPE" -> R.string.onboarding_subscriptions_coupon_error_bad_type
            "ALREADY_USED" -> R.string.onboarding_subscriptions_coupon_error_already_used
            "EXISTING_SUBSCRIPTION_BETTER" -> R.string.onboarding_subscriptions_coupon_error_existing_was_better
            "ERROR_WRONG_PLAN" -> R.string.onboarding_subscriptions_coupon_error_wrong_plan
            "SUBSCRIPTION_EXPIRY_LIMIT_REACHED" -> R.string.onboarding_subscriptions_coupon_error_subscription_expiry_limit_reached
            "PARAMS_OR_TYPE_DO_NOT_MATCH" -> R.string.onboarding_subscriptions_coupon_error_params_or_type_do_not_match
            "NOT_SUITABLE_FOR_MIGRATION" -> R.string.onboarding_subscriptions_coupon_error_not_suitable_for_migration
            else -> R.string.onboarding_subscriptions_coupon_error_unknown
        }
    }

    fun getError(): LiveData<SubscriptionBundle?> {
        return error
    }

    fun getErrorResId(): LiveData<Int?> {
        return errorResId
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getSubscriptions(): LiveData<List<SubscriptionBundle>> {
        return subscriptions
    }

    fun redeemSubscriptions(code: String) {
        // This rejection is set with value, not postValue, so the caller must be on the main
        // thread. Loading is left untouched and no request is made.
        if (!isValidCode(code)) {
            errorResId.value = R.string.onboarding_subscriptions_coupon_error_invalid
            return
        }
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // The coroutine suspends until SubscriptionManager.fetchSubscription hands back a
            // Result through the continuation it receives.
            when(val response = suspendCoroutineUninterceptedOrReturn<Result<SubscriptionBundle>> { SubscriptionManager.fetchSubscription(code, it) }) {
                is Result.Data<*> -> {
                    // postValue is needed because this block runs on the IO dispatcher.
                    error.postValue(response.response as SubscriptionBundle)
                    // -1 marks a successful redeem
                    errorResId.postValue(-1)
                    SubscriptionManager.refreshSubscriptions()
                }
                is Result.Error -> {
                    error.postValue(null)
                    val responseError = response.error
                    if (responseError is RedeemError)
                        // A RedeemError carries a server reason string. Any other error is mapped
                        // through its id by GlobalApp.
                        errorResId.postValue(mapErrorCodeToResId(responseError.reason))
                    else
                        errorResId.postValue(GlobalApp.getErrorStringId(responseError.getId()))

                }
            }
            // This is reached after either branch, so the spinner clears on both success and
            // failure.
            loading.postValue(false)
        }
    }

    companion object {
        // 7 or 10 characters, letters, digits and dashes only
        private val CODE_PATTERN = Pattern.compile("^(?=(?:.{7}|.{10})\$)[a-zA-Z0-9-]*\$")
    }
}
