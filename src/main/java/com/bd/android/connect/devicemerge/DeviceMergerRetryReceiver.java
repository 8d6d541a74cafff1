/*
 * Handles a broadcast whose "payload" extra is JSON with an app id. It initializes the device
 * merge manager for that app if needed, asks it to retry the merge unless the payload marks a
 * periodic check, and then flags it as retrying. A missing payload or bad JSON is logged and
 * dropped.
 */
package com.bd.android.connect.devicemerge;

import utils.SdkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceMergerRetryReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        String payload = extras == null ? null : extras.getString("payload");
        if (payload == null) {
            SdkUtils.logError("DeviceMergerRetryReceiver", "onReceive payload is null");
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            String appId = json.getString("app_id");
            DeviceMergeManager.Companion managerCompanion = DeviceMergeManager.companion;
            // An instance that already exists is kept as it is, even if the payload names another
            // app id.
            if (!managerCompanion.isInitialized()) {
                managerCompanion.init(context, appId);
            }
            DeviceMergeManager instance = managerCompanion.getInstance();
            // periodic_check defaults to false, so a payload without it triggers retryMerge;
            // setRetrying(true) runs in both cases.
            if (!json.optBoolean("periodic_check", false)) {
                instance.retryMerge();
            }
            instance.setRetrying(true);
            SdkUtils.logInfo("DeviceMergerRetryReceiver", "Sent device duplication retry request");
        } catch (JSONException e) {
            SdkUtils.logError("DeviceMergerRetryReceiver", "onReceive Payload Error " + e.getMessage());
        }
    }
}
