/*
 * Drives a setup box through its HTTP API, one command at a time per instance. A public starter
 * such as downloadImage claims the instance by setting currentCommand, then sends the first
 * request step. The box answers through onResponse, which filters HTTP and box errors and hands
 * the response to the handler chosen by currentCommand. Each handler either sends the next step,
 * usually a delayed /api/status poll repeated while the box reports the operation running, or
 * calls notifyListener, which frees the instance and reports a result string. Version details from
 * responses go into static fields shared by all instances.
 */
package app.setupbox;

import app.common2.ItemCallback;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responses to every request sent through httpClient come back through onResponse, except those of
 * getCurrentCommand, which uses its own listener.
 */
public class SetupBoxCommands implements SetupBoxCommands2.Listener {

	protected final String logTag = "SetupBoxCommands";

	/**
	 * May be null; notifyListener then returns before reporting or resetting anything.
	 */
	private final CommandResultListener listener;

	/**
	 * 0 means idle. Any other value is the command in progress, and it picks the handler in
	 * dispatchResponse. notifyListener and setCurrentCommand are the only places that set it back
	 * to 0.
	 */
	private int currentCommand = 0;

	/**
	 * Sent with every request; it is the user argument of the constructors, or "" when none is
	 * given.
	 */
	private String authToken;

	/**
	 * Counts status polls re-sent while the box reports the operation running; notifyListener
	 * resets it, so each command starts from 0.
	 */
	private int runningPollCount = 0;

	private final SetupBoxCommands2 httpClient;

	/**
	 * Every starter refuses to send while this is false.
	 */
	private boolean   connected = false;
	/**
	 * Counts consecutive "error_command_already_running" replies. It is reset only when it passes
	 * the limit in onResponse, so the count carries over between commands.
	 */
	private int       retryCount = 0;
	/**
	 * One-shot flag set by markRestartPending and cleared by handleSetNetworkPropertiesStart.
	 */
	private boolean   restartPending = false;
	/**
	 * Static, so a value written by one instance's response is seen by all instances;
	 * updateVersions is where responses write them.
	 */
	public static String setupVersion = "";
	public static String imageVersion = "";
	public static String boxFingerprint = "";

	/**
	 * optInt yields 0 when "status" is missing, so such a response counts as non-200 in
	 * onResponse.
	 */
	private int getStatus(JSONObject resultsJson) {
		return resultsJson.optInt("status");
	}

	/**
	 * The "data" field carries a JSON object as text. Returns null when it is missing, empty or
	 * unparsable, and most handlers turn that null into "error_reading_json".
	 */
	private JSONObject parseData(JSONObject resultsJson) {
		String temp_data = resultsJson.optString("data");
		if (TextUtils.isEmpty(temp_data)) {
			return null;
		}
		JSONObject jObject = null;
		try {
			jObject = new JSONObject(temp_data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}

	/**
	 * Falls back to "error_unexpected" when there is no response object, no "operation" object, or
	 * an empty "result".
	 */
	private String getOperationResult(JSONObject jObject) {
		String   result = "error_unexpected";
		JSONObject operation = (jObject != null) ? jObject.optJSONObject("operation") : null;
		if (operation == null || TextUtils.isEmpty(operation.optString("result"))) {
			result = "error_unexpected";
		}
		else {
			result = operation.optString("result");
		}
		return result;
	}

	/**
	 * Maps currentCommand values to the box's command names; values without a case, such as 11
	 * used by checkStatus, map to "".
	 */
	public static String commandName(int id)
	{
		switch (id) {
			case 1: return "update_setup";
			case 2: return "check_internet_connection";
			case 3: return "set_authentication";
			case 4: return "set_internet_connection";
			case 5: return "set_network_properties";
			case 6: return "download_image";
			case 8: return "flash_image";
			case 9: return "reboot";
			case 10: return "get_ssids";
			case 100: return "get_logs";
		}
		return "";
	}
  
	
	/**
	 * Inverse of commandName; an unknown name gives 0, which getCurrentCommand reports as "could
	 * not be determined".
	 */
	static int commandId(String name)
	{
		switch (name) {
			case "update_setup": return 1;
			case "check_internet_connection": return 2;
			case "set_authentication": return 3;
			case "set_internet_connection": return 4;
			case "set_network_properties": return 5;
			case "download_image": return 6;
			case "flash_image": return 8;
			case "reboot": return 9;
			case "get_ssids": return 10;
			case "get_logs": return 100;
		}
		return 0;
	}

	private void sendCommand(int reqId) {
		sendCommand(reqId, null);
	}

	/**
	 * Queued through the delayed path, so status polls get their 5-second delay from sendRequest.
	 */
	private void sendCommand(int reqId, Object params) {
		sendRequest(reqId, params, false);
	}

	/**
	 * Request ids are the steps of the commands: start requests go to their own endpoint, while 3,
	 * 5, 7, 9, 11, 13, 16 and 18 are status polls to /api/status.
	 */
	private void sendRequest(int reqId, Object params, boolean immediate) {
		String        url = "/api/status";
    long       delay = 0;
		switch (reqId) {
      // Request 1 reads /api/status with no delay; it is the first step of update_setup.
      case 1:
        break;
      case 2:
        // Any params passed in are discarded; the body is whatever SetupUtils.readFirmwareImage
        // returns.
        params = SetupUtils.readFirmwareImage();
        url = "/api/update_setup";
        break;
      case 3:
      case 5:
      case 7:
      case 9:
      case 11:
      case 13:
      case 16:
      case 18:
        // The poll waits 5000 ms, so with the limit of 10 in handleUpdateSetup a running operation
        // is polled 11 more times, at least 55 s, before being reported as running too long.
        delay = 5000;
        break;
      case 4:
        url = "/api/check_internet_connection";
        break;
      case 6:
        url = "/api/set_internet_connection";
        break;
      case 8:
        url = "/api/set_network_properties";
        break;
      case 10:
        url = "/api/download_image";
        break;
      case 12:
        url = "/api/flash_image";
        break;
      case 14:
        url = "/api/reboot";
        break;
      case 15:
        url = "/api/set_authentication";
        break;
      case 17:
        url = "/api/get_ssids";
        break;
      case 19:
      	url = "/api/get_logs";
      	break;
			// An unknown id sends nothing and notifies nothing.
			default:
      	return;
		}

		boolean ok;
		if (immediate) {
      // The immediate path passes no delay, so the 5000 ms chosen above does not apply to it.
      ok = httpClient.sendImmediate(reqId, url, params, null,authToken, this);
	  }
		else {
      ok = httpClient.sendDelayed(reqId, url, params, delay, null, authToken, this);
		}

		// A send the client reports as failed ends the command through notifyListener with
		// "error_connection_http".
		if (!ok) {
      notifyListener(reqId, "error_connection_http", null);
		}

	}

	// stores box fingerprint, bootstrap image version and setup version from the "info" object
	private static void updateVersions(JSONObject resultJson) {
		// A missing "info" section leaves all three fields unchanged. A present "box" or "setup"
		// section without its key sets the field to "", since optString returns "" for a missing
		// key.
		if (resultJson == null) {
			return;
		}
		final JSONObject info = resultJson.optJSONObject("info");
		if (info == null) {
			return;
		}
		final JSONObject box = info.optJSONObject("box");
		if (box != null) {
			boxFingerprint = box.optString("fingerprint");
		}

		JSONObject image = info.optJSONObject("image");
		if (image != null) {
			// Only a "bootstrap" image updates imageVersion; other image types leave it as it was.
			if (image.optString("type").equals("bootstrap")) {
				imageVersion = image.optString("version");
			}
		}

		JSONObject setup = info.optJSONObject("setup");
		if (setup != null) {
			setupVersion = setup.optString("version");
		}
	}

	private void notifyListener(int reqId, String result, Object data) {
    if (listener == null) {
      return;
    }
		// The command is captured and the state reset before the callback, so the listener can
		// start the next command from inside onCommandResult and pass the busy check.
		int operation = currentCommand;
		currentCommand = 0;
		runningPollCount = 0;

		listener.onCommandResult(operation, reqId, result, data);
	}
	
  /**
   * Used for checkStatus (currentCommand 11). It gets the raw response, so "data" is passed to the
   * listener as stored: the JSON text, not a parsed object.
   */
  private void handleDataResponse(int reqId, JSONObject requestResultJson) {
    if (requestResultJson == null) {
      notifyListener(reqId, "error_reading_json", null);
    }
    else {
      Object data = requestResultJson.opt("data");
      if (data != null) {
        notifyListener(reqId, "ok", data);
        // This runs after the listener has returned, so during the callback the static version
        // fields still hold earlier values.
        updateVersions(parseData(requestResultJson));
      }
			else {
				notifyListener(reqId, getOperationResult(requestResultJson), null);
			}
		}
	}
	
	/**
	 * Handles the status poll (request 3) after the firmware upload. The final result is "ok" only
	 * if the result is "ok" and setup_type is "full"; any other finish passes the box's result
	 * with the whole object.
	 */
	private void handleUpdateSetup(JSONObject jObject) { //request_id = 3
		JSONObject operation = jObject.optJSONObject("operation");
		if (operation == null) {
      notifyListener(3, "error_reading_json", null);
      return;
    }

		// An operation id other than update_setup means the box is running a different command; it
		// is reported instead of polled.
		if (!operation.optString("id","").equalsIgnoreCase("update_setup")) {
      notifyListener(3, "error_wrong_command_executed", jObject);
      return;
    }

		String setup_type = jObject.optString("setup_type");
    if (TextUtils.isEmpty(setup_type)) {
      notifyListener(3, "error_reading_json", null);
      return;
    }

		if (operation.optBoolean("running")) {
      // The count starts at 0 and is checked before it is incremented, so polling goes on while it
      // is 0 through 10 and the twelfth running reply fails.
      if (runningPollCount > 10) {
        notifyListener(3, "error_command_is_running_too_long", null);
        return;
      }
      runningPollCount++;
      sendCommand(3);
		}
		else {
      String result = operation.optString("result");
      if (result.equals("ok") && setup_type.equals("full")) {
        notifyListener(3, "ok", null);
      }
      else {
        notifyListener(3, result, jObject);
      }
    }
	}

	/**
	 * Request 1 is the status read, 2 the firmware upload and 3 the upload status poll; any other
	 * id is ignored without notifying.
	 */
	private void handleSetupStep(int reqId, JSONObject jObject, boolean immediate) {
		if (jObject == null) {
			notifyListener(reqId, "error_reading_json", null);
			return;
		}
		if (reqId == 1) {
			handleFirstRunStatus(jObject);
		}
		else if (reqId == 2) { //request_id = 2
			handleUploadStatus(jObject, immediate);
		}
		else if (reqId == 3) {
			handleUpdateSetup(jObject);
		}
	}

	private void handleFirstRunStatus(JSONObject jObject) { //request_id = 1
    String setup_type = jObject.optString("setup_type");
		if (TextUtils.isEmpty(setup_type)) {
			notifyListener(1, "error_reading_json", null);
			return;
		}
		// Only a "basic" box gets the firmware upload; "full" and any other type end the command
		// with the object attached.
		if (setup_type.equals("basic")) {
			sendCommand(2);
		}
		else if (setup_type.equals("full")) {
			notifyListener(1, "error_first_run_status_is_full", jObject);
		}
		else {
			notifyListener(1, "error_first_run_status_not_basic", jObject);
		}
	}
	
	private void handleUploadStatus(JSONObject jObject, boolean immediate) { //request_id = 2
		boolean uploaded = jObject.optBoolean("uploaded");
		
		// With immediate set, the box already has a command running, so the step skips straight to
		// polling even without "uploaded".
		if ((immediate || uploaded)) {
			sendCommand(3);
		}
		else {
			notifyListener(2, getOperationResult(jObject), null);
		}
	}

	//Returns false if no such error was found
	private boolean handleHttpError(int reqId, JSONObject resultsJson) {
		// Returns true when the response has been consumed here and the listener notified.
		if (resultsJson == null) {
			notifyListener(reqId, "error_reading_json", null);
			return true;
		}
		else if (resultsJson.optInt("status") == 500) {
			// A 500 is consumed only on the authentication status poll (request 16); otherwise it
			// reaches the generic non-200 handling in onResponse.
			if (reqId == 16) {
				notifyListener(reqId, "error_lua", null);
				return true;
			}
		}
		else if (resultsJson.optInt("status") == 495) {
			// The data is an empty string rather than null for this status.
			notifyListener(reqId, "error_ssl_handshake_error", "");
			return true;
		}
		else if (resultsJson.optInt("status") == 408) {
			// Every 408 is consumed; a status poll (these request ids) reports the status timeout.
			if (reqId == 5 ||
				reqId == 7 ||
				reqId == 9 ||
				reqId == 11 ||
				reqId == 13 ||
				reqId == 16 ||
				reqId == 18) {
				notifyListener(reqId, "error_api_status_timeout", null);
				return true;
			}
			notifyListener(reqId, "error_request_timeout", resultsJson);
			return true;
		}
		// A 500 for any request other than 16 also ends up here.
		return false;
	}

	private void dispatchResponse(int reqId, JSONObject jObject, boolean immediate) {
		// The handler is chosen by currentCommand, not by reqId. Most handlers get the parsed
		// "data" object, get_logs and checkStatus get the raw response, and with currentCommand 0
		// the response is dropped.
		if (currentCommand == 1) {
			handleSetupStep(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 2) {
			handleCheckConnection(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 4) {
			handleSetInternetConnection(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 5) {
			handleSetNetworkProperties(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 6) {
			handleDownloadImage(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 8) {
			handleFlashImage(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 9) {
			handleReboot(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 3) {
			handleSetAuthentication(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 10) {
			handleSsidsResponse(reqId, parseData(jObject), immediate);
		}
		else if (currentCommand == 100) {
			handleGetLogs(reqId, jObject);
		}
		else if (currentCommand == 11) { //request_id = 5
			handleDataResponse(reqId, jObject);
		}
	}

	/**
	 * Request 10 starts the download and request 11 reads its status. A running download is
	 * reported as progress instead of being re-polled here; that notification frees the instance,
	 * so the caller polls again with downloadImage(11).
	 */
	private void handleDownloadImage(int reqId, JSONObject jObject, boolean immediate) {
		if (jObject == null) {
      notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 10) { //request_id = 10
			boolean started = jObject.optBoolean("started");
			if (immediate || started) {
				sendCommand(11);
			}
			else {
        notifyListener(reqId, getOperationResult(jObject), null);
			}
		}
		else if (reqId == 11) { //request_id = 11
			JSONObject operation = jObject.optJSONObject("operation");
			if (operation == null) {
        notifyListener(reqId, "error_reading_json", null);
        return;
      }

			if (!operation.optString("id","").equalsIgnoreCase("download_image")) {
        notifyListener(reqId, "error_wrong_command_executed", jObject);
        return;
      }

			if (operation.optBoolean("running")) {
        String progress = operation.optString("progress", "");
        String total = operation.optString("total", "");
        // The Pair holds total first and progress second, both as strings, "" when missing.
        notifyListener(reqId, "progress_executing_download_image", new Pair<>(total, progress));
			}
			else {
        String result = operation.optString("result");
        notifyListener(reqId, result, null);
      }
		}
	}
	
	/**
	 * Same start-then-poll pattern as the other commands, with requests 12 and 13 and a higher
	 * polling limit.
	 */
	private void handleFlashImage(int reqId, JSONObject resultsJson, boolean immediate) {
		JSONObject jObject = resultsJson;
		if (jObject == null) {
      notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 12) { //request_id = 12
			boolean started = jObject.optBoolean("started");
			if (immediate || started) {
				sendCommand(13);
			}
			else {
        notifyListener(reqId, getOperationResult(jObject), null);
			}
		}
		else if (reqId == 13) { //request_id = 13
			JSONObject operation = jObject.optJSONObject("operation");
			if (operation == null) {
        notifyListener(reqId, "error_reading_json", null);
        return;
      }

			if (!operation.optString("id","").equalsIgnoreCase("flash_image")) {
        notifyListener(reqId, "error_wrong_command_executed", jObject);
        return;
      }

			if (operation.optBoolean("running")) {
        // Checked before incrementing, so up to 21 re-polls at 5 s each, at least 105 s, before
        // "error_command_is_running_too_long".
        if (runningPollCount > 20) {
          notifyListener(reqId, "error_command_is_running_too_long", null);
          return;
        }
        runningPollCount++;
        sendCommand(13);
			}
			else {
        String result = operation.optString("result");
        notifyListener(reqId, result, null);
      }
		}
	}

	/**
	 * Takes the raw response; any non-null "data" value is passed as-is with "ok".
	 */
	private void handleGetLogs(int reqId, JSONObject resultsJson)
	{
		JSONObject jObject = resultsJson;
		if (jObject == null) {
			notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 19) {
			Object data = jObject.opt("data");
			if (data != null) {
					notifyListener(reqId, "ok", data);
			}
			else {
				notifyListener(reqId, getOperationResult(jObject), null);
			}
		}
	}
	
	/**
	 * Request 17 starts the SSID scan; once started, or when the box is already busy, request 18
	 * polls for the list.
	 */
	private void handleGetSsidsStart(JSONObject jObject, boolean immediate) {
		boolean started = jObject.optBoolean("started");
		if (immediate || started) {
			sendCommand(18);
		}
		else {
      notifyListener(17, getOperationResult(jObject), null);
		}
	}
	
	private void handleGetSsids(JSONObject jObject) {
		JSONObject operation = jObject.optJSONObject("operation");
		if (operation == null) {
      notifyListener(18, "error_reading_json", null);
      return;
    }

		if (!operation.optString("id","").equalsIgnoreCase("get_ssids")) {
      notifyListener(18, "error_wrong_command_executed", jObject);
      return;
    }

		if (operation.optBoolean("running")) {
      if (runningPollCount > 10) {
        notifyListener(18, "error_command_is_running_too_long", null);
        return;
      }
      runningPollCount++;
      sendCommand(18);
		}
		else {
      // The finished result is an object holding the SSIDs on success; otherwise it is read as a
      // string error code.
      JSONObject result = operation.optJSONObject("result");
      if (result != null) {
        notifyListener(18, "ok", result);
      }
      else {
        notifyListener(18, operation.optString("result"), null);
      }
		}
	}

	private void handleSsidsResponse(int reqId, JSONObject resultsJson, boolean immediate) {
		JSONObject jObject = resultsJson;
		if (jObject == null) {
      notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 17) {
			handleGetSsidsStart(jObject, immediate);
		}
		else if (reqId == 18) {
			handleGetSsids(jObject);
		}
	}

	/**
	 * Request 4 starts the check and request 5 polls it. The finished poll refreshes the static
	 * versions from the parsed data and passes the box result with the whole object.
	 */
	private void handleCheckConnection(int reqId, JSONObject resultsJson, boolean immediate) {
		JSONObject jObject = resultsJson;
		if (jObject == null) {
      notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 4) { //request_id = 4
			boolean started = jObject.optBoolean("started");
			if (immediate || started) {
				sendCommand(5);
			}
			else {
        notifyListener(reqId, getOperationResult(jObject), null);
			}
		}
		else if (reqId == 5) { //request_id = 5
			JSONObject operation = jObject.optJSONObject("operation");
			if (operation == null) {
        notifyListener(reqId, "error_reading_json", null);
        return;
      }

			if (!operation.optString("id","").equalsIgnoreCase("check_internet_connection")) {
        notifyListener(reqId, "error_wrong_command_executed", jObject);
        return;
      }

			if (operation.optBoolean("running")) {
        if (runningPollCount > 10) {
          notifyListener(reqId, "error_command_is_running_too_long", null);
          return;
        }
        runningPollCount++;
        sendCommand(5);
			}
			else {//check_internet_connection finished
        updateVersions(resultsJson);
        String result = operation.optString("result");
        notifyListener(reqId, result, jObject);
      }
		}
	}

	/**
	 * No polling follows a reboot: a started or already-busy reply is reported as "ok" straight
	 * away.
	 */
	private void handleReboot(int reqId, JSONObject resultsJson, boolean immediate) {
		JSONObject jObject = resultsJson;
		if (jObject == null) {
      notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 14) { //request_id = 14
			boolean started = jObject.optBoolean("started");
			if (immediate || started) {
        notifyListener(reqId, "ok", null);
			}
			else {
        notifyListener(reqId, getOperationResult(jObject), null);
      }
		}
	}
	
	/**
	 * Request 15 starts authentication with the caller's params and request 16 polls it. A 500 on
	 * request 16 is turned into "error_lua" earlier, in handleHttpError.
	 */
	private void handleSetAuthentication(int reqId, JSONObject jObject, boolean immediate) {
		if (jObject == null) {
			notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 15) { //request_id = 15
			boolean started = jObject.optBoolean("started");
			if (immediate || started) {
				sendCommand(16);
			}
			else {
				notifyListener(reqId, getOperationResult(jObject), null);
			}
		}
		else if (reqId == 16) { //request_id = 16
			JSONObject operation = jObject.optJSONObject("operation");
			if (operation == null) {
				notifyListener(reqId, "error_reading_json", null);
				return;
			}

			if (!operation.optString("id","").equalsIgnoreCase("set_authentication")) {
				notifyListener(reqId, "error_wrong_command_executed", jObject);
				return;
			}

			if (operation.optBoolean("running")) {
        if (runningPollCount > 10) {
          notifyListener(reqId, "error_command_is_running_too_long", null);
          return;
        }
        runningPollCount++;
        sendCommand(16);
			}
			else {
        String result = operation.optString("result");
        notifyListener(reqId, result, jObject);
      }

		}
	}

	/**
	 * Request 6 sends the connection params and request 7 polls until the box finishes.
	 */
	private void handleSetInternetConnection(int reqId, JSONObject jObject, boolean immediate) {
		if (jObject == null) {
      notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 6) { //request_id = 6
			boolean started = jObject.optBoolean("started");
			if (immediate || started) {
				sendCommand(7);
			}
			else {
        notifyListener(reqId, getOperationResult(jObject), null);
			}
		}
		else if (reqId == 7) { //request_id = 7
			JSONObject operation = jObject.optJSONObject("operation");
			if (operation == null) {
        notifyListener(reqId, "error_reading_json", null);
        return;
      }

			if (!operation.optString("id","").equalsIgnoreCase("set_internet_connection")) {
        notifyListener(reqId, "error_wrong_command_executed", jObject);
        return;
      }

			if (operation.optBoolean("running")) {
        if (runningPollCount > 10) {
          notifyListener(reqId, "error_command_is_running_too_long", null);
          return;
        }
        runningPollCount++;
        sendCommand(7);
			}
			else {
        String result = operation.optString("result");
        notifyListener(reqId, result, jObject);
      }

		}
	}
	
	private void handleSetNetworkPropertiesStart(JSONObject jObject, boolean immediate) {
		boolean started = jObject.optBoolean("started");
		if (immediate || started) {
			// When markRestartPending was called, the start is reported as "ok" without polling,
			// and the flag is cleared so only one start is affected.
			if (restartPending) {
				restartPending = false;
        notifyListener(8, "ok", null);
			}
			else {
				sendCommand(9);
			}
		}
		else {
      notifyListener(8, getOperationResult(jObject), null);
		}
	}
	
	private void handleSetNetworkProperties(int reqId, JSONObject jObject, boolean immediate) {
		if (jObject == null) {
			notifyListener(reqId, "error_reading_json", null);
		}
		else if (reqId == 8) { //request_id = 8
			handleSetNetworkPropertiesStart(jObject, immediate);
		}
		else if (reqId == 9) { //request_id = 9
			handleSetNetworkPropertiesStatus(jObject);
		}
	}

	/**
	 * Unlike the other finished polls, the result is passed without the response object.
	 */
	private void handleSetNetworkPropertiesStatus(JSONObject jObject) {

		JSONObject operation = jObject.optJSONObject("operation");
		if (operation == null) {
      notifyListener(9, "error_reading_json", null);
      return;
    }

		if (!operation.optString("id","").equalsIgnoreCase("set_network_properties")) {
      notifyListener(9, "error_wrong_command_executed", jObject);
      return;
    }

		if (operation.optBoolean("running")) {
      if (runningPollCount > 10) {
        notifyListener(9, "error_command_is_running_too_long", null);
        return;
      }
      runningPollCount++;
      sendCommand(9);
		}
		else {
      String result = operation.optString("result");
      notifyListener(9, result, null);
    }
	}
	
	//returns data for error
	public static String getErrorData(JSONObject resultsJson) {
    // Expects a non-null object; for a 200 it returns null, otherwise the "data" text, "" when
    // missing.
    String result = null;
    if (resultsJson.optInt("status") != 200) {
      result = resultsJson.optString("data");
    }
    return result;
  }

	/**
	 * operation is the currentCommand value at the time of the call. reqId is the step that
	 * produced the result. data may be null, a JSONObject, a Pair of strings, or a raw value,
	 * depending on the step.
	 */
	public interface CommandResultListener {

		void onCommandResult(int operation, int reqId, String resultMessage, Object data);

	}

	public SetupBoxCommands(String boxIpAddress, CommandResultListener listener, boolean apiHttps)
	{
		this(boxIpAddress, listener, apiHttps, "");
	}

	public SetupBoxCommands(String boxIpAddress, CommandResultListener listener, boolean apiHttps, String user)
	{
		this.listener = listener;
		currentCommand = 0;
    runningPollCount = 0;
		authToken = user;
    httpClient = new SetupBoxCommands2();
    // Only a literal IP address enables the instance; an empty string or a host name leaves it
    // disconnected and the client without an address.
    if (TextUtils.isEmpty(boxIpAddress) || !Patterns.IP_ADDRESS.matcher(boxIpAddress).matches()) {
      connected = false;
    }
    else {
      httpClient.setIpAddress(boxIpAddress, apiHttps);
      connected = true;
    }
	}

	/**
	 * Starts disconnected; setBoxAddress or setConnected must run before any command is accepted.
	 */
	public SetupBoxCommands(CommandResultListener listener)
	{
		authToken = "";
		httpClient = new SetupBoxCommands2();
		this.listener = listener;
		currentCommand = 0;
		runningPollCount = 0;
		connected = false;
	}

	public SetupBoxCommands(CommandResultListener listener, String user)
	{
		this(listener);
		// Runs after the delegated constructor, overwriting the "" it set.
		authToken = user;
	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Affects the next set_network_properties start; see handleSetNetworkPropertiesStart.
	 */
	public void markRestartPending() {
    restartPending = true;
  }
  
	/**
	 * Unlike the constructor, the address is not validated, and the instance counts as connected
	 * only when a listener exists.
	 */
	public void setBoxAddress(String boxIpAddress, boolean apiHttps)
	{
    if (httpClient != null) {
      httpClient.setIpAddress(boxIpAddress, apiHttps);
    }
    if (listener != null) {
      connected = true;
    }
	}

	/**
	 * Writes the busy state directly; setting 0 lets a new command start while replies for the old
	 * one may still arrive.
	 */
	public void setCurrentCommand(int currentCommand) {
		this.currentCommand = currentCommand;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * Request 15 sends params to start authentication and 16 only polls. Any other id falls back
	 * to 15 with params. Returns false without sending if disconnected or busy.
	 */
	public boolean setAuthentication(int reqId, JSONObject params) {
    boolean result;
    // The same gate guards every starter. A true result only means a request was handed to the
    // client; a failed send is reported through the listener.
    if (connected && currentCommand == 0) {
      currentCommand = 3;
      switch (reqId) {
        case 15:
          sendCommand(reqId, params);
          break;
        case 16:
          sendCommand(reqId, null);
          break;
        default:
          sendCommand(15, params);
          break;
      }
      result = true;
    }
    else {
      result = false;
    }
    return result;
  }
	
	/**
	 * Ids 1 to 3 resume the update flow at that step; any other id starts at the status read.
	 */
	public boolean updateSetup(int reqId) {
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 1;
			switch (reqId) {
				case 1:
				case 2:
				case 3:
					sendCommand(reqId);
					break;
				default:
					sendCommand(1);
					break;
			}
			result = true;
		}
    else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Ids 4 and 5 start or poll the check; any other id starts it.
	 */
	public boolean checkInternetConnection(int reqId) {
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 2;
			switch (reqId) {
				case 4:
				case 5:
					sendCommand(reqId);
					break;
				default:
					sendCommand(4);
					break;
			}
			result = true;
		}
    else {
      result = false;
    }
    return result;
	}
	
	/**
	 * Ids 10 and 11 start or poll the download; any other id starts it.
	 */
	public boolean downloadImage(int reqId) {
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 6;
			switch (reqId) {
				case 10:
				case 11:
					sendCommand(reqId);
					break;
				default:
					sendCommand(10);
					break;
			}
			result = true;
		}
    else {
      result = false;
    }
    return result;
	}
	
	/**
	 * Ids 12 and 13 start or poll the flash; any other id starts it.
	 */
	public boolean flashImage(int reqId) {
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 8;
			switch (reqId) {
				case 12:
				case 13:
					sendCommand(reqId);
					break;
				default:
					sendCommand(12);
					break;
			}
			result = true;
		}
    else {
      result = false;
    }
    return result;
	}

	public boolean getLogs()
	{
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 100;
			sendCommand(19);
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}
	
	public boolean getSsids(int reqId) {
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 10;
			switch (reqId) {
				case 17:
				case 18:
					sendCommand(reqId);
					break;
				default:
					sendCommand(17);
					break;
			}
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Reboot has a single step, request 14.
	 */
	public boolean reboot() {
		boolean result;
		if (connected && currentCommand == 0) {
      currentCommand = 9;
			sendCommand(14);
			result = true;
		}
		else {
			result = false;
		}
		return result;
  }
  
	/**
	 * Request 6 carries params and request 7 only polls; any other id starts with params.
	 */
	public boolean setInternetConnection(int reqId, JSONObject params) {
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 4;
			switch (reqId) {
        case 6:
          sendCommand(reqId, params);
          break;
        case 7:
          sendCommand(reqId, null);
          break;
        default:
          sendCommand(6, params);
          break;
			}
			result = true;
		}
    else {
      result = false;
    }
    return result;
	}
	
	/**
	 * Request 8 carries params and request 9 only polls; any other id starts with params.
	 */
	public boolean setNetworkProperties(int reqId, JSONObject params) {
		boolean result;
		if (connected && currentCommand == 0) {
			currentCommand = 5;
			switch (reqId) {
				case 8:
					sendCommand(reqId, params);
					break;
				case 9:
					sendCommand(reqId, null);
					break;
				default:
					sendCommand(8, params);
					break;
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}

  @Override public void onResponse(int requestId, JSONObject resultsJson) {
    // A true return means the listener has already been told, so nothing else may run for this
    // response.
    if (handleHttpError(requestId, resultsJson)) return;
    Log.d(logTag, "onBoxResponse: reqId="+requestId+"  result="+resultsJson.toString());

    JSONObject jObject = null;
    //try to get data string, that is used to hold info about an error in case of failure
    String data = getErrorData(resultsJson);
    boolean immediate = false;

    // A non-200 reply whose data is JSON with an "error" key is reported with that error, except
    // the busy case below.
    if (!TextUtils.isEmpty(data)) {
      try {
        jObject = new JSONObject(data);
        String error = jObject.optString("error");
        if (!TextUtils.isEmpty(error)) {
          if (error.equals("error_command_already_running")) {
            // Retries with counts 0 through 4 each report the busy error, five in all. The sixth
            // busy reply resets the count and continues with immediate set.
            if (retryCount < 5) {// retry up to 5 times
              Log.d(logTag, "oops, command=<" + currentCommand + "> is already running. retry command after 3 seconds." );
              retryCount++;
              notifyListener(requestId, "error_command_already_running", null);
              return;
            }
            Log.d(logTag, "oops, command=<" + currentCommand + "> is already running. GoTo api/status");
            retryCount = 0;
            // With immediate set, the non-200 status no longer stops the response, and start
            // handlers go straight to polling.
            immediate = true;
          }
          else {
            notifyListener(requestId, error, resultsJson);
            return;
          }
        }
      } catch (JSONException e) {
        // Unparsable error data is only logged; the status check below still rejects the reply.
        e.printStackTrace();
      }
    }
    // The data text, possibly "", is passed with the error for the listener to show.
    if (!immediate && getStatus(resultsJson) != 200) {
      notifyListener(requestId, "error_connection_http", data);
      return;
    }
    dispatchResponse(requestId, resultsJson, immediate);

    Log.d(logTag, "<>");
  }

	/**
	 * Uses the delayed path, so the status read waits the 5000 ms set for request 5.
	 */
	public boolean checkStatus() {
		return checkStatus(false);
	}

	/**
	 * Requests the status of the box.
	 * @param immediately If {@code true}, the request is sent without delay.
	 *
	 * @return {@code true} if the request has been started, {@code false} if not connected or
	 * another command of this instance is in progress.
	 */
	public boolean checkStatus(boolean immediately) {
		boolean result;
		if (connected && currentCommand == 0) {
     	currentCommand = 11;
     	// Request 5 also serves as the check_internet_connection poll; currentCommand 11 is what
     	// routes the reply to handleDataResponse instead.
     	sendRequest(5, null, immediately);
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}

	/**
	 * Asks the box which command it is currently running and passes its id (see
	 * {@link #commandId(String)}) to the callback, or {@code 0} if it could not be determined.
	 * If not connected or another command of this instance is in progress, {@code -1} is passed
	 * right away.
	 */
	public void getCurrentCommand(final ItemCallback callback) {
		// The callback is not null-checked on this path, unlike the response path below.
		if (!connected || currentCommand != 0) {
			callback.onItem(-1);
			return;
		}
		// currentCommand is not set, so the instance stays free while this reply is pending, and
		// request id 0 matches no step.
		boolean ok = httpClient.sendImmediate(0, "/api/status", null, null,
				authToken, new SetupBoxCommands2.Listener() {
					@Override
					public void onResponse(int reqId, JSONObject result) {
						Log.d(logTag, "getCurrentCommandOnBox() response = " + (result == null ? "" : result.toString()));
						int id = 0;
						if (result != null) {
							JSONObject json = parseData(result);
							if (json != null) {
								JSONObject operation = json.optJSONObject("operation");
								if (operation != null) id = commandId(operation.optString("id"));
							}
						}
						if(callback != null)
						callback.onItem(id);
					}
				});
		// A send the client reports as failed gives the callback 0, the same value as an
		// unreadable reply.
		if (!ok && callback != null) {
			callback.onItem(0);
		}
	}
}
