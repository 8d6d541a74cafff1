/*
 * Sends service calls to the cloud and turns each HTTP reply into parsed JSON, plain text or a
 * DataError. Synchronous calls run executeRequest or executeBatch on the caller's thread.
 * Asynchronous calls go to a per-instance thread pool and reach the listener through mainHandler
 * via postResult and deliverResult. Before sending, each path checks some of: SDK initialization,
 * context, network and provisioning, and returns a DataError at the first failed check.
 * createRequestBuilder picks a login or service base URL by stage, and parseResponse or
 * parseBatchResult map error bodies and bad bodies to DataErrors.
 */
package app.connect

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import app.account.LoginManager
import androidx.core.util.Pair
import com.lantavia.centralmgmt.R
import events.InvalidCredentialsEvent
import network.EventStore
import network.HttpResponse
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class ServiceClient {
    
    companion object {
        /**
         * Shared instance; every ServiceClient owns its own executor and mainHandler, so
         * ensureHandler must be called on the instance that is actually used.
         */
        @JvmField
        val DEFAULT: Singleton = Singleton()
        
        /**
         * Routes a finished result to the listener: a DataError goes to onError, any other
         * non-null value to onSuccess, and null to onError(null); a null listener drops the
         * result.
         */
        private fun deliverResult(result: Any?, listener: ResultListener?) {
            if (result is DataError) {
                listener?.onError(result)
            } else if (result != null) {
                listener?.onSuccess(result)
            } else {
                listener?.onError(null)
            }
        }
        
        /**
         * Callback for registerSettingListener: code 200 (successCode) calls onSuccess with that
         * code, and any other code, for example 401, becomes
         * onError(DataError.factory.fromCode(401)).
         */
        private fun onSettingChanged(client: ServiceClient, listener: ResultListener?, code: Int) {
            if (code == client.successCode) {
                listener?.onSuccess(code)
            } else {
                listener?.onError(DataError.factory.fromCode(code))
            }
        }
        
        private fun runAsyncRequest(
            client: ServiceClient,
            context: Context?,
            service: String,
            method: String,
            listener: ResultListener?,
            params: JSONObject?,
            extras: JSONObject?,
        ) = client.sendAndDeliver(context, service, method, listener, params, extras)
        
        private fun runAsyncPerform(client: ServiceClient, context: Context?, service: String, params: JSONObject?, listener: ResultListener?) =
            client.performAndDeliver(context, service, params, listener)
    }
    
    private val successCode = HttpURLConnection.HTTP_OK
    private val unknownCode = -1
    private val timeoutSeconds = 30
    /**
     * An error-body code equal to this makes the parsers call CentralSdk.reset and return the -11
     * DataError.
     */
    private val loginRequiredCode = 32004
    private val platform = "android"
    private val deviceType = "device"
    private val deviceIdKey = "device_id"
    private val coreCount = Runtime.getRuntime().availableProcessors()
    private val keepAliveMillis = 500L
    /**
     * Core and maximum sizes are equal and the queue is unbounded, so no task is refused for lack
     * of room: on a 4-core device at most 4 requests run at once and the rest wait in the queue.
     */
    private val executor = ThreadPoolExecutor(
        coreCount,
        coreCount,
        keepAliveMillis,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
    )
    /**
     * Set only by ensureHandler; Handler() binds to the looper of the thread that calls it, so
     * listeners run on that thread.
     */
    private var mainHandler: Handler? = null
    
    class Singleton : ServiceClient()

    /**
     * Must run before any async call whose listener should hear back; while mainHandler is null,
     * postResult skips delivery entirely.
     */
    fun ensureHandler() {
        if (mainHandler == null) {
            mainHandler = Handler()
        }
    }
    
    /**
     * Runs on the calling thread; unlike the async paths, a JSONException thrown by parseResponse
     * is not caught here and reaches the caller.
     */
    fun requestSync(context: Context?, service: String, method: String, params: JSONObject? = JSONObject(), extras: JSONObject? = null): Any? {
        if (!CentralSdk.isInitialized()) {
            return DataError.factory.fromCode(-3)
        }
        return executeRequest(context, service, method, params, extras)
    }
    
    /**
     * Fails at once with code -3 on the caller's thread if CentralSdk is not initialized;
     * otherwise the remaining checks and the request run on the pool.
     */
    fun requestAsync(context: Context?, service: String, method: String, listener: ResultListener?, params: JSONObject? = JSONObject(), extras: JSONObject? = null) {
        if (!CentralSdk.isInitialized()) {
            listener?.onError(DataError.factory.fromCode(-3))
            return
        }
        executor.submit { runAsyncRequest(this, context, service, method, listener, params, extras) }
    }
    
    /**
     * Sends all batches in a single callBatch with a body built from the app id and parses the
     * reply with parseBatchResult. The network check (-4) is its only precondition.
     */
    fun executeBatch(context: Context?, service: String, batches: List<Pair<String, Array<Any?>>>): Any? {
        val extras = ConnectPrefs.buildRequestBody(context, ConnectPrefs.getAppId(context))
        val builder = createRequestBuilder(context, false)
        if (!isNetworkAvailable(context)) {
            return DataError.factory.fromCode(-4)
        }
        val result = builder.callBatch(service, extras, batches)
        return parseBatchResult(context, result)
    }
    
    fun fetchSettings(context: Context?, params: JSONObject?): Any? {
        if (!CentralSdk.isInitialized()) {
            return DataError.factory.fromCode(-3)
        }
        val extras = ConnectPrefs.buildRequestBody(context, ConnectPrefs.getAppId(context))
        // Because extras is non-null, executeRequest uses this body as given, even for
        // login-exempt service/method pairs.
        extras.put(deviceIdKey, "all")
        return executeRequest(context, "connect/settings", "get_one", params, extras)
    }
    
    /**
     * Gives -4 on the caller's thread when offline; performRequest repeats the network check when
     * the queued task runs.
     */
    fun performAsyncIfConnected(context: Context?, listener: ResultListener?, service: String, params: JSONObject?) {
        if (!CentralSdk.isInitialized()) {
            listener?.onError(DataError.factory.fromCode(-3))
            return
        }
        if (!isNetworkAvailable(context)) {
            listener?.onError(DataError.factory.fromCode(-4))
            return
        }
        executor.submit { runAsyncPerform(this, context, service, params, listener) }
    }
    
    fun subscribeSettingListener(service: String, listener: ResultListener?) {
        if (!CentralSdk.isInitialized()) {
            listener?.onError(DataError.factory.fromCode(-3))
            return
        }
        registerSettingListener(service, listener)
    }
    
    /**
     * Passes the service to LoginManager.login; onSettingChanged treats the integer its callback
     * receives as a status code.
     */
    private fun registerSettingListener(service: String, listener: ResultListener?) {
        val manager = LoginManager.getInstance()
        manager.login(service) { result ->
            onSettingChanged(this, listener, result)
        }
    }
    
    private fun postResult(result: Any?, listener: ResultListener?) {
        mainHandler?.post { deliverResult(result, listener) }
    }
    
    private fun performAndDeliver(context: Context?, service: String, params: JSONObject?, listener: ResultListener?) {
        // A body that is not JSON throws from parseResponse; the listener gets a DataError instead.
        val result = try {
            performRequest(context, service, params)
        } catch (ex: JSONException) {
            DataError.factory.fromCode(-2)
        }
        postResult(result, listener)
    }
    
    /**
     * Uses the login base URL and posts params, or an empty object if params is null. A null
     * context returns -2 before the network check, which would otherwise count null as online.
     */
    private fun performRequest(context: Context?, service: String, params: JSONObject?): Any? {
        if (context == null) {
            return DataError.factory.fromCode(-2)
        }
        if (!isNetworkAvailable(context)) {
            return DataError.factory.fromCode(-4)
        }
        val builder = createRequestBuilder(context, true)
        val response = builder.post(service, params ?: JSONObject())
        return parseResponse(context, response)
    }
    
    fun sendAndDeliver(context: Context?, service: String, method: String, listener: ResultListener?, params: JSONObject?, extras: JSONObject?) {
        val result = try {
            executeRequest(context, service, method, params, extras)
        } catch (ex: JSONException) {
            DataError.factory.fromCode(-2)
        }
        postResult(result, listener)
    }
    
    private fun executeRequest(context: Context?, service: String, method: String, params: JSONObject?, extras: JSONObject?): Any? {
        if (context == null || service.isEmpty() || method.isEmpty()) {
            return DataError.factory.fromCode(-2)
        }
        if (!isNetworkAvailable(context)) {
            return DataError.factory.fromCode(-4)
        }
        // Posts InvalidCredentialsEvent on the default EventBus before returning -11, so
        // subscribers are told even when no listener is attached.
        if (!ConnectPrefs.isProvisioned(context)) {
            EventBus.getDefault().post(InvalidCredentialsEvent())
            return DataError.factory.fromCode(-11)
        }
        val builder = createRequestBuilder(context, false)
        // Caller-supplied extras take priority; otherwise login-exempt service/method pairs send
        // no body and all others get one built from the app id.
        val body = extras ?: run {
            if (ConnectPrefs.isLoginExempt(service, method)) {
                null
            } else {
                ConnectPrefs.buildRequestBody(context, ConnectPrefs.getAppId(context))
            }
        }
        val response = builder.call(service, method, params, body)
        return parseResponse(context, response)
    }
    
    /**
     * Picks one of four string resources using two flags: isLogin selects login or service URL,
     * and a BETA stage selects the beta variant. With a null context, no base URL is set.
     */
    private fun createRequestBuilder(context: Context?, isLogin: Boolean): EventStore {
        val builder = EventStore()
        val isBeta = ConnectPrefs.getStage(context) == CentralSdk.SdkStage.BETA
        val baseUrl = if (isLogin) {
            if (isBeta) context?.getString(R.string.cloud_login_url_beta) else context?.getString(R.string.cloud_login_url)
        } else {
            if (isBeta) context?.getString(R.string.cloud_service_url_beta) else context?.getString(R.string.cloud_service_url)
        }
        baseUrl?.let { builder.setBaseUrl(it) }
        builder.setDebug(false)
        builder.setTimeout(timeoutSeconds)
        return builder
    }
    
    /**
     * A null context counts as connected. From API 23 on, the active network must report Wi-Fi,
     * cellular or Ethernet transport, or the result is false; older versions use
     * activeNetworkInfo.isConnected.
     */
    private fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = manager.activeNetwork ?: return false
                val capabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } else {
                val activeInfo = manager.activeNetworkInfo ?: return false
                activeInfo.isConnected
            }
        } catch (securityEx: SecurityException) {
            // A SecurityException, which is thrown when the network-state permission is missing,
            // counts as connected, so the request is still attempted.
            true
        }
    }
    
    /**
     * Batch form of parseResponse. On success it accepts a JSON object, a JSON array, or text that
     * parses as an array, for example "[1,2]"; any other non-empty text, such as "ok", comes back
     * as the String itself.
     */
    private fun parseBatchResult(context: Context?, result: HttpResponse?): Any? {
        if (result == null) {
            return DataError.factory.fromCode(-1)
        }
        val errorBody = result.errorJson()
        // org.json keys() never returns null, so any error body at all counts as failure, even
        // with status 200.
        if (result.statusCode() != successCode || errorBody?.keys() != null) {
            errorBody?.let {
                val errorCode = it.optInt("code", unknownCode)
                return if (errorCode == loginRequiredCode) {
                    CentralSdk.reset(context)
                    DataError.factory.fromCode(-11)
                } else {
                    DataError(-7, it)
                }
            } ?: run {
                // With no error body, status -102 maps to the network error -4 and any other
                // status to -2.
                return if (result.statusCode() == -102) DataError.factory.fromCode(-4) else DataError.factory.fromCode(-2)
            }
        } else {
            if (result.jsonObject() != null) {
                return result.jsonObject()
            }
            if (result.jsonArray() != null) {
                return result.jsonArray()
            }
            val text = result.bodyText()
            if (text == null || text.isEmpty()) {
                return DataError.factory.fromCode(-2)
            }
            return try {
                JSONArray(text)
            } catch (ex: JSONException) {
                text
            }
        }
    }
    
    /**
     * Same error mapping as parseBatchResult: for example, status 500 with error body
     * {"code":32004} resets the SDK and returns -11, while {"code":5} returns DataError(-7)
     * carrying that body.
     */
    private fun parseResponse(context: Context?, result: HttpResponse?): Any? {
        if (result == null) {
            return DataError.factory.fromCode(-1)
        }
        val errorBody = result.errorJson()
        if (result.statusCode() != successCode || errorBody?.keys() != null) {
            return errorBody?.let {
                val errorCode = it.optInt("code", unknownCode)
                if (errorCode == loginRequiredCode) {
                    CentralSdk.reset(context)
                    DataError.factory.fromCode(-11)
                } else {
                    DataError(-7, it)
                }
            } ?: run {
                if (result.statusCode() == -102) DataError.factory.fromCode(-4) else DataError.factory.fromCode(-2)
            }
        }
        if (result.jsonObject() != null) {
            return result.jsonObject()
        }
        if (result.jsonArray() != null) {
            return result.jsonArray()
        }
        val text = result.bodyText()
        if (text == null || text.isEmpty()) {
            return DataError.factory.fromCode(-2)
        }
        // Throws JSONException for text that is not an object, such as "[1,2]"; the async paths
        // turn this into -2, while requestSync and fetchSettings let it propagate.
        val body = JSONObject(text)
        // A body that neither ConnectPrefs.isOkResponse (called with true) nor hasResult accepts
        // is returned as DataError(-7), with the body nested under "data".
        return if (ConnectPrefs.isOkResponse(body, true) || ConnectPrefs.hasResult(body)) {
            body
        } else {
            val wrapped = JSONObject()
            wrapped.put("data", body)
            DataError(-7, wrapped)
        }
    }
}
