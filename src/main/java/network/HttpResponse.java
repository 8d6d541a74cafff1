package network;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A reply of the cloud transport: the HTTP status (or a negative transport code: -101 I/O,
 * -102 unknown host, -103 timeout), the body text, and its JSON-RPC parts.
 */
public class HttpResponse {
    private final int status;
    private final String text;
    private JSONObject body;
    private JSONArray array;

    public HttpResponse(int status, String text) {
        this.status = status;
        this.text = text;
        if (text != null) {
            String trimmed = text.trim();
            try {
                if (trimmed.startsWith("{")) body = new JSONObject(trimmed);
                else if (trimmed.startsWith("[")) array = new JSONArray(trimmed);
            } catch (Exception ignored) {
            }
        }
    }

    public int statusCode() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public int getCode() {
        return status;
    }

    /** The "error" object of the reply, or null. */
    public JSONObject errorJson() {
        return body == null ? null : body.optJSONObject("error");
    }

    /** The error's code, or the status when the reply carries no error object. */
    public int getErrorCode() {
        JSONObject error = errorJson();
        return error == null ? status : error.optInt("code", status);
    }

    /** The "result" when it is an object, or null. */
    public JSONObject jsonObject() {
        return body == null ? null : body.optJSONObject("result");
    }

    public JSONObject getResult() {
        return jsonObject();
    }

    public JSONObject getJson() {
        return jsonObject();
    }

    public JSONObject getJsonResponse() {
        return jsonObject();
    }

    /** The "result" when it is an array, or the whole reply when that is an array (a batch). */
    public JSONArray jsonArray() {
        return body == null ? array : body.optJSONArray("result");
    }

    public String bodyText() {
        return text;
    }

    /** The whole reply when it is a JSON object. */
    public JSONObject getBody() {
        return body;
    }
}
