package com.lantavia.centralmgmt.fragments.install;

import O8.c_2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import events.NotificationStore;

public final class ShareBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only an intent that carries EXTRA_CHOSEN_COMPONENT posts the event. A null intent, or
        // one without a chosen component, does nothing.
        ComponentName componentName = intent != null ? (ComponentName) intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) : null;
        if (componentName != null) {
            c_2.c().o(new NotificationStore());
        }
    }
}
