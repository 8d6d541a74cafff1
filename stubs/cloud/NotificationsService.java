// Part of the cloud stand-in (CloudStandIn): the connect/notifications service over the account's
// "notifications" list, each entry in the wire form the app reads (ack, user_fields,
// app_fields{notification_id, timestamp, notification_params}).
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NotificationsService {
    private NotificationsService() {
    }

    static String id(JSONObject n) {
        return n.optJSONObject("app_fields").optString("notification_id");
    }

    static void register() {
        CloudStandIn.SERVICES.put("connect/notifications/count", (c, p) -> {
            int unread = 0;
            JSONArray all = c.list("notifications");
            for (int i = 0; i < all.length(); i++) if (!all.getJSONObject(i).optBoolean("ack")) unread++;
            return new JSONObject().put("count", unread);
        });
        CloudStandIn.SERVICES.put("connect/notifications/list", (c, p) -> {
            JSONArray all = c.list("notifications");
            JSONObject paging = p.optJSONObject("paging");
            int offset = paging == null ? 0 : paging.optInt("offset");
            int count = paging == null ? all.length() : paging.optInt("count");
            JSONArray page = new JSONArray();
            for (int i = offset; i < all.length() && i < offset + count; i++) page.put(all.get(i));
            return page;
        });
        CloudStandIn.SERVICES.put("connect/notifications/get_info_by_id", (c, p) -> {
            JSONArray ids = p.optJSONArray("ids");
            JSONArray found = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject n = byId(c, ids.optString(i));
                if (n != null) found.put(n);
            }
            return found;
        });
        CloudStandIn.SERVICES.put("connect/notifications/ack", (c, p) -> {
            JSONObject n = byId(c, p.optString("notification_id"));
            if (n == null) throw new CloudStandIn.RpcError(32005, "no such notification");
            n.put("ack", true);
            return new JSONObject().put("status", "ok");
        });
        CloudStandIn.SERVICES.put("connect/notifications/mark_all_as_read", (c, p) -> {
            JSONArray all = c.list("notifications");
            for (int i = 0; i < all.length(); i++) all.getJSONObject(i).put("ack", true);
            return new JSONObject().put("status", "ok");
        });
        CloudStandIn.SERVICES.put("connect/notifications/clear", (c, p) -> {
            JSONArray all = c.list("notifications");
            for (int i = 0; i < all.length(); i++) if (id(all.getJSONObject(i)).equals(p.optString("id"))) all.remove(i--);
            return new JSONObject().put("status", "ok");
        });
        CloudStandIn.SERVICES.put("connect/notifications/clear_all", (c, p) -> {
            c.state.put("notifications", new JSONArray());
            return new JSONObject().put("status", "ok");
        });
    }

    private static JSONObject byId(CloudStandIn c, String id) throws JSONException {
        JSONArray all = c.list("notifications");
        for (int i = 0; i < all.length(); i++) if (id(all.getJSONObject(i)).equals(id)) return all.getJSONObject(i);
        return null;
    }
}
