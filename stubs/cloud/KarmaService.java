// Part of the cloud stand-in (CloudStandIn): the Karma event service at /karma/events (the app's k_Url).
// A JSON-RPC "addJsonEvent" POST with the x-api-key header adds its batch {common_fields, data} to the
// state's "karma_batches"; events without an event_name are refused and listed back in
// result.details.entries, and a reply without them carries no result.
package cloud;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class KarmaService {
    private KarmaService() {
    }

    static void handle(CloudStandIn cloud, HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String key = exchange.getRequestHeaders().getFirst("x-api-key");
            if (key == null || key.isEmpty() || key.equals("undefined")) {
                status = 401;
                reply = "{\"error\":\"no api key\"}";
            } else if (!request.optString("method").equals("addJsonEvent")) {
                reply = new JSONObject().put("jsonrpc", "2.0").put("id", request.opt("id"))
                        .put("error", new JSONObject().put("code", -32601).put("message", "no such method")).toString();
            } else {
                JSONObject params = request.getJSONObject("params");
                JSONArray refused = new JSONArray();
                JSONArray events = params.optJSONArray("data");
                for (int i = 0; events != null && i < events.length(); i++) {
                    if (events.getJSONObject(i).optString("event_name").isEmpty()) refused.put(new JSONObject().put("event", events.get(i)));
                }
                synchronized (cloud.state) {
                    cloud.list("karma_batches").put(params);
                }
                JSONObject rpc = new JSONObject().put("jsonrpc", "2.0").put("id", request.opt("id"));
                if (refused.length() > 0) rpc.put("result", new JSONObject().put("details", new JSONObject().put("entries", refused)));
                reply = rpc.toString();
            }
        } catch (org.json.JSONException e) {
            status = 400;
            reply = "{\"error\":\"parse error\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
