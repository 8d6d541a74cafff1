// Stands in for the cloud's box commands (connect/connect_mgmt) of private mode and internet pause:
// private mode stays on until the set duration has passed; a pause sets the device's traffic state,
// which the device list reports.
package cloud;

import org.json.JSONObject;

final class BoxService {
    private BoxService() {
    }

    static void register() {
        CloudStandIn.SERVICES.put("connect/connect_mgmt/get_privacy_mode", (c, p) -> {
            long until = c.settingsOf(CloudStandIn.destination(p)).optLong("privacy_mode_until");
            return new JSONObject().put("time_left", Math.max(0, until - System.currentTimeMillis() / 1000));
        });
        CloudStandIn.SERVICES.put("connect/connect_mgmt/set_privacy_mode", (c, p) -> {
            c.settingsOf(CloudStandIn.destination(p)).put("privacy_mode_until", System.currentTimeMillis() / 1000 + p.optInt("duration"));
            return new JSONObject().put("status", "ok");
        });
        // Pause or resume a device's internet: the device's "blocked" and its traffic state.
        CloudStandIn.SERVICES.put("connect/connect_mgmt/set_traffic_status", (c, p) -> {
            JSONObject device = c.device(p).put("blocked", p.optInt("blocked"));
            if (device.optJSONObject("traffic") == null) device.put("traffic", new JSONObject());
            device.getJSONObject("traffic").put("blocked", p.optInt("blocked"));
            return new JSONObject().put("status", "ok");
        });
    }
}
