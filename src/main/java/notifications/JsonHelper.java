package notifications;

import org.json.JSONObject;

final class JsonHelper {
    /** app_fields.notification_params.data of a notification json, or null where a level is missing. */
    static JSONObject findDataJson(JSONObject json) {
        JSONObject fields = json.optJSONObject("app_fields");
        JSONObject params = fields == null ? null : fields.optJSONObject("notification_params");
        return params == null ? null : params.optJSONObject("data");
    }
}
