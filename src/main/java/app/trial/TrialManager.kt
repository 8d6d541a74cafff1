package app.trial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devices.list.ProfileManager
import app.subscription.SubscriptionManager
import install.InstallUtils
import install.Product
import install.ProductItem

/**
 * The account's trial, read from its subscriptions, and the trial offer cards of the dashboard's
 * trial pager: one per product, shown while that product is not installed here.
 */
object TrialManager {

    private val eligible = MutableLiveData(false)
    private val shown = Product.values().associateWith { MutableLiveData(false) }
    private val pages = MutableLiveData<List<TrialCardData>>(emptyList())

    private fun card(product: Product): TrialCardData {
        val item = ProductItem(product)
        return TrialCardData(product, item.titleResId, item.descriptionResId, item.iconResId, shown.getValue(product), eligible)
    }

    val firstCard = card(Product.PROTECTION)
    val secondCard = card(Product.VPN)
    val thirdCard = card(Product.PARENTAL)

    fun getPages(): LiveData<List<TrialCardData>> = pages

    /** True while a trial bundle of the account has days left. */
    fun isTrialActive(): Boolean =
        SubscriptionManager.getSubscriptions().any { it.isTrial && !it.isExpiredBundle && it.daysRemaining > 0 }

    /** True when the account had a trial and none is running any more. */
    fun isTrialExpired(): Boolean =
        SubscriptionManager.getSubscriptions().any { it.isTrial } && !isTrialActive()

    /** Re-reads eligibility from the profile and which products are still to install. */
    fun refreshTrial() {
        eligible.postValue(ProfileManager.getProfileStore().isFlagEnabled)
        val cards = listOf(firstCard, secondCard, thirdCard)
        cards.forEach { shown.getValue(it.productType).postValue(!InstallUtils.INSTANCE.isProductInstalled(it.productType)) }
        pages.postValue(cards.filter { !InstallUtils.INSTANCE.isProductInstalled(it.productType) })
    }
}
