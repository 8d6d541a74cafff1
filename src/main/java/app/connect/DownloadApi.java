/*
 * Exposes subscription, trial, agent-download and generic service calls through one shared
 * SubscriptionActions instance. Fixed-shape requests build a small params object and block in
 * requestSync, returning its raw result. callService and addManagerItem go asynchronously through
 * requestAsync after ensureHandler. SubscriptionActions extends AppIdentifiers, so it also carries
 * getServiceName.
 */
package app.connect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadApi {
    public static final SubscriptionActions subscriptions = new SubscriptionActions();

    public static final class SubscriptionActions extends AppIdentifiers {
        private SubscriptionActions() {
        }

        public final Object requestTrial(Context context, String trialId, boolean buyNow) {
            try {
                // The params go as the destination argument of requestSync, and no body is sent.
                JSONObject params = new JSONObject();
                params.put("trial_id", trialId);
                params.put("dry_run", buyNow);
                return ServiceClient.DEFAULT.requestSync(context, "connect/subscription_trial", "request", params, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object redeemCode(Context context, String redeem, boolean dryRun) {
            try {
                JSONObject params = new JSONObject();
                params.put("redeem_code", redeem);
                params.put("dry_run", dryRun);
                return ServiceClient.DEFAULT.requestSync(context, "connect/subscription", "redeem", params, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object listSubscriptions(Context context) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/subscription", "list", null, null);
        }

        public final Object getAgentLink(Context context, JSONObject params) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/download_agent", "get_link", params, null);
        }

        public final Object getShareLink(Context context, JSONObject params) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/download_agent", "get_share_link", params, null);
        }

        /**
         * Generic entry point: any service path and method can be called, with args as the
         * destination and no body, and the result arrives at listener.
         */
        public final void callService(Context context, String service, String method, JSONObject args, ResultListener listener) {
            ServiceClient client = ServiceClient.DEFAULT;
            client.ensureHandler();
            client.requestAsync(context, service, method, listener, args, null);
        }

        public final void addManagerItem(Context context, JSONObject fcmData, ResultListener listener) {
            ServiceClient client = ServiceClient.DEFAULT;
            client.ensureHandler();
            // fcmData is forwarded unchanged as the destination of katastif/manager add.
            client.requestAsync(context, "katastif/manager", "add", listener, fcmData, null);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Same unchecked rethrow as in DeviceActions: the checked JSONException leaves the
            // method as is.
            throw (T) thrown;
        }
    }
}
