package ui.recommendations

import app.analytics.AdobeAnalytics
import app.subscriptions.SubscriptionItem

/**
 * Reports which recommendation cards the dashboard shows, as their "use:"/"try:" labels.
 */
class RecommendationTracker {

    fun interface Sink {
        fun track(message: String)
    }

    val sink = Sink { message ->
        AdobeAnalytics.trackStateWithParams("app:central:activity", mapOf("central.recommendations" to message))
    }

    /** The non-empty labels of the use cards, then of the try cards, joined by commas. */
    fun buildMessage(useItems: List<SubscriptionItem>, tryItems: List<SubscriptionItem>): String =
        (useItems + tryItems).map { it.ctaLabel }.filter { it.isNotEmpty() }.joinToString(",")
}

private val tracker = RecommendationTracker()

fun getRecommendationTracker(): RecommendationTracker = tracker
