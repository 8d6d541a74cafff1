/*
 * Converts threat objects from the report API into CachedThreat values, each with id 0.
 * parseThreats walks the array and hands each object entry to parseThreat. parseThreat chooses the
 * type to store: for malicious_host threats, unless app_id is one particular value, the first
 * status string of the nested object takes the place of the type.
 */
package app.threats2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThreatJsonParser {

    public final static ThreatJsonParser INSTANCE;

    static {
        INSTANCE = new ThreatJsonParser();
    }

    private ThreatJsonParser() {
    }

    /**
     * Returns null when status is missing, is not an array, or is empty; otherwise it returns only
     * the first entry.
     */
    private final String parseStatus(final JSONObject jsonObject) {
        JSONArray statusArray = jsonObject.optJSONArray("status");
        if (statusArray != null && statusArray.length() > 0) {
            return statusArray.optString(0);
        }
        return null;
    }

    public final CachedThreat parseThreat(final JSONObject threatItem) {
        Intrinsics.checkNotNullParameter(threatItem, "threatItem");

        String element = null;
        String status = null;
        String app_id = threatItem.optString("threat_type");
        String appId = threatItem.optString("app_id");
        // The variable named app_id holds threat_type. For example, threat_type "malicious_host"
        // with object.status ["phishing"] yields type "phishing". If status is absent, the type
        // stays "malicious_host", and ThreatSummary.recordThreat counts it under that type.
        if (Intrinsics.areEqual(app_id, "malicious_host") && !Intrinsics.areEqual(appId, "com.lantavia.boxse")) {
            JSONObject threatObject = threatItem.optJSONObject("object");
            if (threatObject != null) {
                status = INSTANCE.parseStatus(threatObject);
            }
            if (status != null) {
                element = status;
            } else {
                element = app_id;
            }
        } else {
            element = app_id;
        }

        Intrinsics.checkNotNullExpressionValue(element, "element");
        // optString and optLong never throw on missing keys: a missing device_id gives an empty
        // string, and a missing timestamp gives 0.
        String deviceId = threatItem.optString("device_id");
        Intrinsics.checkNotNullExpressionValue(deviceId, "optString(...)");
        long timestamp = threatItem.optLong("timestamp");
        // Id 0 lets the DAO's nullif store NULL for the id.
        return new CachedThreat(0, element, deviceId, timestamp);
    }

    public final List<CachedThreat> parseThreats(final JSONArray threatsArray) {
        Intrinsics.checkNotNullParameter(threatsArray, "threatsArray");

        List<CachedThreat> parsed = new ArrayList();
        int length = threatsArray.length();

        for (int i = 0; i < length; ++i) {
            JSONObject item = threatsArray.optJSONObject(i);
            // Entries that are not objects are skipped, so the result can be shorter than the
            // input array.
            if (item != null) {
                CachedThreat threat = INSTANCE.parseThreat(item);
                parsed.add(threat);
            }
        }

        return parsed;
    }
}
