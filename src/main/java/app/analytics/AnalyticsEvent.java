/*
 * Supplies a screen state and its context data for Adobe tracking.
 */
package app.analytics;

import java.util.HashMap;

public interface AnalyticsEvent {

    String getState();

    HashMap<String, String> getParams();
}
