/*
 * Reacts to a broadcast carrying Intent.EXTRA_CHOSEN_COMPONENT, which Android's chooser fills in
 * with the picked target, by posting an AppSharedEvent on the default EventBus; a null intent or
 * missing extra posts nothing.
 */
package com.lantavia.centralmgmt.fragments.install;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;


public final class ShareBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName = intent != null ? (ComponentName) intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) : null;
        if (componentName != null) {
            EventBus.getDefault().post(new AppSharedEvent());
        }
    }
}
