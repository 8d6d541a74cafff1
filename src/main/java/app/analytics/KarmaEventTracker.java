/*
 * Builds event payloads for QuataDor and sends them through one private path. Each public send
 * method fills an extras map, some with a nested "data" map, and passes a numeric id to sendEvent.
 * sendEvent adds the user hash and event version, turns the id into a name with eventNameFor, and
 * picks buffered or direct tracking. The tracker field is the only state, and every send reads it.
 */
package app.analytics;

import app.common2.DeviceInfo;
import app.common2.Logger;
import app.quatador.QuataDor;
import app.setupbox.SetupBoxCommands;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds event extras and hands them to QuataDor. initialize must run before any send, because
 * tracker is null until then.
 */
public class KarmaEventTracker {
	private static final String tag = "KarmaEventTracker";
	private static QuataDor tracker;

	/**
	 * Sent under id 9, which maps to "push_delivery_rate"; status is always "success".
	 */
	public static void sendPushDeliveryLatency(String latencyId) {
		Logger.logDebug(tag, "send push delivery latency event:" + latencyId);
		Map<String, Object> extras = new HashMap<>();
		extras.put("push_event_name", "push_delivery_test");
		extras.put("target", "com.example.console");
		extras.put("latency_id", latencyId);
		extras.put("status", "success");
		sendEvent(9, extras);
	}



	/**
	 * Copies every top-level key of logs into data, so nested JSON values stay JSON objects. A
	 * null fileUid leaves out file_uid. If a JSONException is thrown, the data map is never
	 * attached, but the event is still sent with the product and anon_id keys.
	 */
	public static void sendQuadeTixLogs(String fileUid, JSONObject logs) {
		Logger.logDebug(tag, "send box setup logs event");
		Map<String, Object> extras = new HashMap<>();
		try {
			extras.put("bd_product_name", "Example Console");
			extras.put("anon_id", DeviceInfo.hashedManufacturer);
			Map<String, Object> data = new HashMap<>();
			if (fileUid != null)
				data.put("file_uid", fileUid);
			if (logs != null && logs.length() > 0) {
				Iterator<String> keys = logs.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					if (logs.get(k) != null)
						data.put(k, logs.get(k));
				}
			}
			extras.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendEvent(6, extras);
	}


	/**
	 * A null version is stored as given. Id 8 maps to "m_product_updated".
	 */
	public static void sendUpdate(String version) {
		Logger.logDebug(tag, "send update event");
		Map<String, Object> extras = new HashMap<>();
		extras.put("update_status", "success");
		extras.put("update_type", "product");
		extras.put("update_version", version);
		sendEvent(8, extras);
	}

	/**
	 * Passes null extras, so sendEvent supplies a map holding only the two common keys. Id 2 maps
	 * to "m_product_configured".
	 */
	public static void sendInstall() {
		Logger.logDebug(tag, "send install event");
		sendEvent(2, null);
	}

	/**
	 * Reads the setup and image versions and the box fingerprint from SetupBoxCommands at call
	 * time.
	 */
	public static void sendQuadeTixType(String setupType) {
		Logger.logDebug(tag, "send box setup type event");
		Map<String, Object> extras = new HashMap<>();
		extras.put("bd_product_name", "Example Console");
		extras.put("bd_box_setup_version", SetupBoxCommands.setupVersion);
		extras.put("bd_box_bootstrap_version", SetupBoxCommands.imageVersion);
		extras.put("device_fingerprint", SetupBoxCommands.boxFingerprint);
		extras.put("setup_type", setupType);
		sendEvent(5, extras);
	}


	/**
	 * QuataDor is set up before the tracker instance is created.
	 */
	public static void initialize(Context context) {
		// resource id handed to the tracker setup
		QuataDor.initialize(context, 2132213764);
		// A second call to initialize replaces the tracker with a new instance.
		tracker = new QuataDor();
	}

	/**
	 * response and request must be non-null, since getBytes is called on them. Each is sent as
	 * Base64 of its UTF-8 bytes, and with Base64.DEFAULT that text includes line breaks.
	 */
	public static void sendQuadeTixUnexpected(Integer statusCode, String response, String request, String errorSource) {
		Logger.logDebug(tag, "send box setup unexpected event");
		Map<String, Object> extras = new HashMap<>();
		extras.put("bd_product_name", "Example Console");
		extras.put("anon_id", DeviceInfo.hashedManufacturer);
		Map<String, Object> data = new HashMap<>();
		data.put("error_code", statusCode);
		data.put("response", Base64.encodeToString(response.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
		data.put("request", Base64.encodeToString(request.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
		data.put("step", errorSource);
		extras.put("data", data);
		sendEvent(7, extras);
	}

	/**
	 * answers is included only when non-null, and action is always "completed". Id 10 maps to
	 * "m_survey_tracked".
	 */
	public static void sendZalnoRenCompleted(String answers) {
		Map<String, Object> extras = new HashMap<>();
		extras.put("bd_product_name", "Example Console");
		extras.put("anon_id", DeviceInfo.hashedManufacturer);
		Map<String, Object> data = new HashMap<>();
		if (answers != null) {
			data.put("answers", answers);
		}
		data.put("action", "completed");
		extras.put("data", data);
		Logger.logDebug(tag, "send mini survey completed event with extras: " + extras);
		sendEvent(10, extras);
	}

	/**
	 * Unlike the completed-survey event, the keys are flat, with no data map and no product name.
	 * Id 11 maps to "m_visual_tracked".
	 */
	public static void sendZalnoRenVisualTracked(String actionTaken) {
		Map<String, Object> extras = new HashMap<>();
		extras.put("anon_id", DeviceInfo.hashedManufacturer);
		extras.put("element", "survey");
		extras.put("source", "dashboard");

		if (actionTaken != null) {
			extras.put("action_taken", actionTaken);
		}
		Logger.logDebug(tag, "send mini survey visual tracked event with extras: " + extras);
		sendEvent(11, extras);
	}

	private static void sendEvent(int eventId, Map<String, Object> extras) {
		if (extras == null) {
			extras = new HashMap<>();
		}
		// These two keys are put after the caller's entries, so they replace any keys of the same
		// name.
		extras.put("bd_user_hashed", DeviceInfo.userHash);
		extras.put("event_version", "1.0");
		String eventName = eventNameFor(eventId);
		Logger.logDebug(tag, "tracking karma event=" + eventName);
		// box setup logs and unexpected responses go through the buffered path
		if (eventId == 6 || eventId == 7) {
			tracker.trackEventBuffered(eventName, extras, true);
		} else {
			tracker.trackEvent(eventName, extras, true);
		}
	}

	/**
	 * An id with no case, such as 3, gives an empty name, which is still passed to the tracker.
	 */
	private static String eventNameFor(int eventId) {
		String eventName = "";
		switch (eventId) {
			case 2:
				eventName = "m_product_configured";
				break;
			case 1:
				eventName = "app_deploy";
				break;
			case 8:
				eventName = "m_product_updated";
				break;
			case 4:
				eventName = "remote_command";
				break;
			case 5:
				eventName = "box_setup_type";
				break;
			case 7:
				eventName = "box_setup_unexpected_response";
				break;
			case 6:
				eventName = "box_setup_logs";
				break;
			case 9:
				eventName = "push_delivery_rate";
				break;
			case 10:
				eventName = "m_survey_tracked";
				break;
			case 11:
				eventName = "m_visual_tracked";
				break;
		}
		return eventName;
	}


}
