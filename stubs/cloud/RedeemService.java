// Stands in for the cloud's activation codes (connect/subscription redeem) and trials
// (connect/subscription_trial request). Codes and trials exist only in the state ("redeem_codes":
// code -> subscription; "trials": trial id -> subscription); nothing else is granted. A refused
// request answers {status:"error", reason} as the app's parsers read it.
package cloud;

import org.json.JSONException;
import org.json.JSONObject;

final class RedeemService {
    private RedeemService() {
    }

    static void register() {
        CloudStandIn.SERVICES.put("connect/subscription/redeem", (c, p) -> {
            JSONObject codes = c.state.optJSONObject("redeem_codes");
            JSONObject bundle = codes == null ? null : codes.optJSONObject(p.optString("redeem_code"));
            if (bundle == null) return refused("INVALID");
            if (bundle.optBoolean("used")) return refused("ALREADY_USED");
            if (!p.optBoolean("dry_run")) {
                bundle.put("used", true);
                c.list("subscriptions").put(bundle.getJSONObject("subscription"));
            }
            return new JSONObject().put("status", "ok").put("data", bundle.getJSONObject("subscription")).put("subscriptions",
                    new org.json.JSONArray().put(bundle.getJSONObject("subscription")));
        });
        CloudStandIn.SERVICES.put("connect/subscription_trial/request", (c, p) -> {
            JSONObject trials = c.state.optJSONObject("trials");
            JSONObject trial = trials == null ? null : trials.optJSONObject(p.optString("trial_id"));
            if (trial == null) return refused("NOT_ELIGIBLE");
            if (!p.optBoolean("dry_run")) c.list("subscriptions").put(trial);
            return new JSONObject().put("status", "ok").put("subscriptions", trial);
        });
        // The account's subscriptions, as the list the app parses (v4 bundles).
        CloudStandIn.SERVICES.put("connect/subscription/list", (c, p) -> c.list("subscriptions"));
        // The SDK's check of one app (SubscriptionManager): the bundles under "subscriptions".
        CloudStandIn.SERVICES.put("connect/subscription/check", (c, p) -> new JSONObject().put("subscriptions", c.list("subscriptions")));
    }

    private static JSONObject refused(String reason) throws JSONException {
        return new JSONObject().put("status", "error").put("reason", reason);
    }
}
