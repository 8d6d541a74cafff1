/*
 * Runs scheduled Network Manager tasks by turning each task's stored JSON config into a broadcast
 * within this app's package. onInitializeTasks has TaskScheduler restore its tasks; onRunTask
 * looks up the config by tag, removes the task, then copies "action", "code" and "data" into an
 * Intent.
 */
package com.bd.android.shared.scheduler;

import android.content.Context;
import android.content.Intent;

import com.bd.android.shared.DebugLog;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BDTaskService extends GcmTaskService {
    private static final String TAG = BDTaskService.class.getSimpleName();

    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
        TaskScheduler.getInstance(getApplicationContext()).restoreTasks();
    }

    @Override
    public int onRunTask(TaskParams taskParams) {

        Context context = getApplicationContext();

        // With no context the run still reports success (0), not failure (2).
        if(context == null)
            return 0;

        String tag = taskParams.getTag();
        DebugLog.log(TAG, "onRunTask(..) tag = " + tag);

        if (tag == null) {
            // bad params, no task can be run for a null tag
            return 2;
        }

        String jsonConf = TaskScheduler.getInstance(context).getTaskConfig(tag);
        // The task is removed before its config is checked, so a tag with no config is dropped,
        // not kept.
        TaskScheduler.getInstance(context).removeTask(tag);

        if (jsonConf == null) {
            // bad params, no task can be run for a null json configuration
            return 2;
        }

        Intent itt = new Intent();

        // Each getJsonValue call reparses the config, and malformed JSON yields null here, ending
        // with failure code 2.
        String action = (String) getJsonValue("action", jsonConf);

        if(action == null)
            return 2;

        itt.setAction(action);
        itt.setPackage(context.getPackageName());

        Object code = getJsonValue("code", jsonConf);
        if(code != null)
            itt.putExtra("request_code", (int) code);

        String param = (String) getJsonValue("data", jsonConf);
        if(param != null)
            itt.putExtra("payload", param);


        context.sendBroadcast(itt);
        DebugLog.log(TAG, "sendBroadcast(..) tag = " + tag);

        return 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Returns null both for an absent key and for unparseable JSON, so callers cannot tell them
     * apart.
     */
    private Object getJsonValue(String key, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return json.opt(key);
        } catch (JSONException e) {
            DebugLog.log(TAG, "getValue(..) " + e.getMessage());
        }
        return null;
    }
}
