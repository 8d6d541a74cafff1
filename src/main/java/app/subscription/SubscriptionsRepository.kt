package app.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common2.LoadState
import app.common2.PrefsStore
import app.common2.Result
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.data.cache.CacheDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notifications.DeviceAndSubscriptionsRepository

class SubscriptionsRepository private constructor(
    private val subscriptionsDao: SubscriptionDao,
    private val networkDataSource: SubscriptionApi
) {
    /**
     * All the subscriptions available for the user, as stored by [getSubscriptions].
     * [redeem] does not update them.
     */
    private val subscriptions = subscriptionsDao.observeSubscriptions()

    private val activeSubscriptions = subscriptionsDao.getSubscriptions()

    /**
     * The code fetched by [fetchRedeemCode].
     */
    private val redeemCode = MutableLiveData("")

    /**
     * The state of loading the subscriptions through [loadSubscriptions] or [getSubscriptions].
     */
    private val redeemState = MutableLiveData<LoadState>(LoadState.Idle)

    /**
     * The state of fetching the redeem code. The code can be read using [getRedeemCode]
     * once the state is [LoadState.Done].
     */
    private val loadState = MutableLiveData<LoadState>(LoadState.Idle)

    /**
     * Work launched here runs on the default dispatcher and lasts as long as this repository.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Returns all the active subscriptions for the user.
     */
    fun getActiveSubscriptions(): LiveData<List<SubscriptionBundle>> {
        return activeSubscriptions
    }

    /**
     * Returns the state of loading the subscriptions.
     */
    fun getRedeemState(): LiveData<LoadState> {
        return redeemState
    }

    fun getRedeemCode(): String {
        // A null value reads as an empty string, which getSubscriptions treats as not fetched yet.
        return redeemCode.value ?: ""
    }

    /**
     * Returns the list of subscriptions for this user, as stored by [getSubscriptions].
     */
    fun getSubscriptionsLiveData(): LiveData<List<SubscriptionBundle>> {
        return subscriptions
    }

    /**
     * Get all the subscriptions available on backend for this user, returns a list
     * containing all of them. This is a suspend fun, so you are able to wrap it around a
     * [CoroutineScope] that runs on a background thread.
     */
    suspend fun getSubscriptions(): List<SubscriptionBundle> {
        // A missing redeem code is fetched first; its result is ignored, so a failure there does
        // not stop the subscription fetch below.
        if (getRedeemCode().isEmpty()) {
            fetchRedeemCode()
        }

        when (val result = networkDataSource.fetchJsonArray()) {
            is Result.Data -> {
                // The parser follows the stored format flag, which is true when the preference was
                // never written.
                val list = if (isVersionFour())
                    SubscriptionParser.INSTANCE.parseBundles(result.response)
                else
                    SubscriptionParser.INSTANCE.parseSubscriptionBundles(result.response)

                subscriptionsDao.update(list)

                // setValue must run on the main thread, so the state is set there; the error
                // branch uses postValue because this function may run on any thread.
                withContext(Dispatchers.Main) {
                    redeemState.value = LoadState.Done
                }

                return list
            }
            else -> {
                redeemState.postValue(LoadState.Error((result as Result.Error).error))
                // On failure the DAO is left untouched, so cached subscriptions stay observable,
                // and callers get an empty list.
                return emptyList()
            }
        }
    }

    /**
     * Resets the redeem code and both states, making the repository ready for a new operation.
     */
    fun reset() {
        // These are setValue calls, so reset must be called on the main thread.
        redeemCode.value = ""
        redeemState.value = LoadState.Idle
        loadState.value = LoadState.Idle
    }

    /**
     * Defaults to true, so an unset preference selects the version four parsing and requests.
     */
    fun isVersionFour(): Boolean {
        return PrefsStore.getInstance().getBooleanWithDefault(
            "pref.subscription.is.version.four",
            true
        )
    }

    /**
     * Fetches the Redeem Code information about current user. This is a suspend fun, so you can put
     * this call on any background thread that runs a coroutine.
     */
    suspend fun fetchRedeemCode(): Result<String> {
        loadState.postValue(LoadState.Loading)

        when (val result = networkDataSource.fetchJsonObject()) {
            is Result.Data -> {
                val currentRedeemCode = SubscriptionParser.INSTANCE.getUserToken(result.response)
                redeemCode.postValue(currentRedeemCode)
                loadState.postValue(LoadState.Done)

                return Result.Data(currentRedeemCode ?: "")
            }
            else -> {
                loadState.postValue(LoadState.Error((result as Result.Error).error))
                return result as Result<String>
            }
        }
    }

    /**
     * Loads all the subscriptions, and keeps that data stored on [subscriptions]. You can redeem
     * a subscription using [redeem].
     */
    @JvmOverloads
    fun loadSubscriptions(withNotification: Boolean = false) {
        // Loading is posted before the coroutine starts, so observers see it from any calling
        // thread.
        redeemState.postValue(LoadState.Loading)

        scope.launch {
            getSubscriptions()

            if (withNotification) {
                // The notification is sent after the fetch whether it succeeded or failed.
                DeviceAndSubscriptionsRepository.sendShareNotification()
            }
        }
    }

    /**
     * Validates the code, and returns a unique [SubscriptionBundle].
     * The code is first checked with confirmation, then redeemed.
     */
    suspend fun redeem(redeemCode: String): Result<SubscriptionBundle?> {
        // The first request is sent with confirmed = true; a network or parse error returns here
        // and the second request is never sent.
        when (val refCodeResponse = networkDataSource.requestJsonObject(
            redeemCode,
            true,
            isVersionFour()
        )) {
            is Result.Data -> {
                when (val refCodeResult =
                    SubscriptionParser.INSTANCE.parseSubscriptions(refCodeResponse.response, isVersionFour())) {
                    is Result.Data<*> -> {
                        // no problem
                    }
                    else -> {
                        return refCodeResult
                    }
                }
            }

            else -> {
                return refCodeResponse as Result<SubscriptionBundle?>
            }
        }

        // Only after the confirmed check passes is the request repeated with confirmed = false,
        // and its parsed result is returned.
        return when (val refCodeResponse = networkDataSource.requestJsonObject(
            redeemCode,
            false,
            isVersionFour()
        )) {
            is Result.Data -> {
                SubscriptionParser.INSTANCE.parseSubscriptions(refCodeResponse.response, isVersionFour())
            }

            else -> {
                refCodeResponse as Result<SubscriptionBundle?>
            }
        }
    }

    companion object {
        private var instance: SubscriptionsRepository? = null

        /**
         * Creates and returns a [SubscriptionsRepository] singleton.
         * Instance is unique once created, subsequent calls to [getInstance] won't
         * affect the repository instance.
         */
        @Synchronized
        fun getInstance(): SubscriptionsRepository {
            // The same field backs getOrCreateInstance, so whichever factory runs first fixes the
            // DAO and API for the process.
            var instance: SubscriptionsRepository? = this.instance

            if (instance == null) {
                val subscriptionsDao = CacheDatabase.getDatabase().getDailyUsageDao()
                val networkDataSource = SubscriptionApi.Companion.getInstance(GlobalApp.getAppContext())
                instance = SubscriptionsRepository(subscriptionsDao, networkDataSource)

                this.instance = instance
            }

            return instance
        }

        /**
         * Creates and returns a [SubscriptionsRepository] singleton.
         * Instance is unique once created, subsequent calls to [getOrCreateInstance] won't
         * affect the repository instance.
         */
        @Synchronized
        fun getOrCreateInstance(
            subscriptionsDao: SubscriptionDao,
            networkDataSource: SubscriptionApi
        ): SubscriptionsRepository {
            // When an instance already exists, the given DAO and API are ignored.
            var instance: SubscriptionsRepository? = this.instance

            if (instance == null) {
                instance = SubscriptionsRepository(
                    subscriptionsDao,
                    networkDataSource
                )

                this.instance = instance
            }

            return instance
        }
    }
}
