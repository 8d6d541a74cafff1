package app.network.state

import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

/**
 * Fetches a JSON document by GET.
 */
object NetworkState {
    /** Calls back on a background thread with the document, or with null when the request or its parsing fails. */
    fun request(url: String, callback: (JSONObject?) -> Unit) {
        thread {
            val json = try {
                JSONObject(URL(url).readText())
            } catch (e: Exception) {
                null
            }
            callback(json)
        }
    }
}
