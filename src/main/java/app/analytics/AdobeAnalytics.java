/*
 * Wraps the Adobe Mobile SDK for setup, privacy switching, lifecycle calls and sending data.
 * initialize registers the extensions and starts the core, while initializeWithApp and reset start
 * and pause the lifecycle session. Each tracking method builds a context-data map, adds the stored
 * fingerprint when there is one, syncs the identity through setIdentity, then calls
 * MobileCore.trackAction or MobileCore.trackState. All methods are static and share no state
 * besides the SDK itself.
 */
package app.analytics;

import app.common2.Logger;
import app.common2.PrefsStore;
import app.devices.list.ProfileManager;

import android.app.Application;
import android.text.TextUtils;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Assurance;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.adobe.marketing.mobile.VisitorID;
import com.lantavia.centralmgmt.GlobalApp;

import java.util.HashMap;
import java.util.Map;

public class AdobeAnalytics {
	public static boolean enabled = true;

	/**
	 * Pauses the Adobe lifecycle session; initializeWithApp starts it again through
	 * lifecycleStart.
	 */
	public static void reset() {
		MobileCore.lifecyclePause();
	}

	public static void optOut() {
		MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT);
	}

	public static void optIn() {
		MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN);
	}

	/**
	 * Sets the application and error-only logging first, then registers six extensions in turn. If
	 * any registration throws InvalidInitException, the remaining registrations and the start call
	 * are skipped, and only a log line records it. configureWithAppID runs inside the start
	 * callback, so it happens after the core has started with the registered extensions.
	 */
	public static void initialize(Application application) {
		MobileCore.setApplication(application);
		MobileCore.setLogLevel(LoggingMode.ERROR);
		try {
			Analytics.registerExtension();
			Assurance.registerExtension();
			UserProfile.registerExtension();
			Identity.registerExtension();
			Lifecycle.registerExtension();
			Signal.registerExtension();
			// Adobe app id string resource
			String appId = application.getString(2132017220);
			MobileCore.start(result -> MobileCore.configureWithAppID(appId));
		} catch (InvalidInitException e) {
			Logger.logInfo("LogAdobeAnalytics","Error initializing Adobe Analytics:"+e.getMessage());
		}
	}

	/**
	 * The app context must be a GlobalApp, or the cast fails. Passing null to lifecycleStart
	 * starts the session without extra context data.
	 */
	public static void initializeWithApp() {
		MobileCore.setApplication((GlobalApp) GlobalApp.getAppContext());
		MobileCore.lifecycleStart(null);
	}


	/**
	 * Sends no value pair, so only a.name and the fingerprint and campaign keys can end up in the
	 * map.
	 */
	public static void trackAction(String actionName, String screenState) {
		trackActionWithValue(actionName, null, null, screenState);

	}

	/**
	 * Has the same effect as trackActionWithData; both forward their arguments unchanged to
	 * trackActionWithValue.
	 */
	public static void trackAction(String actionName, String valueName, String value, String screenState) {
		trackActionWithValue(actionName, valueName, value, screenState);
	}

	public static void trackActionWithData(String actionName, String valueName, String value, String screenState) {
		trackActionWithValue(actionName, valueName, value, screenState);
	}

	/**
	 * An empty actionName sends nothing. valueName=value is added only when both are non-empty.
	 * Example: ("centralNext", "quadeTix", "Welcome - Next", "home") sends quadeTix=Welcome - Next
	 * and a.name=home.
	 */
	public static void trackActionWithValue(String actionName, String valueName, String value, String screenState) {
		if (TextUtils.isEmpty(actionName)) {
			return;
		}

		HashMap<String, String> contextData = null;
		if (!TextUtils.isEmpty(valueName) && !TextUtils.isEmpty(value)) {
			contextData = new HashMap<String, String>();
			contextData.put(valueName, value);
		}
		// The map is always created, even with no value pair, so the later puts never meet null.
		if (contextData == null) {
			contextData = new HashMap<String, String>();
		}

		if (!TextUtils.isEmpty(screenState)) {
			contextData.put("a.name", screenState);
		}

		Logger.logInfo("LogAdobeAnalytics","Action="+actionName+", Params="+valueName+", Value="+value+", State="+screenState);

		// With no fingerprint, the identity is synced as logged out with no identifier. Otherwise
		// the fingerprint is sent in the map and also synced as authenticated.
		String fp = ProfileManager.getProfileStore().getFingerprint( true);

		if (TextUtils.isEmpty(fp)) {
			setIdentity(null, VisitorID.AuthenticationState.LOGGED_OUT);
		} else {
			contextData.put("fingerprint", fp);
			setIdentity(fp, VisitorID.AuthenticationState.AUTHENTICATED);
		}

		// The key is the literal text "campaign=share" and always holds the action name.
		contextData.put("campaign=share", actionName);

		MobileCore.trackAction(actionName, contextData);

	}

	/**
	 * Unlike trackStateWithParams, this writes straight into the caller's map. The map must be
	 * non-null and writable, and it still holds the added fingerprint and campaign keys
	 * afterwards. No a.name is added here.
	 */
	public static void trackEvent(String actionName, HashMap<String, String> params) {
		if (TextUtils.isEmpty(actionName)) {
			return;
		}
		Logger.logInfo("LogAdobeAnalytics","Action="+actionName+", Params="+params);
		String fp = ProfileManager.getProfileStore().getFingerprint(true);

		if (TextUtils.isEmpty(fp)) {
			setIdentity(null, VisitorID.AuthenticationState.LOGGED_OUT);
		} else {
			params.put("fingerprint", fp);
			setIdentity(fp, VisitorID.AuthenticationState.AUTHENTICATED);
		}

		params.put("campaign=share", actionName);

		MobileCore.trackAction(actionName, params);
	}


	public static void trackState(String pageName) {
		trackStateWithParams(pageName, null);
	}

	/**
	 * pageName must not be null. Example: "devices:list:detail" gives a.channel=devices,
	 * a.p1=list, a.p2=detail. The caller's map is copied, so a read-only map works.
	 */
	public static void trackStateWithParams(String pageName, Map<String, String> contextData) {
		// String.split drops trailing empty parts. So "devices:" gives only a.channel=devices, and
		// a name with no colon also gives only a.channel.
		String spage[] = pageName.split(":");
		Logger.logInfo("LogAdobeAnalytics","State="+pageName+" values="+contextData);
		contextData = contextData == null ? new HashMap<String, String>() : new HashMap<String, String>(contextData);

		for (int i = 0; i < spage.length; i++) {
			if (i == 0) {
				contextData.put("a." + "channel", spage[i]);
			} else {
				contextData.put("a.p" + i, spage[i]);
			}
		}

		// These keys are put after the caller's entries, so they replace any a.name or campaign
		// key the caller passed.
		contextData.put("a.name", pageName);
		contextData.put("campaign=share", pageName);
		// The quiz profile is added only when the preference holds a non-empty string.
		String quizProfile = PrefsStore.getInstance().getString("pref.key.share.quiz_profile");
		if (!TextUtils.isEmpty(quizProfile)) {
			contextData.put("central.quizprofile", quizProfile);
		}

		String fp = ProfileManager.getProfileStore().getFingerprint(true);

		if (TextUtils.isEmpty(fp)) {
			setIdentity(null, VisitorID.AuthenticationState.LOGGED_OUT);
		} else {
			contextData.put("fingerprint", fp);
			setIdentity(fp, VisitorID.AuthenticationState.AUTHENTICATED);
		}

		MobileCore.trackState(pageName, contextData);
	}


	/**
	 * With an empty value, Identity.syncIdentifiers gets no identifier map and only the state.
	 * Otherwise the value is synced under the bd_id type.
	 */
	public static void setIdentity(String hashedFingerprint, VisitorID.AuthenticationState state) {
		if (TextUtils.isEmpty(hashedFingerprint)) {
			Identity.syncIdentifiers(null, state);
		} else {
			Identity.syncIdentifier("bd_id", hashedFingerprint, state);
		}
	}



}
