/*
 * Shared access to the "bd.central" SharedPreferences file through a lazily made single instance.
 * A failure in getSharedPreferences is only printed and leaves prefs null. Then every read returns
 * its default and every write is silently ignored. Plain getters take their defaults from the
 * defaults map, while the WithDefault variants take them from the caller. Writes use apply, so
 * they are committed in the background.
 */
package app.common2;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantavia.centralmgmt.GlobalApp;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {

    private static final String PREFS_NAME = "bd.central";


    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PrefsStore instance;
    private SharedPreferences prefs;
    private final Map<String, Object> defaults = createDefaults();

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore(PREFS_NAME);
        }
        return instance;
    }

    /**
     * Public, so other names give separate stores that share nothing with the singleton; it needs
     * GlobalApp's context to be available.
     */
    public PrefsStore(String name) {
        Context context = GlobalApp.getAppContext().getApplicationContext();

        try {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Defaults used by the plain getters; a key missing here falls back to false, 0 or "".
     */
    private Map<String, Object> createDefaults() {
        Map<String, Object> map = new HashMap<>();

        String PREF_FIRST_TEST_EXAMPLE = "pref.first.test.example";
        map.put(PREF_FIRST_TEST_EXAMPLE, false);

        return map;
    }

    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    /**
     * The map default counts only if it is a Boolean; for "pref.first.test.example" it is false,
     * and any unknown key also yields false.
     */
    public boolean getBoolean(String key) {
        boolean defValue = defaults.containsKey(key) && defaults.get(key) instanceof Boolean ?
                (boolean) defaults.get(key) : false;

        if (prefs == null) {
            return defValue;
        }

        return prefs.getBoolean(key, defValue);
    }

    public boolean getBooleanWithDefault(String key, boolean defValue) {
        if (prefs == null) {
            return defValue;
        } else {
            return prefs.getBoolean(key, defValue);
        }
    }


    public int getInt(String key, int defValue) {
        if (prefs == null) {
            return defValue;
        } else {
            return prefs.getInt(key, defValue);
        }
    }

    /**
     * As with getBoolean, the map value is used only if it is a Long, otherwise the default is 0.
     */
    public Long getLong(String key) {
        Long defValue = defaults.containsKey(key) && defaults.get(key) instanceof Long ?
                (Long) defaults.get(key) : 0;

        if (prefs == null) {
            return defValue;
        } else {
            return prefs.getLong(key, defValue);
        }
    }

    public Long getLongWithDefault(String key, long defValue) {
        if (prefs == null) {
            return defValue;
        } else {
            return prefs.getLong(key, defValue);
        }
    }

    public static final String PREF_NOTIFICATIONS = "pref.key.settings.notifications";

    /**
     * Yields true when prefs is missing or the key was never written, matching
     * isNotificationsEnabled.
     */
    public boolean areNotificationsEnabled() {
        return prefs == null || prefs.getBoolean(PREF_NOTIFICATIONS, true);
    }

    public String getString(String key) {
        // A key in the map must hold a String, because its value is cast directly.
        String defValue = defaults.containsKey(key) ? (String) defaults.get(key) : "";

        if (prefs == null) {
            return defValue;
        } else {
            return prefs.getString(key, defValue);
        }
    }

    public String getStringWithDefault(String key, String defValue) {
        if (prefs == null) {
            return defValue;
        } else {
            return prefs.getString(key, defValue);
        }
    }

    /**
     * Removing a key makes later reads fall back to their defaults.
     */
    public void remove(String key) {
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();

    }

    public void putLong(String key, Long value) {
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();

    }

    public boolean isNotificationsEnabled() {
        return getBooleanWithDefault(PREF_NOTIFICATIONS, true);
    }

    public void setNotificationsEnabled(boolean setEnabled) {
        putBoolean(PREF_NOTIFICATIONS, setEnabled);
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }


}
