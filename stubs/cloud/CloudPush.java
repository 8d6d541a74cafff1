// Stands in for the cloud's push dispatch: after a call that changes the account or a device on the stand-in's side,
// each app registered (connect/push/register) for the connect events of the management app gets the
// event, in process, through the Firebase Messaging stand-in's deliver.
package cloud;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

final class CloudPush {
    /** "service/method" of a change to the event that announces it. */
    private static final Map<String, String> EVENTS = Map.of(
            "connect/user_info/setInfo", "account_changed",
            "connect/connect_mgmt/set_preferences", "device_info_changed",
            "connect/connect_mgmt/set_extra_params", "device_info_changed",
            "connect/issues_mgmt/fix_device_issues", "issues_changed",
            "connect/connect_mgmt/remove_device", "device_removed",
            "connect/subscription/redeem", "subscription_changed");

    private CloudPush() {
    }

    static void changed(CloudStandIn cloud, String key, JSONObject params, JSONObject source) throws JSONException {
        String event = EVENTS.get(key);
        Context app = application();
        // a dry run changes nothing
        if (event == null || app == null || params.optBoolean("dry_run")) return;
        JSONObject content = new JSONObject().put("event", event)
                .put("event_params", new JSONObject().put("device_id", CloudStandIn.destination(params)))
                .put("connect_source", new JSONObject().put("device_id", source.optString("device_id")));
        JSONArray registrations = cloud.list("push_registrations");
        for (int i = 0; i < registrations.length(); i++) {
            JSONObject target = registrations.getJSONObject(i).optJSONObject("connect_destination");
            if (target != null && "event".equals(registrations.getJSONObject(i).optString("topic"))
                    && "mgmt".equals(target.optString("device_id"))) {
                content.put("connect_target", target);
                try {
                    FirebaseMessaging.deliver(app, Collections.singletonMap("content", content.toString()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The app of this process (the stand-in runs beside it in tests), or null when there is none. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }
}
