package install

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common2.LoadState
import app.common2.Logger
import app.common2.Result
import app.common2.TimeUtils
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Central store for install and share links.
 *
 * Requests run on a single object-level CoroutineScope.
 */
object InstallRepository {

    private var installLink: String = ""
    private val scope = CoroutineScope(Dispatchers.IO)
    private var lastRefreshTime: Long = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    private var installRequest = 0
    private var shareLinkRequest = 0

    /**
     * Idle marks a request in flight and makes later loads skip. Starting at Loading lets the
     * first load through.
     */
    private val installStateData = MutableLiveData<LoadState>(LoadState.Loading)
    private val shareLinkData = MutableLiveData<InstallShareLink>(InstallShareLink("", TimeUtils.UNSET_TIME))
    private val shareLinkStateData = MutableLiveData<LoadState>(LoadState.Loading)

    val installState: LiveData<LoadState> get() = installStateData
    val shareLink: LiveData<InstallShareLink> get() = shareLinkData
    val shareLinkState: LiveData<LoadState> get() = shareLinkStateData

    /** Returns the current install link and marks the download state as loading. */
    fun getInstallLink(): String {
        // Moving off Idle here also clears the in-flight mark, so a load called after this starts
        // a new request even if one is pending.
        installStateData.value = LoadState.Loading
        return installLink
    }

    /** Returns the "android_enable_install_pm" config flag. */
    fun isPmInstallEnabled(): Boolean =
        AppConfig.getBoolean("android_enable_install_pm")

    /**
     * Fetches the install link from the backend for the given product.
     *
     * For Password Manager, uses the bundled download link and does not
     * contact the backend.
     */
    fun loadInstallLink(context: Context, product: ProductItem) {
        // Checked before the in-flight test, so the bundled link is set even while a backend
        // request is pending.
        if (product.getInstallProduct() == Product.PASSWORD_MANAGER) {
            installRequest++
            installLink = GlobalApp.getAppContext().getString(R.string.pm_download_amazon_link)
            installStateData.value = LoadState.Done
            return
        }
        if (installStateData.value is LoadState.Idle) {
            Logger.logInfo("InstallRepository", "get_link request already in progress. skipping...")
            return
        }
        // The link reads as empty until the response lands. A response without a link still ends
        // in Done with the link left empty.
        installLink = ""
        val request = ++installRequest
        // Set synchronously so a second call sees Idle before the coroutine runs. The coroutine
        // hands its result to the main thread, where it is dropped if a newer load has started.
        installStateData.value = LoadState.Idle
        scope.launch {
            val result = InstallLinkApi.fetchInstallLink(context, product)
            mainHandler.post {
                if (request == installRequest) when (result) {
                    is Result.Data -> {
                        val link = ShareLinkParser.getLink(result.response)
                        if (link.isNotEmpty()) {
                            installLink = InstallUtils.replaceReferrerSource(link)
                        }
                        installStateData.value = LoadState.Done
                    }
                    else -> installStateData.value = LoadState.Error((result as Result.Error).error)
                }
            }
        }
    }

    /**
     * Fetches the share link from the backend for the given product
     * and profile.
     *
     * For Password Manager, publishes the configured PM share link.
     */
    fun loadShareLink(context: Context, product: Product, profileId: String) {
        if (product == Product.PASSWORD_MANAGER) {
            shareLinkRequest++
            shareLinkData.value = InstallShareLink(AppConfig.getString("pm_install_share_link"), -1L)
            // The link is set at once, while Done is posted and reaches observers later.
            shareLinkStateData.postValue(LoadState.Done)
            return
        }
        if (shareLinkStateData.value is LoadState.Idle) {
            Logger.logInfo("InstallRepository", "get_share_link request already in progress. skipping...")
            return
        }
        // Clears the old link so observers don't show it while the new one is fetched.
        shareLinkData.value = InstallShareLink("", TimeUtils.UNSET_TIME)
        shareLinkStateData.value = LoadState.Idle
        val request = ++shareLinkRequest
        scope.launch {
            val result = InstallLinkApi.fetchShareLink(context, product, profileId)
            mainHandler.post {
                if (request == shareLinkRequest) when (result) {
                    is Result.Data -> {
                        shareLinkData.value = ShareLinkParser.parseShareLink(result.response)
                        shareLinkStateData.value = LoadState.Done
                    }
                    else -> shareLinkStateData.value = LoadState.Error((result as Result.Error).error)
                }
            }
        }
    }

    /**
     * Records the current time as the last refresh timestamp.
     */
    fun recordRefreshTime() {
        lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * Returns true if the last recorded refresh happened less than
     * [CACHE_DURATION_HOURS] hours ago.
     */
    fun isCacheFresh(): Boolean {
        // One hour is 3,600,000 ms. A refresh at T is fresh until T+3,599,999 and stale from
        // T+3,600,000. Before any recordRefreshTime, lastRefreshTime is 0, so this is false.
        return (System.currentTimeMillis() - lastRefreshTime) <
                java.util.concurrent.TimeUnit.HOURS.toMillis(CACHE_DURATION_HOURS.toLong())
    }

    private const val CACHE_DURATION_HOURS = 1
}
