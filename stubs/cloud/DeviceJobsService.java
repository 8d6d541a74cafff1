// Stands in for the cloud's device jobs (Devices tab, device details): enable_app records the app as
// enabled on the device; tasks_mgmt keeps each task started on a device under its task_name with its
// task_state (pending once started, idle with its summary once the device reports it with report_task)
// and reports it by name; get_dhcp_settings answers the box's records of the device asked
// under the key the app reads (port_fwd, ip_alloc for ip_allocation). Registered by CloudStandIn.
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
        CloudStandIn.SERVICES.put("connect/connect_mgmt/get_dhcp_settings", (c, p) -> {
            String name = p.optString("setting_name");
            JSONArray records = c.settingsOf(CloudStandIn.destination(p)).optJSONArray(name), asked = new JSONArray();
            // port forwards are kept per LAN device (lan_device_id), static IPs per device (device_id)
            for (int i = 0; records != null && i < records.length(); i++) {
                if ((!p.has("lan_device_id") || p.optString("lan_device_id").equals(records.getJSONObject(i).optString("lan_device_id")))
                        && (!p.has("device_id") || p.optString("device_id").equals(records.getJSONObject(i).optString("device_id")))) asked.put(records.get(i));
            }
            return new JSONObject().put(name.equals("ip_allocation") ? "ip_alloc" : name, asked);
        });
        CloudStandIn.SERVICES.put("connect/tasks_mgmt/execute_task", (c, p) -> {
            JSONObject task = new JSONObject().put("task_state", "pending").put("last_update", System.currentTimeMillis() / 1000)
                    .put("task_params", p.opt("task_params"));
            tasks(c.device(p)).put(p.getString("task_name"), task);
            return new JSONObject(task.toString()).put("status", "ok");
        });
        // The device's side: its agent reports a task it ran. A lock's summary is the pictures the device
        // took (get_pic_info), a locate's is where it is (get_location); any other started task (pending)
        // is idle again with the summary and the time it was made (get_task_summary).
        CloudStandIn.SERVICES.put("connect/tasks_mgmt/report_task", (c, p) -> {
            JSONObject device = c.device(p);
            String name = p.optString("task_name");
            if (name.equals("lock") || name.equals("locate")) {
                if (!device.has("antitheft_" + name)) throw new CloudStandIn.RpcError(32005, "no " + name + " sent");
                if (name.equals("locate")) {
                    device.put("location", p.getJSONObject("summary"));
                } else {
                    if (!device.has("pictures")) device.put("pictures", new JSONArray());
                    for (int i = 0; i < p.getJSONArray("summary").length(); i++) device.getJSONArray("pictures").put(p.getJSONArray("summary").get(i));
                }
                return new JSONObject().put("status", "ok");
            }
            JSONObject task = tasks(device).optJSONObject(name);
            if (task == null || !task.optString("task_state").equals("pending")) throw new CloudStandIn.RpcError(32005, "no pending " + name);
            task.put("task_state", "idle").put("last_summary_timestamp", System.currentTimeMillis()).put("summary", p.get("summary").toString());
            return new JSONObject().put("status", "ok");
        });
        CloudStandIn.SERVICES.put("connect/tasks_mgmt/get_task_status", (c, p) -> {
            JSONObject task = tasks(c.device(p)).optJSONObject(p.optString("task_name"));
            return task == null ? new JSONObject().put("status", "ok").put("task_state", "idle") : new JSONObject(task.toString()).put("status", "ok");
        });
        CloudStandIn.SERVICES.put("connect/tasks_mgmt/get_task_summary", (c, p) -> {
            JSONObject summary = new JSONObject();
            JSONArray names = p.optJSONArray("task_name");
            for (int i = 0; names != null && i < names.length(); i++) {
                JSONObject task = tasks(c.device(p)).optJSONObject(names.getString(i));
                summary.put(names.getString(i), task == null ? new JSONObject().put("task_state", "idle") : task);
            }
            return summary;
        });
    }

    private static JSONObject tasks(JSONObject device) throws org.json.JSONException {
        if (device.optJSONObject("tasks") == null) device.put("tasks", new JSONObject());
        return device.getJSONObject("tasks");
    }
}
