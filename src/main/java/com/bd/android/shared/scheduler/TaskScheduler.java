/*
 * Schedules one-off and periodic background jobs through WorkManager and records each job's
 * parameters as JSON in a private preferences file. Every job is unique work keyed by its tag plus
 * a ".one_off" or ".periodic" suffix, and the same key names the preference entry, so the
 * preferences act as the record of what is scheduled: enqueuing skips recorded keys unless
 * overwriting, cancelling clears both, and a finished one-off run clears its entry. The worker
 * receives only the key as input data and can read the stored JSON back with getTaskData.
 */
package com.bd.android.shared.scheduler;

import utils.SdkUtils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskScheduler {
    /**
     * Sixty seconds; test mode builds its shortened delays and intervals from it.
     */
    public static final long ONE_MINUTE_SECONDS = TimeUnit.MINUTES.toSeconds(1);
    private static TaskScheduler instance;

    private final Context context;

    private final SharedPreferences taskPrefs;
    private final SharedPreferences workManagerPrefs;

    private final WorkManager workManager;

    private TaskScheduler(Context context) {
        workManager = WorkManager.getInstance(context);
        this.taskPrefs = context.getSharedPreferences("BDTaskScheduler.preferences", Context.MODE_PRIVATE);
        this.workManagerPrefs = context.getSharedPreferences("WorkManager.preferences", Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Checks the preference record, not WorkManager itself, so a job counts as scheduled from the
     * moment it is enqueued here until it is cancelled or its one-off run is reported.
     */
    private boolean isScheduled(final String jobTag) {
        return workManagerPrefs.contains(jobTag);
    }

    private String toJson(final int actionId, final String tagId, final String data,
                          final long intervalSeconds, final long flexSeconds, final boolean requireNetwork) {
        final JSONObject json = new JSONObject();
        try {
            json.put("code", actionId);
            json.put("data", data);
            json.put("action", tagId);
            json.put("interval", intervalSeconds);
            // A flex of -1 marks a one-off job; JSONObject.put with a null value removes the key,
            // so one-off records carry no "flex" entry. Any JSONException makes the method return
            // null.
            json.put("flex", flexSeconds == -1 ? null : flexSeconds);
            json.put("network_required", requireNetwork);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    /**
     * Acts only when the key has a preference record; in that case both the WorkManager unique
     * work and the record are removed.
     */
    private void cancelTask2(final String jobTag) {
        SdkUtils.logDebug("BDTaskScheduler", "cancelTask(..) tag = " + jobTag);
        if (workManagerPrefs.contains(jobTag)) {
            workManager.cancelUniqueWork(jobTag);
            workManagerPrefs.edit().remove(jobTag).apply();
            SdkUtils.logInfo("BDTaskScheduler", "cancelTask(..) tag = " + jobTag + " is contained in prefs");
        }
    }

    /**
     * Lazily creates one shared instance; the context passed on the first call is the one kept,
     * and later arguments are ignored.
     */
    public static TaskScheduler getInstance(final Context context) {
        if (instance == null) {
            instance = new TaskScheduler(context);
        }
        return instance;
    }

    private void enqueueOneOffTask(final int actionId, final String tagId,
                                   final String data, final long delaySeconds,
                                   final boolean requiresNetwork, final boolean overwriteCurrent) {
        SdkUtils.logDebug("BDTaskScheduler", "WorkManager scheduleOneOffTask(..) action = "
                + tagId + " in " + delaySeconds + " seconds ; updateCurrent=" + overwriteCurrent + " networkRequired="+requiresNetwork);

        // For tagId "sync" the key becomes "sync.one_off", which serves as the unique work name,
        // the WorkManager tag, the input data value and the preference key.
        final String jobTag = tagId + ".one_off";

        // Without overwrite, an already recorded job is left as it is and its stored JSON is not
        // rewritten.
        if (isScheduled(jobTag) && !overwriteCurrent) {
            return;
        }

        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(requiresNetwork ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED)
                .setRequiresBatteryNotLow(false)
                .build();

        final Data inputData = new Data.Builder()
                .putString("tag", jobTag)
                .build();

        final OneTimeWorkRequest taskRequest = new OneTimeWorkRequest.Builder(BDTaskWorker.class)
                .addTag(jobTag)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();

        // REPLACE cancels any pending work under the same name and enqueues this request; KEEP
        // leaves existing work in place.
        final ExistingWorkPolicy policy = overwriteCurrent ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP;

        workManager.enqueueUniqueWork(jobTag, policy, taskRequest);

        // Written after enqueuing; the delay goes into the "interval" field and -1 is passed so no
        // flex is saved.
        workManagerPrefs.edit().putString(jobTag, toJson(actionId, tagId, data, delaySeconds, -1, requiresNetwork)).apply();
    }

    private void enqueuePeriodicTask(int actionId, final String tagId,
                                     final String data, final long intervalSeconds,
                                     final long flexSeconds, final boolean requiresNetwork,
                                     final boolean overwriteCurrent) {
        SdkUtils.logDebug("BDTaskScheduler", "WorkManager schedulePeriodicTask(..) action = "
                + tagId + " for period " + intervalSeconds + " seconds ; updateCurrent=" + overwriteCurrent + " networkRequired="+requiresNetwork);

        final String jobTag = tagId + ".periodic";

        if (isScheduled(jobTag) && !overwriteCurrent) {
            return;
        }

        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(requiresNetwork ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED)
                .setRequiresBatteryNotLow(false)
                .build();

        final Data inputData = new Data.Builder()
                .putString("tag", jobTag)
                .build();

        // Both interval and flex are in seconds; WorkManager raises values below its minimums of
        // 15 minutes for the interval and 5 minutes for flex.
        PeriodicWorkRequest periodicTaskRequest = new PeriodicWorkRequest.Builder(BDTaskWorker.class, intervalSeconds, TimeUnit.SECONDS, flexSeconds, TimeUnit.SECONDS)
                .addTag(jobTag)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();


        ExistingPeriodicWorkPolicy policy = overwriteCurrent ? ExistingPeriodicWorkPolicy.REPLACE : ExistingPeriodicWorkPolicy.KEEP;

        workManager.enqueueUniquePeriodicWork(jobTag, policy, periodicTaskRequest);

        workManagerPrefs.edit().putString(jobTag, toJson(actionId, tagId, data, intervalSeconds, flexSeconds, requiresNetwork)).apply();
    }

    public void cancelOneOffTask(final String tagId) {
        cancelTask2(tagId + ".one_off");
    }

    public void cancelPeriodicTask(final String tagId) {
        cancelTask2(tagId + ".periodic");
    }

    /**
     * Takes the full suffixed key, not the bare tagId, and returns the JSON record or null when
     * none is stored.
     */
    String getTaskData(final String tagId) {
        return workManagerPrefs.getString(tagId, null);
    }

    /**
     * Only keys ending in ".one_off" are removed, because a periodic job keeps running and its
     * record keeps isScheduled true; a periodic key does nothing here.
     */
    protected void onOneOffTaskRun(final String tagId) {
        if (tagId.endsWith(".one_off")) {
            workManagerPrefs.edit().remove(tagId).apply();
        }
    }

    public synchronized void scheduleOneOffTask2(int actionId, final String tagId,
                                                 final String data, long delaySeconds,
                                                 final boolean requiresNetwork, final boolean overwriteCurrent) {
        // In test mode any requested delay is replaced by ONE_MINUTE_SECONDS, so a 3600-second
        // request runs after 60 seconds.
        if (SdkUtils.isTestMode()) {
            delaySeconds = ONE_MINUTE_SECONDS;
        }
        enqueueOneOffTask(actionId, tagId, data, delaySeconds, requiresNetwork, overwriteCurrent);

    }

    /**
     * Adjust interval to 15 minutes and flex 8 minutes in test mode.
     */
    public synchronized void schedulePeriodicTaskWithDefaults(final int actionId, final String tagId,
                                                             final String data, long intervalSeconds,
                                                             long flexSeconds, final boolean requiresNetwork,
                                                             final boolean overwriteCurrent) {
        // For example, an 86400-second interval with 3600-second flex becomes 900 and 480 seconds.
        if (SdkUtils.isTestMode()) {
            intervalSeconds = 15 * ONE_MINUTE_SECONDS;
            flexSeconds = 8 * ONE_MINUTE_SECONDS;
        }
        enqueuePeriodicTask(actionId, tagId, data, intervalSeconds, flexSeconds, requiresNetwork, overwriteCurrent);
    }

    public synchronized void schedulePeriodicTask2(int actionId, final String tagId,
                                          final String data, final long intervalSeconds,
                                          final long flexSeconds, final boolean requiresNetwork,
                                          final boolean overwriteCurrent) {
        // Unlike schedulePeriodicTaskWithDefaults, passes the interval and flex through unchanged
        // even in test mode.
        enqueuePeriodicTask(actionId, tagId, data, intervalSeconds, flexSeconds, requiresNetwork, overwriteCurrent);
    }
}
