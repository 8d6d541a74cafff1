package ui.recommendations

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.subscription.PlanCardManager
import app.subscription.SubscriptionManager
import app.subscriptions.SubscriptionItem

/**
 * Source of the product recommendations card: the "try" cards (trial countdowns) and the "use"
 * cards (plans with free slots) that PlanCardManager builds from the account's subscriptions.
 */
class ProfileGroup : ViewModel() {

    private fun cards(): PlanCardManager = PlanCardManager.Companion.getInstance()

    /** Emits whenever the subscriptions change, after the cards were rebuilt from them. */
    fun getRecommendationsLiveData(): LiveData<List<SubscriptionItem>> =
        SubscriptionManager.getSubscriptionsLiveData().map { bundles ->
            cards().update(bundles)
            cards().primaryCards + cards().secondaryCards
        }

    fun hasSubscriptions(): Boolean = SubscriptionManager.INSTANCE.hasSubscriptions()

    fun getTryItems(): ArrayList<SubscriptionItem> = cards().primaryCards

    fun getUseItems(): ArrayList<SubscriptionItem> = cards().secondaryCards
}
