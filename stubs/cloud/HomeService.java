// Stands in for the cloud's threats of the Home tab (connect/seccenter get_threats_v2): the threats of
// the seed's "home_threats" (each "hours_ago" before its first asking, kept) between from_date and to_date, as the
// array the app's ReportApi reads, a page of count items from offset. Registered by CloudStandIn.
package cloud;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeService {
    private HomeService() {
    }

    static void register() {
        CloudStandIn.SERVICES.put("connect/seccenter/get_threats_v2", (c, p) -> {
            long now = System.currentTimeMillis();
            JSONArray seed = c.list("home_threats");
            JSONArray page = new JSONArray();
            int skip = p.optInt("offset");
            for (int i = 0; i < seed.length() && page.length() < p.optInt("count", 100); i++) {
                JSONObject threat = seed.getJSONObject(i);
                if (!threat.has("timestamp")) threat.put("timestamp", now - threat.optLong("hours_ago") * 3600_000L);
                long timestamp = threat.getLong("timestamp");
                if (timestamp < p.optLong("from_date") || timestamp > p.optLong("to_date", now) || skip-- > 0) continue;
                page.put(threat);
            }
            return page;
        });
    }
}
