/*
 * Forwards an event's state and params to AdobeAnalytics.trackStateWithParams; createParams
 * ignores its event and returns an empty map.
 */
package app.analytics;

import java.util.HashMap;

public final class AnalyticsUtils {

    public static void trackState(AnalyticsEvent event) {
        AdobeAnalytics.trackStateWithParams(event.getState(), event.getParams());
    }

    public static HashMap createParams(AnalyticsEvent event) {
        return new HashMap();
    }

}
