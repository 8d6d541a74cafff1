/*
 * Turns a push message's extras bundle into a typed event and acts on it. The constructor parses
 * the JSON string under "app_fields" once, stores it as eventJson and derives eventId from it, so
 * every later accessor and handle() read the same parsed object. Notification-topic messages are
 * read through getNotificationIds and isRecall, while other events go through handle(). handle()
 * picks a repository or manager to call and returns that call's result or a fixed code. A return
 * of 0 from handle() means nothing acted on the event.
 */
package com.lantavia.centralmgmt.push;

import app.common2.AuthManager;
import app.common2.Logger;
import app.analytics.KarmaEventTracker;
import app.data.threat.TaskRepository;
import app.device2.DevicesRepository;
import app.devices.list.ProfileManager;
import app.subscription.SubscriptionManager;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PushEvent {
    private final String logTag = PushEvent.class.getSimpleName();
    /**
     * Event ids; no topic uses 7, and parseEventId returns 0 for a missing or unlisted event name.
     */
    private static final int EVENT_TOPIC_DEVICE_INFO_CHANGED = 1;
    private static final int EVENT_TOPIC_ISSUES_CHANGED = 2;
    private static final int EVENT_TOPIC_TASK_UPDATED = 3;
    private static final int EVENT_TOPIC_SUBSCRIPTION_CHANGED = 4;
    private static final int EVENT_TOPIC_APP_LIST_CHANGED = 5;
    private static final int EVENT_TOPIC_LOCATION_CHANGED = 6;
    private static final int EVENT_TOPIC_NOTIFICATION_RECEIVED = 8;
    private static final int EVENT_TOPIC_NEW_DEVICE = 9;
    private static final int EVENT_TOPIC_DEVICE_REMOVED = 10;
    private static final int EVENT_TOPIC_SETTINGS_CHANGED = 11;
    private static final int EVENT_TOPIC_ACCOUNT_CHANGED = 12;
    private static final int EVENT_TOPIC_PROFILE_CHANGED = 13;
    private static final int EVENT_TOPIC_PADV_SCHEDULES_CHANGED = 14;
    private static final int EVENT_TOPIC_PARENTAL_SETTINGS_CHANGED = 15;
    private static final int EVENT_TOPIC_PUSH_DELIVERY_LATENCY = 16;
    private static final int EVENT_TOPIC_SAFEGO_SETTINGS_CHANGED = 17;
    private static final int EVENT_TOPIC_COMMAND_FINISHED = 18;
    private static final int EVENT_TOPIC_ACCOUNT_DELETED = 19;

    /**
     * Set once in the constructor; it is 0 when the event name is missing or not matched.
     */
    public final int eventId;
    /**
     * Not null after construction, because a missing or broken payload leaves an empty object, so
     * the opt* calls below return their defaults.
     */
    private final JSONObject eventJson;

    public PushEvent(Bundle bundle) {
        JSONObject jsonObject;
        String appFields = bundle.getString("app_fields");
        try {
            // A missing "app_fields" entry is parsed as "{}", so only malformed JSON reaches the
            // catch block.
            jsonObject = new JSONObject(appFields != null ? appFields : "{}");
        } catch (JSONException e) {
            jsonObject = new JSONObject();
            Logger.logInfo(logTag, "cannot process broken event, reason=" + e.getMessage());
        }
        eventJson = jsonObject;
        Logger.logInfo(logTag, "app_fields=" + eventJson);

        // The "topic" field takes priority over "event": a payload with topic "notification"
        // becomes a notification event whatever its event name. optString returns "" when the
        // field is absent, so the equals call never sees null.
        if (eventJson.optString("topic").equals("notification")) {
            eventId = EVENT_TOPIC_NOTIFICATION_RECEIVED;
        } else {
            // parseEventId runs after eventJson is assigned because its settings branch reads the
            // destination from eventJson.
            eventId = parseEventId(eventJson.optString("event"));
        }
    }

    private int parseEventId(String event) {
        // Maps the server's event name to an id. An empty or unlisted name falls to default and
        // yields 0.
        switch (event) {
            default:
                return 0;
            case "device_info_changed":
                return EVENT_TOPIC_DEVICE_INFO_CHANGED;
            case "issues_changed":
                return EVENT_TOPIC_ISSUES_CHANGED;
            case "task_updated":
                return EVENT_TOPIC_TASK_UPDATED;
            case "subscription_changed":
                return EVENT_TOPIC_SUBSCRIPTION_CHANGED;
            case "applications_list_changed":
                return EVENT_TOPIC_APP_LIST_CHANGED;
            case "location_changed":
                return EVENT_TOPIC_LOCATION_CHANGED;
            case "notification_received":
                return EVENT_TOPIC_NOTIFICATION_RECEIVED;
            case "new_device":
                return EVENT_TOPIC_NEW_DEVICE;
            case "device_removed":
                return EVENT_TOPIC_DEVICE_REMOVED;
            case "settings_changed":
                // settings addressed to the parental app get their own event id
                JSONObject dest = getDestination();
                // Example: destination {"app_id":"x"} gives 11, the app id compared on the next
                // line gives 17, and no destination gives "" and so 11.
                String appId = dest != null ? dest.optString("app_id") : "";
                return "com.lantavia.nccparental".equals(appId) ?
                        EVENT_TOPIC_SAFEGO_SETTINGS_CHANGED : EVENT_TOPIC_SETTINGS_CHANGED;
            case "account_changed":
                return EVENT_TOPIC_ACCOUNT_CHANGED;
            case "profile_info_changed":
                return EVENT_TOPIC_PROFILE_CHANGED;
            case "padv_schedules_changed":
                return EVENT_TOPIC_PADV_SCHEDULES_CHANGED;
            case "parental_settings_changed":
                return EVENT_TOPIC_PARENTAL_SETTINGS_CHANGED;
            case "push_delivery_latency":
                return EVENT_TOPIC_PUSH_DELIVERY_LATENCY;
            case "command_finished":
                return EVENT_TOPIC_COMMAND_FINISHED;
            case "account_deleted":
                return EVENT_TOPIC_ACCOUNT_DELETED;
        }

    }

    /**
     * Returns event_params.destination, or null when either level is missing or is not an object.
     */
    public JSONObject getDestination() {
        if (eventJson == null) {
            return null;
        }
        JSONObject params = eventJson.optJSONObject("event_params");
        return params != null ? params.optJSONObject("destination") : null;
    }

    /**
     * Readable label for logs, built from eventId rather than the raw payload, so an unmatched
     * event shows as UNKNOWN.
     */
    protected String getEventName() {
        switch (eventId) {
            default:
                return "UNKNOWN";
            case EVENT_TOPIC_DEVICE_INFO_CHANGED:
                return "<device_info_changed>";
            case EVENT_TOPIC_ISSUES_CHANGED:
                return "<issues_changed>";
            case EVENT_TOPIC_TASK_UPDATED:
                return "<task_updated>";
            case EVENT_TOPIC_SUBSCRIPTION_CHANGED:
                return "<subscription_changed>";
            case EVENT_TOPIC_APP_LIST_CHANGED:
                return "<applications_list_changed>";
            case EVENT_TOPIC_LOCATION_CHANGED:
                return "<location_changed>";
            case EVENT_TOPIC_NOTIFICATION_RECEIVED:
                return "<notification_received>";
            case EVENT_TOPIC_NEW_DEVICE:
                return "<new_device>";
            case EVENT_TOPIC_DEVICE_REMOVED:
                return "<device_removed>";
            case EVENT_TOPIC_SETTINGS_CHANGED:
                return "<settings_changed>";
            case EVENT_TOPIC_ACCOUNT_CHANGED:
                return "<account_changed>";
            case EVENT_TOPIC_PROFILE_CHANGED:
                return "<profile_info_changed>";
            case EVENT_TOPIC_PADV_SCHEDULES_CHANGED:
                return "<padv_schedules_changed>";
            case EVENT_TOPIC_PARENTAL_SETTINGS_CHANGED:
                return "<parental_settings_changed>";
            case EVENT_TOPIC_PUSH_DELIVERY_LATENCY:
                return "<push_delivery_latency>";
            case EVENT_TOPIC_COMMAND_FINISHED:
                return "<command_finished>";
            case EVENT_TOPIC_ACCOUNT_DELETED:
            return "<account_deleted>";
        }
    }

    /**
     * Returns a new list, empty for any non-notification event. notification_id may be an array or
     * a single string, and empty entries are dropped: ["a","","b"] gives [a, b] and "x" gives [x].
     */
    public List<String> getNotificationIds() {
        List<String> notificationIds = new ArrayList<>();
        if (isNotification()) {
            JSONArray ids = eventJson.optJSONArray("notification_id");
            if (ids == null) {
                // Reached when notification_id is absent or not an array. An absent id yields "",
                // which is skipped.
                String id = eventJson.optString("notification_id");
                if (id.length() > 0) {
                    notificationIds.add(id);
                }
            } else {
                for (int i = 0; i < ids.length(); i++) {
                    String id = ids.optString(i);
                    if (id.length() > 0) {
                        notificationIds.add(id);
                    }
                }
            }
        }
        return notificationIds;
    }

    /**
     * Reads event_params.device_id. Returns null when event_params is missing and "" when only the
     * id is missing.
     */
    public String getDeviceId() {
        if (eventJson == null) {
            return null;
        }
        JSONObject params = eventJson.optJSONObject("event_params");
        return params != null ? params.optString("device_id") : null;
    }

    public boolean isNotification() {
        return eventId == EVENT_TOPIC_NOTIFICATION_RECEIVED;
    }

    /**
     * True only for notification events whose top-level "recall" flag is true; an absent flag
     * counts as false.
     */
    public boolean isRecall() {
        return isNotification() && eventJson.optBoolean("recall");
    }

    /**
     * Dispatches on eventId and returns the handler's code. An event with no event_params object
     * returns 0 without calling anything.
     */
    public int handle() {
        JSONObject params = eventJson.optJSONObject("event_params");
        if (params != null) {
            Logger.logInfo(logTag, "Event params:" + params);
            // Id of the device that sent the event, taken from connect_source; it stays "" when
            // that object is absent.
            String connectDeviceId = "";
            JSONObject connSrc = eventJson.optJSONObject("connect_source");
            if (connSrc != null) {
                connectDeviceId = connSrc.optString("device_id");
            }

            switch (eventId) {
                case EVENT_TOPIC_DEVICE_INFO_CHANGED:
                case EVENT_TOPIC_ISSUES_CHANGED:
                case EVENT_TOPIC_NEW_DEVICE:
                case EVENT_TOPIC_APP_LIST_CHANGED:
                case EVENT_TOPIC_DEVICE_REMOVED:
                case EVENT_TOPIC_SETTINGS_CHANGED:
                    String deviceId;
                    // For settings events the target is the destination's device_id: destination
                    // {"device_id":"d1"} gives d1, and no destination gives "".
                    if (eventId == EVENT_TOPIC_SETTINGS_CHANGED) {
                        JSONObject dest = params.optJSONObject("destination");
                        deviceId = dest != null ? dest.optString("device_id") : "";
                    } else {
                        String paramDeviceId = params.optString("device_id");
                        // Other device events prefer event_params.device_id and fall back to the
                        // top-level device_id when that is empty.
                        if (TextUtils.isEmpty(paramDeviceId)) {
                            deviceId = eventJson.optString("device_id");
                        } else {
                            deviceId = params.optString("device_id");
                        }
                    }
                    return DevicesRepository.processEvent(eventId, deviceId, connectDeviceId);
                case EVENT_TOPIC_TASK_UPDATED:
                case EVENT_TOPIC_LOCATION_CHANGED:
                    String taskDeviceId = params.optString("device_id");
                    // Location changes always start the task named "locate"; task updates use
                    // task_name from the params.
                    String taskId = eventId == EVENT_TOPIC_LOCATION_CHANGED ?
                            "locate" : params.optString("task_name");
                    // taskDeviceId and getDeviceId() both read event_params.device_id here.
                    return TaskRepository.INSTANCE.startTaskById(taskId, taskDeviceId, getDeviceId());
                case EVENT_TOPIC_SUBSCRIPTION_CHANGED:
                    // The subscription cache is cleared first and the device list refreshed
                    // second. The fixed return of 1 marks the event as handled.
                    SubscriptionManager.invalidateCache();
                    DevicesRepository.INSTANCE.refreshDevices();
                    return 1;
                case EVENT_TOPIC_ACCOUNT_CHANGED:
                    // The stored profile is cleared before load2 is called. The method returns 2
                    // whatever the load does.
                    ProfileManager.getProfileStore().clearStoredProfile();
                    ProfileManager.getProfileStore().load2();
                    return 2;
                case EVENT_TOPIC_PROFILE_CHANGED:
                case EVENT_TOPIC_PADV_SCHEDULES_CHANGED:
                case EVENT_TOPIC_PARENTAL_SETTINGS_CHANGED:
                case EVENT_TOPIC_SAFEGO_SETTINGS_CHANGED:
                    // These four profile-related ids share one call, which receives the id, the
                    // raw params and the sending device id.
                    return ProfileManager.canPerformAction(eventId, params, connectDeviceId);
                case EVENT_TOPIC_COMMAND_FINISHED:
                    return TaskRepository.INSTANCE.handleCommandFinishedEvent(connectDeviceId);
                case EVENT_TOPIC_PUSH_DELIVERY_LATENCY:
                    String latencyId = params.optString("latency_id");
                    // A missing or empty latency_id sends nothing, yet the event still counts as
                    // handled (1).
                    if (!TextUtils.isEmpty(latencyId)) {
                        KarmaEventTracker.sendPushDeliveryLatency(latencyId);
                    }
                    return 1;
                case EVENT_TOPIC_ACCOUNT_DELETED:
                    // After logout, control continues into default, so this event returns 0.
                    AuthManager.performLogout();
                default:
                    return 0;
            }
        }
        return 0;
    }
}
