// Stands in for the cloud's device jobs (Devices tab, device details): enable_app records the app as
// enabled on the device. Registered by CloudStandIn.
package cloud;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeviceJobsService {
    private DeviceJobsService() {
    }

    static void register() {
        CloudStandIn.SERVICES.put("connect/app_mgmt/enable_app", (c, p) -> {
            JSONObject device = c.device(p);
            String appId = p.optString("app_id");
            if (appId.isEmpty()) throw new CloudStandIn.RpcError(32005, "no app_id");
            if (!device.has("apps")) device.put("apps", new JSONArray());
            device.getJSONArray("apps").put(new JSONObject().put("app_id", appId).put("state", 1).put("enable", 1));
            return new JSONObject().put("status", "ok");
        });
    }
}
