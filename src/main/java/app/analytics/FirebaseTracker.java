/*
 * Sends named events with an optional Bundle to Firebase Analytics and logs each one first. The
 * FirebaseAnalytics instance is fetched once in the static block, when the class is first used, so
 * the app context must be available by then. Each overload ends in logEvent(String, Bundle).
 */
package app.analytics;

import app.common2.Logger;

import android.os.Bundle;

import com.lantavia.centralmgmt.GlobalApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTracker {
	public static final FirebaseTracker instance = new FirebaseTracker();
	private static final FirebaseAnalytics analytics;
	public static final int version = 8;

	// Drops the bundle when bit 2 of the mask marks it as left out
	public static void logEvent$default(String eventName, Bundle bundle, int mask, Object marker) {
		if ((mask & 2) != 0) {
			bundle = null;
		}

		logEvent(eventName, bundle);
	}

	/**
	 * Delegates to logEvent$default, so the same mask rule applies.
	 */
	public static void trackEvent$default(String eventName, Bundle bundle, int mask, Object marker) {
		logEvent$default(eventName, bundle, mask, marker);
	}

	public static void logEvent(String eventName, Bundle bundle, int mask, Object marker) {
		logEvent$default(eventName, bundle, mask, marker);
	}

	public static void logEvent(String eventName) {
		logEvent(eventName, null);
	}

	public static final void logEvent(String eventName, Bundle bundle) {
		Logger.logInfo("LogFirebaseAnalytics","Event:"+eventName+" with params:"+bundle);
		analytics.logEvent(eventName, bundle);
	}

	private FirebaseTracker() {
	}

	static {
		analytics = FirebaseAnalytics.getInstance(GlobalApp.getAppContext());
	}


}
