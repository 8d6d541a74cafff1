package app.install.choose

import androidx.lifecycle.ViewModel
import app.analytics.AdobeAnalytics
import install.InstallUtils
import install.Product
import install.ProductItem

/**
 * State of one install flow, shared by its screens through the activity: the chosen product, the
 * device it is sent to and the profile it is for.
 */
class InstallFlowViewModel : ViewModel() {

    /** The chosen product; Protection until one is chosen. */
    var productItem: ProductItem = ProductItem(Product.PROTECTION)
    var selectedProduct: ProductItem? = null
        private set
    var deviceId: String = ""
    var profileId: String? = null

    val iconRes: Int get() = productItem.iconResId
    val productNameRes: Int get() = productItem.titleResId

    fun selectFeature(product: ProductItem) {
        productItem = product
        selectedProduct = product
    }

    fun clearSelection() {
        selectedProduct = null
        deviceId = ""
        profileId = null
    }

    /** True when the chosen product is already installed on this device. */
    fun isOwner(): Boolean = InstallUtils.INSTANCE.isProductInstalled(productItem.installProduct)

    fun logChoose(analyticsEvent: String, analyticsSource: String) {
        AdobeAnalytics.trackAction(analyticsEvent, analyticsSource)
    }

    fun trackClick(event: String, source: String) {
        AdobeAnalytics.trackAction(event, source)
    }
}
