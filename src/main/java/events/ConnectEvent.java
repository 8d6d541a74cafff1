/*
 * Parses a JSON push payload into an event name, its params, and the target and source device and
 * app ids, marking the event invalid instead of throwing. The constructor checks each part in turn
 * and stops at the first one that is missing or empty, so fields read before that point stay set.
 * EventsManager.parseBundle builds one and drops it when isInvalid is true.
 */
package events;

import app.storage.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectEvent {
  private String eventName = null;
  private JSONObject eventParams = null;
  private String appId = null;
  private String targetDeviceId = null;
  private String sourceAppId = null;
  private String sourceDeviceId = null;
  /**
   * Set for null input, a JSON parse error, or any missing required part; when it is set, the
   * other fields may be partly filled.
   */
  private boolean invalid = false;


  ConnectEvent(String connectData) {
    try {
      if (connectData == null) {
        invalid = true;
        return;
      }

      JSONObject jsonObject = new JSONObject(connectData);

      // optString returns an empty string for a missing key, so the emptiness checks here and
      // below also catch absent fields.
      eventName = jsonObject.optString("event");
      // discard events named command
      if (eventName.isEmpty() || eventName.equals("command")) {
        invalid = true;
        return;
      }

      eventParams = jsonObject.optJSONObject("event_params");
      if (eventParams == null) {
        invalid = true;
        return;
      }

      JSONObject connectTarget = jsonObject.optJSONObject("connect_target");
      if (connectTarget == null) {
        invalid = true;
        return;
      }

      targetDeviceId = connectTarget.optString("device_id");
      if (targetDeviceId.isEmpty()) {
        invalid = true;
        return;
      }

      appId = connectTarget.optString("app_id");
      if (appId.isEmpty()) {
        invalid = true;
        return;
      }

      JSONObject connectSource = jsonObject.optJSONObject("connect_source");
      if (connectSource == null) {
        invalid = true;
        return;
      }

      sourceDeviceId = connectSource.optString("device_id");
      if (sourceDeviceId.isEmpty()) {
        invalid = true;
        return;
      }

      sourceAppId = connectSource.optString("app_id");
      if (sourceAppId.isEmpty()) {
        invalid = true;
        return;
      }
    } catch (JSONException e) {
      invalid = true;
    }
  }

  public String getEventName(){ return eventName; }

  boolean isInvalid() {
    return invalid;
  }

  @Override
  public String toString() {
    return JsonUtils.toJson(this);
  }

}
