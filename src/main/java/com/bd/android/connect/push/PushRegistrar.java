/*
 * Registers and unregisters push topics with the connect/push endpoint, and keeps each one's state
 * in PushPreferences under a key made from sender id, app id, topic and destination. Requests from
 * register and unregisterAsync go through one single-thread executor, so they run one at a time in
 * submission order. When a request fails or there is no network, a flag is stored for the key and
 * an RTC alarm is set to broadcast to PushReceiver2 five minutes later. The receiver clears the
 * flag and calls back in, while any flag still set makes later calls skip that key.
 */
package com.bd.android.connect.push;

import app.account.PdiFactory;

import callbacks.PushCallback;
import callbacks.UnregisterCallback;
import network.EventStore;
import network.HttpResponse;
import utils.SdkUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All in one class for registering to Connect GCM
 */
class PushRegistrar {
    private Context context;
    private PushPreferences store;
    /**
     * Single thread, so RegisterTask and UnregisterTask never run at the same time against the
     * store.
     */
    private Executor executor;

    PushRegistrar(Context context) {
        this.context = context;
        store = PushPreferences.getInstance(context);
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The alarm is cancelled only if pendingIntent matches the scheduled one by request code,
     * action and component; extras are not compared.
     */
    private void cancelPendingAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Joins the destination's device_id and app_id. optString yields "" for a missing field, and a
     * null destination adds nothing. Example: {"device_id":"d1","app_id":"a9"} gives "d1a9".
     */
    private static String getDeviceAppKey(JSONObject connect_destination) {
        if (connect_destination != null) {
            return (connect_destination.optString("device_id") + connect_destination.optString("app_id"));
        }
        return "";
    }

    /**
     * Builds the broadcast that PushReceiver2 handles: a SEND action for registers, UNREGISTER
     * otherwise. The request code is the CRC32 of the key, with "unregister" appended for the
     * unregister form. This keeps one key's two alarms as separate PendingIntents, and setting
     * either again replaces its earlier alarm.
     */
    private PendingIntent buildPendingIntent(Context context, String projectNumber, String pushTopic, String appId, String googleToken, JSONObject connectDestination, boolean isRegisterAction) {
        Intent intent = new Intent(context, PushReceiver2.class);
        intent.setAction(isRegisterAction ? "com.lantavia.fcm.intent.SEND" : "com.lantavia.push.intent.UNREGISTER");

        String key = buildKey(projectNumber, appId, pushTopic, connectDestination);

        intent.putExtra("push_topic", pushTopic)
                .putExtra("INTENT_EXTRAS_SENDER", projectNumber)
                .putExtra("app_id", appId);
        // Only the register path passes a token; scheduleUnregisterRetry passes null.
        if (googleToken != null) {
            intent.putExtra("google_token", googleToken);
        }
        // The destination travels as a JSON string and is parsed again by the receiver.
        if (connectDestination != null) {
            intent.putExtra("connect_destination", connectDestination.toString());
        }

        // FLAG_IMMUTABLE is added only from API 23 (M), the level at which it exists.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, FcmRegistrar.computeRequestCode(isRegisterAction ? key : key + "unregister"), intent, flags);
    }

    /**
     * Plain concatenation with no separator. For example, sender "123", app "ap", topic "news" and
     * {"device_id":"d1","app_id":"a9"} give "123apnewsd1a9". A null argument adds the text "null".
     */
    static String buildKey(String projectNumber, String appId, String pushTopic, JSONObject connectDestination) {
        return projectNumber + appId + pushTopic + getDeviceAppKey(connectDestination);
    }

    /**
     * A key counts as registered only when its status is "sent" and a non-empty push id is stored;
     * a "register_delay" record does not count.
     */
    private boolean hasRegistration(String key) {
        if (!store.getStatus(key).equals("sent")) {
            return false;
        }

        String pushId = store.getPushId(key);
        if (pushId == null) {
            return false;
        }

        return !pushId.isEmpty();
    }

    /**
     * Sets the alarm, then the send flag, which makes RegisterTask skip this key until
     * PushReceiver2 clears it.
     */
    private void scheduleRegisterRetry(Context context, long delay, String projectNumber, String googleToken, String pushTopic, String appId, JSONObject connectDestination) {
        String key = buildKey(projectNumber, appId, pushTopic, connectDestination);
        setAlarm(context, delay, buildPendingIntent(context, projectNumber, pushTopic, appId, googleToken, connectDestination, true));
        store.setAlarmSend(key, true);
    }

    /**
     * Sets the alarm, then the delayed-unregister flag, which makes unregisterNow skip this key
     * until PushReceiver2 clears it.
     */
    private void scheduleUnregisterRetry(Context context, long delay, String projectNumber, String pushTopic, String appId, JSONObject connectDestination) {
        String key = buildKey(projectNumber, appId, pushTopic, connectDestination);
        setAlarm(context, delay, buildPendingIntent(context, projectNumber, pushTopic, appId, null, connectDestination, false));
        store.setAlarmDelayUnregister(key, true);
    }

    /**
     * Set an alarm
     *
     * @param context
     * @param miliseconds
     * @param pendingIntent
     */
    private void setAlarm(Context context, Long miliseconds, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The fire time is the delay added to the current time. RTC alarms do not wake the device and fire
        // at its next wake-up.
        alarmManager.set(AlarmManager.RTC, org.joda.time.DateTimeUtils.currentTimeMillis() + miliseconds, pendingIntent);
    }

    /**
     * Asynchronous operation
     *
     * @param googleToken
     * @param projectNumber
     * @param appId
     * @param pushTopic
     */
    void register(PushCallback registerListener, String projectNumber, String googleToken, String appId, String pushTopic, JSONObject connectDestination) {
        // Returns at once, and the callback later runs on the executor thread.
        executor.execute(new RegisterTask(registerListener, projectNumber, googleToken, appId, pushTopic, connectDestination));
    }

    /**
     * Sends an unregister for each key whose record is fully registered, rebuilding the arguments
     * from the stored record. unregisterNow runs on the calling thread, so each network request
     * blocks it, and results are ignored.
     */
    void resendRegistrations() {
        Set<String> keys = store.getAllKeys();
        for (String key : keys) {
            if (key != null && hasRegistration(key)) {
                String registrationJson = store.getRaw(key);
                PushPreferences.PushRecord pushRecord = store.new PushRecord(registrationJson);
                JSONObject connect_destination = null;
                // A destination that fails to parse is left null, so the unregister key is built
                // without it.
                try {
                    String connDest = pushRecord.getConnectDestination();
                    if (connDest != null) {
                        connect_destination = new JSONObject(connDest);
                    }
                } catch (JSONException e) {
                }
                String projectNumber = pushRecord.getSenderId();
                String pushTopic = pushRecord.getTopic();
                String appId = pushRecord.getAppId();
                unregisterNow(null, projectNumber, pushTopic, appId, connect_destination);
            }
        }
    }

    /**
     * Sets register alarms again for each record whose send flag is set; records without the flag
     * are skipped.
     */
    void retryPendingRegistrations() {
        Set<String> keys = store.getAllKeys();
        for (String key : keys) {
            String registrationJson = store.getRaw(key);
            PushPreferences.PushRecord pushRecord = store.new PushRecord(registrationJson);
            if (!pushRecord.isAlarmSend()) {
                continue;
            }

            String projectNumber = pushRecord.getSenderId();
            // Any missing field skips this record, and the remaining records are still
            // rescheduled in this pass.
            if (projectNumber == null) {
                continue;
            }
            // The token comes from the sender's token entry, not from the registration record, so
            // the token stored at this moment is the one used.
            String googleToken = store.getToken(projectNumber);
            if (googleToken == null) {
                continue;
            }
            String appId = pushRecord.getAppId();
            if (appId == null) {
                continue;
            }
            String pushTopic = pushRecord.getTopic();
            if (pushTopic == null) {
                continue;
            }
            JSONObject connectDestination = null;
            try {
                String connDest = pushRecord.getConnectDestination();
                if (connDest != null) {
                    connectDestination = new JSONObject(connDest);
                }
            } catch (JSONException e) {
            }
            // 300000 ms is 5 minutes. The retry is built with the stored destination.
            scheduleRegisterRetry(context, 300000L, projectNumber, googleToken, pushTopic, appId, connectDestination);
        }
    }

    /**
     * Asynchronous operation
     *
     * @param appId
     * @param pushTopic
     * @param unregisterListener
     */
    void unregisterAsync(UnregisterCallback unregisterListener, String projectNumber, String pushTopic, String appId, JSONObject connectDestination) {
        // Returns at once; unregisterNow then runs on the executor thread.
        executor.execute(new UnregisterTask(unregisterListener, projectNumber, pushTopic, appId, connectDestination));
    }

    /**
     * Synchronous operation
     *
     * @param appId
     * @param pushTopic
     * @param unregisterListener
     */
    void unregisterNow(UnregisterCallback unregisterListener, String projectNumber, String pushTopic, String appId, JSONObject connectDestination) {
        // Builds the same value as buildKey. On every path below the listener gets this key, so
        // onUnregistered marks that the call has ended, not that it succeeded.
        String key = projectNumber + appId + pushTopic + getDeviceAppKey(connectDestination);

        // A pending unregister alarm means a retry is already queued, so this call only reports
        // the key and sends nothing.
        if (hasStoredRegistration(key)) {
            if (unregisterListener != null) {
                unregisterListener.onUnregistered(key);
            }
            return;
        }

        EventStore eventStore = new EventStore();
        try {
            // Without a pdi no request can be built; the key is reported and no retry is
            // scheduled.
            JSONObject pdi = PdiFactory.buildPdi(appId);
            if (pdi == null) {
                if (unregisterListener != null) {
                    unregisterListener.onUnregistered(key); // we cannot try to resend this request
                }
                return;
            }

            JSONObject params = new JSONObject();
            params.put("topic", pushTopic);

            // A non-empty dispatch webhook selects the webhook platform, otherwise google; unlike
            // register, no webhook or token field is sent.
            String webhook = store.getDispatchWebhook();
            if (!TextUtils.isEmpty(webhook)) {
                params.put("platform", "webhook");
            } else {
                params.put("platform", "google");
            }
            if (connectDestination != null) {
                params.put("connect_destination", connectDestination);
            }

            // Offline: a retry is queued and the listener is told at once, with no request made.
            if (!SdkUtils.isNetworkConnected(context)) {
                scheduleUnregisterRetry(context, 300000L, projectNumber, pushTopic, appId, connectDestination);
                if (unregisterListener != null) {
                    unregisterListener.onUnregistered(key); //since we don't have connection, we cannot await for anything
                }
                return;
            }

            HttpResponse httpResponse = eventStore.request("connect/push", "unregister", params, pdi);
            // Only a 200 response with status "unregister completed" removes the stored record,
            // and anything else, including a JSONException such as a missing status, schedules a
            // retry.
            if (httpResponse != null && httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jsonResponse = httpResponse.getJson();
                if (jsonResponse != null && jsonResponse.getString("status").equals("unregister completed")) {
                    // The stored record is removed only on this confirmed path.
                    store.removeKey(key);
                    if (unregisterListener != null) {
                        unregisterListener.onUnregistered(key);
                    }
                    return;
                }
            }
            // Reached by a null response, a non-200 status, null JSON or a different status.
            scheduleUnregisterRetry(context, 300000L, projectNumber, pushTopic, appId, connectDestination);
            if (unregisterListener != null) {
                unregisterListener.onUnregistered(key);
            }
        } catch (JSONException e) {
            // Covers JSONException from building params or from getString on a response without
            // "status".
            scheduleUnregisterRetry(context, 300000L, projectNumber, pushTopic, appId, connectDestination);
            if (unregisterListener != null) {
                unregisterListener.onUnregistered(key);
            }
        }
    }

    /**
     * True while an unregister retry alarm is pending for the key.
     */
    boolean hasStoredRegistration(String key) {
        return store.isAlarmDelayUnregister(key);
    }

    /**
     * Makes one register attempt for the key given to it. The callback always receives push_id,
     * which stays null unless a stored or new registration supplies one.
     */
    private class RegisterTask implements Runnable {
        private final PushCallback callback;
        private final String googleToken;
        private final String projectNumber;
        private final String appId;
        private final String topic;
        private final JSONObject connect_destination;

        RegisterTask(PushCallback callback, String projectNumber, String googleToken, String appId, String topic, JSONObject connect_destination) {
            this.callback = callback;
            this.projectNumber = projectNumber;
            this.googleToken = googleToken;
            this.appId = appId;
            this.topic = topic;
            this.connect_destination = connect_destination;
        }

        @Override
        public void run() {
            String push_id = null;
            String key = buildKey(projectNumber, appId, topic, connect_destination);

            // A pending unregister alarm for this key is cancelled so it cannot undo the new
            // registration. The delay flag is cleared with it.
            if (hasStoredRegistration(key)) {
                // The unregister PendingIntent is rebuilt with the token attached. Extras don't
                // affect matching, so it still cancels the alarm set by scheduleUnregisterRetry.
                cancelPendingAlarm(context, buildPendingIntent(context, projectNumber, topic, appId, googleToken, connect_destination, false));
                store.setAlarmDelayUnregister(key, false);
            }

            // A pending register alarm means a retry is already queued, so nothing is sent and the
            // callback gets null.
            if (!hasCachedRegistration(key)) {
                // An existing "sent" record is reused without contacting the server.
                if (hasRegistration(key)) {
                    push_id = store.getPushId(key);
                } else {
                    EventStore eventStore = new EventStore();
                    try {
                        JSONObject pdi = PdiFactory.buildPdi(appId);
                        // A null pdi skips the request with no record or retry stored, and the
                        // callback gets null.
                        if (pdi != null) {
                            JSONObject params = new JSONObject();
                            params.put("topic", topic);

                            String webhook = store.getDispatchWebhook();
                            if (!TextUtils.isEmpty(webhook)) {
                                params.put("platform", "webhook");
                                // The webhook platform sends the webhook in place of the token and
                                // project number.
                                params.put("dispatch_meta", webhook);
                            } else {
                                params.put("platform", "google");
                                params.put("google_id", googleToken);
                                params.put("project_number", projectNumber);
                            }
                            if (connect_destination != null) {
                                params.put("connect_destination", connect_destination);
                            }

                            // Offline, only the alarm and send flag are stored; no register_delay
                            // record is written.
                            if (!SdkUtils.isNetworkConnected(context)) {
                                scheduleRegisterRetry(context, 300000L, projectNumber, googleToken, topic, appId, connect_destination);
                            } else {
                                HttpResponse httpResponse = eventStore.request("connect/push", "register", params, pdi);
                                JSONObject jsonResponse;
                                // Success needs a 200 status, JSON and the status "registration
                                // completed". A missing "status" or "push_id" throws
                                // JSONException, which is caught below without a retry.
                                if (httpResponse != null && httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK
                                        && (jsonResponse = httpResponse.getJson()) != null
                                        && jsonResponse.getString("status").equals("registration completed")) {
                                    push_id = jsonResponse.getString("push_id");
                                    store.saveRegistration(key, projectNumber, appId, topic, "sent", push_id, connect_destination != null ? connect_destination.toString() : null);
                                } else { // there was a connect error.
                                    // The register_delay record keeps sender, app and topic for
                                    // retryPendingRegistrations, but hasRegistration treats it as
                                    // not registered.
                                    store.saveRegistration(key, projectNumber, appId, topic, "register_delay", null, connect_destination != null ? connect_destination.toString() : null);
                                    scheduleRegisterRetry(context, 300000L, projectNumber, googleToken, topic, appId, connect_destination);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            if (callback != null) {
                callback.onRegistered(push_id);
            }
        }

        /**
         * True while a register retry alarm is pending for the key.
         */
        boolean hasCachedRegistration(String key) {
            return PushRegistrar.this.store.isAlarmSend(key);
        }
    }

    /**
     * Runs unregisterNow on the executor thread, passing its arguments in unregisterNow's order:
     * sender, topic, app id.
     */
    private class UnregisterTask implements Runnable {
        private final String appId;
        private final String topic;
        private final String senderId;
        private final UnregisterCallback callback;
        private final JSONObject connectDestination;

        UnregisterTask(UnregisterCallback callback, String senderId, String topic, String appId, JSONObject connectDestination) {
            this.senderId = senderId;
            this.topic = topic;
            this.appId = appId;
            this.connectDestination = connectDestination;
            this.callback = callback;
        }

        @Override
        public void run() {
            unregisterNow(callback, senderId, topic, appId, connectDestination);
        }
    }
}
