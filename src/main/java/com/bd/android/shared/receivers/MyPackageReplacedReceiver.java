/*
 * Broadcast receiver that only writes a log line when the system reports that this app's own
 * package was replaced, such as after an update; any other action is ignored.
 */
package com.bd.android.shared.receivers;

import utils.SdkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MyPackageReplacedReceiver extends BroadcastReceiver {

    @java.lang.Override()
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {
            SdkUtils.log("PkgReplaced", "My package was replaced!");
        }
    }
}
