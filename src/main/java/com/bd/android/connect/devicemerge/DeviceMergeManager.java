/*
 * Keeps one merge manager per process and sends the merge request when asked. init must run before
 * getInstance, which returns null until then. trigger decides whether a request is due from three
 * inputs: the force argument, the retrying flag and a per-appId success flag in SharedPreferences.
 * retryMerge runs merge on a new thread. merge records success, or books a retry task, and then
 * posts a DeviceMergeEvent on the default EventBus either way.
 */
package com.bd.android.connect.devicemerge;

import android.content.Context;
import android.content.SharedPreferences;

import com.bd.android.shared.scheduler.TaskScheduler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.PdiFactory;
import devicemerge.DeviceMergeEvent;
import network.EventStore;
import network.HttpResponse;
import utils.SdkUtils;

/**
 * Asks the cloud to merge this device's duplicate registrations (connect/connect_mgmt
 * merge_devices) once per app. A failed request is retried an hour later, and a daily check marks
 * the merge as due again; both arrive through DeviceMergerRetryReceiver.
 */
public final class DeviceMergeManager {
    /**
     * Action of both the daily task and the one-off retry task; the periodic_check field of the
     * payload tells them apart.
     */
    public static final String RETRY_ACTION = "com.bd.connect.devicemerge.action.RETRY";
    public static final Companion companion = new Companion();
    /**
     * Null until init runs; it is written only inside the synchronized Companion.init.
     */
    private static DeviceMergeManager instance;

    private final Context context;
    private final String appId;
    private final SharedPreferences prefs;
    /**
     * Volatile because the merge thread clears it while other threads read it in trigger.
     */
    private volatile boolean retrying;

    public static final class Companion {
        private Companion() {
        }

        public boolean isInitialized() {
            return instance != null;
        }

        /**
         * Synchronized so concurrent first calls create one instance. Once an instance exists,
         * later calls are ignored, including their appId.
         */
        public synchronized void init(Context context, String appId) {
            if (instance == null) {
                instance = new DeviceMergeManager(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
            }
        }

        public DeviceMergeManager getInstance() {
            return instance;
        }
    }

    private DeviceMergeManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.prefs = context.getSharedPreferences("connect.device_merge", Context.MODE_PRIVATE);
        // Booked on every construction, with payload periodic_check true and an interval of 86400
        // seconds (one day).
        TaskScheduler.getInstance(context).schedulePeriodicTaskWithDefaults(0, RETRY_ACTION,
                payload(true), 86400, 3600, true, false);
    }

    public static void init(Context context, String appId) {
        companion.init(context, appId);
    }

    public static DeviceMergeManager getInstance() {
        return companion.getInstance();
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    /** Sends the merge request unless it has already succeeded and no retry is due. */
    public void trigger(boolean force) {
        // Example: the success flag is stored and force and retrying are both false, so nothing is
        // sent; any one of the three conditions set sends the request.
        if (force || retrying || !prefs.getBoolean(appId, false)) {
            retryMerge();
        }
    }

    /** Sends the merge request now, off the calling thread. */
    public void retryMerge() {
        new Thread(this::merge, "DeviceMerge").start();
    }

    private void merge() {
        JSONObject pdi = PdiFactory.buildPdi(appId);
        // Without a PDI nothing is sent, no retry is booked and no event is posted.
        if (pdi == null) {
            return;
        }
        HttpResponse response = new EventStore().request("connect/connect_mgmt", "merge_devices", new JSONObject(), pdi);
        // A null response, a status other than 200 or a missing JSON body all count as failure.
        boolean ok = response != null && response.getStatusCode() == 200 && response.getJson() != null;
        if (ok) {
            // The success flag is stored under the appId key, so later trigger calls with force
            // and retrying both false send nothing.
            prefs.edit().putBoolean(appId, true).apply();
            retrying = false;
        } else {
            // One-off retry 3600 seconds later, with periodic_check false in its payload.
            TaskScheduler.getInstance(context).scheduleOneOffTask2(0, RETRY_ACTION, payload(false), 3600, true, true);
        }
        SdkUtils.logInfo("DeviceMergeManager", "merge_devices " + (ok ? "success" : "failed"));
        // The error code is sent only when the request failed and a response exists; it is null on
        // success and when there was no response.
        EventBus.getDefault().post(new DeviceMergeEvent(ok ? "success" : "failed",
                ok ? null : response == null ? null : response.getErrorCode()));
    }

    private String payload(boolean periodicCheck) {
        try {
            return new JSONObject().put("app_id", appId).put("periodic_check", periodicCheck).toString();
        } catch (JSONException e) {
            // On a JSON error the task payload is null.
            return null;
        }
    }
}
