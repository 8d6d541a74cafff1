/*
 * Builds JSON request bodies for the install-link and share-link calls on
 * DownloadApi.subscriptions and wraps each reply in Result. A JSONObject becomes Data, a DataError
 * becomes Error, and anything else becomes a generic error.
 */
package install

import android.content.Context
import app.common2.Result
import app.connect.DataError
import app.connect.DownloadApi
import com.lantavia.centralmgmt.GlobalApp
import org.json.JSONObject

/**
 * API calls for fetching install and share links.
 */
object InstallLinkApi {

    /**
     * Supplies the request's product field. PASSWORD_MANAGER gets an empty name, and
     * InstallRepository answers it locally without calling fetchShareLink.
     */
    private fun productName(product: Product): String {
        return when (product) {
            Product.PROTECTION -> "protection"
            Product.VPN -> "vpn"
            Product.PARENTAL -> "parental"
            Product.PASSWORD_MANAGER -> ""
        }
    }

    /**
     * Sends the user's language preference, the android platform and the product's install package
     * name.
     */
    fun fetchInstallLink(context: Context, product: ProductItem): Result<JSONObject> {
        val json = JSONObject()
        val lang = (GlobalApp.getAppContext() as GlobalApp).languagePreference
        json.put("lang", lang)
        json.put("platform", "android")
        json.put("app_id", product.getInstallPackageName())

        return when (val result = DownloadApi.subscriptions.getAgentLink(context, json)) {
            is JSONObject -> Result.Data(result)
            is DataError -> Result.Error(result)
            else -> Result.Error(DataError.genericError())
        } as Result<JSONObject>
    }

    fun fetchShareLink(context: Context, product: Product, profileId: String): Result<JSONObject> {
        val json = JSONObject()
        json.put("product", productName(product))
        json.put("type", "production")
        // An empty profile id leaves profile_id out of the request entirely.
        if (profileId.isNotEmpty()) {
            json.put("profile_id", profileId)
        }

        return when (val result = DownloadApi.subscriptions.getShareLink(context, json)) {
            is JSONObject -> Result.Data(result)
            is DataError -> Result.Error(result)
            else -> Result.Error(DataError.genericError())
        } as Result<JSONObject>
    }
}
