/*
 * Converts a subscription's list fields to and from JSON array strings; AppSummary and
 * SharedAccount lists each have a writer and a reader that use the same key names. Writers build
 * org.json arrays and rethrow any failure unchanged through sneakyThrow. Readers use opt accessors
 * so missing keys fall back to defaults, and they skip array elements that are not objects. On a
 * JSONException a reader logs it and returns the entries gathered so far. Companion declares no
 * members and only backs the static companion field.
 */
package app.subscription;

import app.common2.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionTypeConverter {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {

        }
    }

    /**
     * Builds one JSON object per app, in list order.
     */
    public final String appsToJson(List<AppSummary> apps) {
        try {
            JSONArray result = new JSONArray();
            Iterator it = apps.iterator();
            while (it.hasNext()) {
                AppSummary subscriptionApp = (AppSummary) it.next();
                JSONObject obj = new JSONObject();
                // countable is stored as 1 or 0, and appsFromJson treats only 1 as true, so the
                // flag survives a round trip.
                obj.put("countable", subscriptionApp.getCountable() ? 1 : 0);
                // Slots and level sit in nested objects under the same keys that appsFromJson
                // reads.
                JSONObject objSlots = new JSONObject();
                objSlots.put("min", subscriptionApp.getMinSlots());
                objSlots.put("max", subscriptionApp.getMaxSlots());
                obj.put("slots", objSlots);
                JSONObject objParams = new JSONObject();
                objParams.put("level", subscriptionApp.getLevel());
                obj.put("app_params", objParams);
                JSONArray devices = new JSONArray();
                Iterator deviceIterator = subscriptionApp.getDevices().iterator();
                while (deviceIterator.hasNext()) {
                    devices.put((String) deviceIterator.next());
                }
                obj.put("app_id", subscriptionApp.getAppId());
                obj.put("devices", devices);
                result.put(obj);
            }
            return result.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final List<AppSummary> appsFromJson(String value) {
        JSONArray jSONArray;
        int minSlots;
        int maxSlots;
        List arrayList = new ArrayList();
        try {
            jSONArray = new JSONArray(value);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    // Any value other than 1 gives false, including a missing key, which optInt
                    // reads as 0.
                    boolean countable = 1 == optJSONObject.optInt("countable");
                    String appId = optJSONObject.optString("app_id");
                    JSONObject objParams = optJSONObject.optJSONObject("app_params");
                    String level = "";
                    if (objParams != null) {
                        String optString = objParams.optString("level");
                        if (optString != null) {
                            level = optString;
                        }
                    }
                    // Without a slots object, both bounds default to 0.
                    JSONObject objSlots = optJSONObject.optJSONObject("slots");
                    if (objSlots != null) {
                        minSlots = objSlots.optInt("min");
                        maxSlots = objSlots.optInt("max");
                    } else {
                        minSlots = 0;
                        maxSlots = 0;
                    }
                    // Device ids are read element by element as strings.
                    JSONArray optJSONArray = optJSONObject.optJSONArray("devices");
                    List devices = new ArrayList();
                    int length2 = optJSONArray.length();
                    for (int j = 0; j < length2; j++) {
                        devices.add(optJSONArray.optString(j));
                    }
                    arrayList.add(new AppSummary(appId, countable, minSlots, maxSlots, level, devices));
                }
            }
        } catch (JSONException e) {
            // A malformed string is logged rather than thrown; when the top-level parse fails, the
            // returned list is empty.
            Logger.logInfo("SubscriptionTypeConverter", "Error converting db item to subscription app:" + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Reads email, share_id and role from each object; optString returns an empty string for a
     * missing key.
     */
    public final List<SharedAccount> sharedAccountsFromJson(String value) {
        List arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(value);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    String email = optJSONObject.optString("email");
                    String shareId = optJSONObject.optString("share_id");
                    String role = optJSONObject.optString("role");
                    // The constructor takes role, share id, then email, which differs from the
                    // order the keys are read.
                    arrayList.add(new SharedAccount(role, shareId, email));
                }
            }
        } catch (JSONException e) {
            Logger.logInfo("SubscriptionTypeConverter", "Error converting db item to subscription sharedAccount:" + e.getMessage());
        }
        return arrayList;
    }

    public final String sharedAccountsToJson(List<SharedAccount> sharedAccounts) {
        try {
            JSONArray result = new JSONArray();
            Iterator it = sharedAccounts.iterator();
            while (it.hasNext()) {
                SharedAccount sharedAccount = (SharedAccount) it.next();
                JSONObject obj = new JSONObject();
                // Writes the same keys that sharedAccountsFromJson reads.
                obj.put("email", sharedAccount.getEmail());
                obj.put("role", sharedAccount.getRole());
                obj.put("share_id", sharedAccount.getShareId());
                result.put(obj);
            }
            return result.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original exception unchanged, without wrapping checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
