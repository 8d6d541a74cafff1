// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by the
// registry): answers each key from the app's resource of the same name (a bool or a string), the
// in-app defaults a build ships; a key without such a resource reads false or "".
package com.google.firebase.remoteconfig;

import android.content.Context;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Context context;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new FirebaseRemoteConfig(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private int resId(String key, String type) {
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }

    public boolean getBoolean(String key) {
        int id = resId(key, "bool");
        return id != 0 && context.getResources().getBoolean(id);
    }

    public String getString(String key) {
        int id = resId(key, "string");
        return id != 0 ? context.getString(id) : "";
    }
}
