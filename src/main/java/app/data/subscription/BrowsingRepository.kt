/*
 * Keeps one device's last week of browsing data, with the raw JSON held in memory and the parsed
 * rows in a local cache table that the UI observes. loadStatus works as a small state machine:
 * Loading means a fetch is wanted, Idle means one is in flight, and Done or Error hold its
 * outcome. The atomic fetching flag stops two coroutines from running a fetch at once.
 */
package app.data.subscription

import app.subscription.SubscriptionManager
import app.common2.LoadState
import app.common2.Logger
import app.common2.Result
import com.lantavia.centralmgmt.data.cache.CacheDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object BrowsingRepository {

    private val cacheDao: BrowsingDao = CacheDatabase.getDatabase().getBrowsingDao()
    private val holder: BrowsingDataFetcher = BrowsingDataFetcher()
    /**
     * Comes from the DAO, so it emits again whenever a fetch replaces the table's rows.
     */
    private val items: LiveData<List<CachedBrowsingInfo>> = cacheDao.getAll()
    private val loadStatus = MutableLiveData<LoadState>(LoadState.Loading)
    private val scope = CoroutineScope(Dispatchers.IO)
    private val fetching = java.util.concurrent.atomic.AtomicBoolean(false)

    private var browsingData = JSONObject()

    @JvmStatic
    fun resetLoadStatus() {
        // Uses setValue, so it must run on the main thread; setting Loading again lets the next
        // non-forced load go ahead.
        loadStatus.value = LoadState.Loading
    }

    fun getItems(): LiveData<List<CachedBrowsingInfo>> {
        return items
    }

    // Current status, falling back to the initial state when none is set yet
    fun getCurrentLoadStatus(): LoadState {
        return loadStatus.value ?: LoadState.Loading
    }

    fun getLoadStatus(): LiveData<LoadState> {
        return loadStatus
    }

    fun getBrowsingData(): JSONObject {
        return browsingData
    }

    @JvmStatic
    fun isReady(): Boolean {
        return !SubscriptionManager.hasBoxSecureEdition() && SubscriptionManager.hasActiveBoxSubscription()
    }

    fun loadBrowsingData(forced: Boolean = false) {
        // Runs when the status is Loading, or when forced and no fetch is in flight. For example,
        // forced with Done starts a fetch, but forced with Idle does not. Because of
        // short-circuiting, the flag is taken only when the status allows it.
        if (((forced && getCurrentLoadStatus() != LoadState.Idle) || getCurrentLoadStatus() == LoadState.Loading) && fetching.compareAndSet(false, true)) {
            scope.launch {
                // postValue is used because this code runs on the IO dispatcher.
                loadStatus.postValue(LoadState.Idle)
                val res = holder.fetchLastWeek()
                when (res) {
                    is Result.Data -> {
                        browsingData = res.response
                        val lastWeekLogs = BrowsingResponseParser.instance.parseWeek(res.response, java.util.Calendar.getInstance())

                        // Deleting first means the table holds only the newest week, not a mix of
                        // old and new rows.
                        cacheDao.deleteAll()
                        cacheDao.insertAll(lastWeekLogs)
                        loadStatus.postValue(LoadState.Done)

                    }
                    is Result.Error -> {
                        loadStatus.postValue(LoadState.Error(res.error))
                    }
                }
                fetching.set(false)
            }
        }
        else {
            Logger.logVerbose(
                "BrowsingRepository",
                "Browsing data not loaded for LoadStatus:${getCurrentLoadStatus()} and forced=${forced}"
            )
        }
    }
}
