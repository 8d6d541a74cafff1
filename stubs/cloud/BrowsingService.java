// Stands in for the cloud's browsing report (connect/seccenter retrieve_scan_report): the pages the
// box scanned and blocked, per day ("yyyy-MM-dd") and hour, from the state's "browsing" entries
// (each "days_ago" before today at "hour"), between from_date and to_date, as the app's parser reads.
package cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

final class BrowsingService {
    private BrowsingService() {
    }

    static void register() {
        CloudStandIn.SERVICES.put("connect/seccenter/retrieve_scan_report", (c, p) -> {
            JSONObject days = new JSONObject();
            JSONArray seed = c.list("browsing");
            for (int i = 0; i < seed.length(); i++) {
                JSONObject entry = seed.getJSONObject(i);
                String day = LocalDate.now().minusDays(entry.optInt("days_ago")).toString();
                if (day.compareTo(p.optString("from_date")) < 0 || day.compareTo(p.optString("to_date")) > 0) continue;
                if (!days.has(day)) days.put(day, new JSONObject());
                days.getJSONObject(day).put(String.valueOf(entry.optInt("hour")), new JSONObject()
                        .put("scanned_pages", entry.optLong("scanned_pages")).put("blocked_pages", entry.optLong("blocked_pages")));
            }
            return days;
        });
    }
}
