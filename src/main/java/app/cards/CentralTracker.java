/*
 * Collects analytics parameters for the central screen and sends them as one state event once the
 * required ones are present; it also sends a browsing event at most once per process.
 */
package app.cards;

import app.analytics.AdobeAnalytics;
import app.analytics.FirebaseTracker;
import app.data.subscription.BrowsingRepository;
import app.subscription.PlanCardManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CentralTracker {

    public static final CentralTrackerCompanion centralState = new CentralTrackerCompanion(null);
    public static final int STABILITY = 8;
    /**
     * Static, so the browsing event fires at most once per process across all instances.
     */
    private static boolean sent;

    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Sends only while browsing data is not ready, when the cards parameter is set or the plan
     * card manager has no cards, and when the bms card state parameter is present. Otherwise
     * nothing is tracked, and a later call may send.
     */
    private final void reportCentralActivity() {
        boolean ready = BrowsingRepository.isReady();
        boolean hasCards = params.containsKey("central.cards") || !PlanCardManager.Companion.getInstance().hasCards();
        boolean hasBmsState = params.containsKey("central.bmscardstate");
        if (!ready && hasCards && hasBmsState) {
            AdobeAnalytics.trackStateWithParams("app:central:activity", params);
        }
    }

    public final void setCards(String cards) {
        Intrinsics.checkNotNullParameter(cards, "param");
        params.put("central.cards", cards);
        reportCentralActivity();
    }

    public final void trackBrowsingOnce() {
        if (BrowsingRepository.isReady() && !sent) {
            sent = true;
            FirebaseTracker.trackEvent$default("browsing_activity_new", null, 2, null);
        }
    }

    public static final class CentralTrackerCompanion {
        private CentralTrackerCompanion() {
        }

        public CentralTrackerCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
