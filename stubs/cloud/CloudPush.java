// Stands in for the cloud's push dispatch: after a call that changes the account or a device on the stand-in's side,
// each app registered (connect/push/register) for the connect events of the management app gets the
// event, and after a notification is added to the account, each app registered for notifications gets its id,
// in process, through the Firebase Messaging stand-in's deliver.
package cloud;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class CloudPush {
    /** "service/method" of a change to the events that announce it. */
    private static final Map<String, List<String>> EVENTS = Map.of(
            "connect/user_info/setInfo", List.of("account_changed"),
            "connect/connect_mgmt/set_preferences", List.of("device_info_changed"),
            "connect/connect_mgmt/set_extra_params", List.of("device_info_changed"),
            // the device's issues, and with them its protection status
            "connect/issues_mgmt/fix_device_issues", List.of("issues_changed", "device_info_changed"),
            "connect/connect_mgmt/remove_device", List.of("device_removed"),
            "connect/subscription/redeem", List.of("subscription_changed"));

    private CloudPush() {
    }

    static void changed(CloudStandIn cloud, String key, JSONObject params, JSONObject source) throws JSONException {
        Context app = application();
        // a dry run changes nothing
        if (!EVENTS.containsKey(key) || app == null || params.optBoolean("dry_run")) return;
        for (String event : EVENTS.get(key)) {
            JSONObject content = new JSONObject().put("event", event)
                    .put("event_params", new JSONObject().put("device_id", CloudStandIn.destination(params)))
                    .put("connect_source", new JSONObject().put("device_id", source.optString("device_id")));
            JSONArray registrations = cloud.list("push_registrations");
            for (int i = 0; i < registrations.length(); i++) {
                JSONObject target = registrations.getJSONObject(i).optJSONObject("connect_destination");
                if (target != null && "event".equals(registrations.getJSONObject(i).optString("topic"))
                        && "mgmt".equals(target.optString("device_id"))) {
                    deliver(app, content.put("connect_target", target));
                }
            }
        }
    }

    /** Pushes the id of a notification added to the account to the apps registered for notifications. */
    static void notified(CloudStandIn cloud, String notificationId) throws JSONException {
        Context app = application();
        if (app == null) return;
        JSONArray registrations = cloud.list("push_registrations");
        for (int i = 0; i < registrations.length(); i++) {
            JSONObject registration = registrations.getJSONObject(i);
            if ("notification".equals(registration.optString("topic"))) {
                deliver(app, new JSONObject().put("topic", "notification").put("notification_id", new JSONArray().put(notificationId))
                        .put("connect_target", new JSONObject().put("app_id", registration.optString("app_id"))));
            }
        }
    }

    private static void deliver(Context app, JSONObject content) {
        try {
            FirebaseMessaging.deliver(app, Collections.singletonMap("content", content.toString()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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
