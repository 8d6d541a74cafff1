// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served by the
// registry): a token of this install, and in-process delivery of a push to the app's messaging
// service (the service declared for com.google.firebase.MESSAGING_EVENT in the manifest).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    /** Delivers one push with the given data to every messaging service of the app. */
    public static void deliver(Context context, Map<String, String> data) throws ReflectiveOperationException {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            FirebaseMessagingService service = (FirebaseMessagingService)
                    Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            service.attach(context.getApplicationContext());
            service.onMessageReceived(new RemoteMessage(bundle));
        }
    }
}
