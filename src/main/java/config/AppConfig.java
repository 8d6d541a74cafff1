/*
 * Reads from the default FirebaseRemoteConfig instance on every call, so a key with no value gives
 * that library's defaults (false or an empty string).
 */
package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote-config values by key.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public static String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
