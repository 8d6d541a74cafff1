// Stands in for the cloud's device detection (connect/device_detection detect_device): it identifies
// one host of a LAN scan from what the app sends about it (the UPnP description, the user agents,
// the ICMP ttl, the name) and answers the candidate lists the app's HvaDevice reads.
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeviceDetectionService {
    /** UPnP device types (urn:...:device:<Type>:n) and user-agent words to the device types the app knows. */
    private static final String[][] TYPES = {{"MediaRenderer", "speakers"}, {"DigitalSecurityCamera", "ip camera"},
            {"InternetGatewayDevice", "router"}, {"Android", "phone"}, {"Windows", "computer"}};
    private static final String[] SYSTEMS = {"Windows", "Android", "Linux", "Darwin"};

    private DeviceDetectionService() {
    }

    static void register() {
        CloudStandIn.SERVICES.put("connect/device_detection/detect_device", (c, p) -> detect(p.getJSONObject("data")));
    }

    private static JSONObject detect(JSONObject host) throws JSONException {
        JSONObject upnp = new JSONObject();
        StringBuilder agents = new StringBuilder();
        int ttl = 0;
        JSONArray info = host.optJSONArray("additional_info");
        for (int i = 0; info != null && i < info.length(); i++) {
            JSONObject section = info.getJSONObject(i);
            switch (section.getString("type")) {
                case "upnp": upnp = section.getJSONArray("data").getJSONObject(0); break;
                case "user_agent":
                    JSONArray data = section.getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) agents.append(data.getJSONObject(j).optString("user_agent")).append(' ');
                    break;
                case "icmp": ttl = section.getJSONObject("data").optInt("ttl"); break;
                default: break;
            }
        }
        String clues = upnp.optString("type") + " " + agents;
        String type = "", os = ttl > 64 ? "Windows" : ttl > 0 ? "Linux" : "";
        for (String[] t : TYPES) if (type.isEmpty() && clues.contains(t[0])) type = t[1];
        for (String s : SYSTEMS) if (agents.indexOf(s) >= 0) { os = s; break; }
        String name = upnp.optString("friendly_name");
        JSONArray types = candidate(type);
        if (types.length() > 0) types.getJSONObject(0).put("category", type);
        return new JSONObject().put("device_name", candidate(name.isEmpty() ? host.optString("box_detected_name") : name))
                .put("device_type", types).put("device_model", candidate(upnp.optString("model_name")))
                .put("device_os", candidate(os)).put("vendor", upnp.optString("manufacturer_name"));
    }

    /** One candidate value with full trust, or none for an empty value. */
    private static JSONArray candidate(String value) throws JSONException {
        JSONArray list = new JSONArray();
        if (!value.isEmpty()) list.put(new JSONObject().put("value", value).put("trust_score", 1.0));
        return list;
    }
}
