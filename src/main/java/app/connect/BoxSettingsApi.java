package app.connect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes box settings through the cloud (connect/settings set_one), one request for each top-level
 * key of the given settings, with the box as the destination. The listener hears the first error,
 * or one success once every key is written.
 */
public final class BoxSettingsApi {
    private BoxSettingsApi() {
    }

    public static void saveSettings(Context context, ResultListener listener, String deviceId, JSONObject settings) {
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            names.add(keys.next());
        }
        setNext(context, listener, deviceId, settings, names, 0);
    }

    /** Sends the settings as saveSettings does; the callers use it for the default-password reset. */
    public static void pushSettings(Context context, ResultListener listener, String deviceId, JSONObject settings) {
        saveSettings(context, listener, deviceId, settings);
    }

    private static void setNext(Context context, ResultListener listener, String deviceId, JSONObject settings,
                                List<String> names, int index) {
        if (index == names.size()) {
            listener.onSuccess(null);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("connect_destination", ConnectPrefs.buildDestination(deviceId, null));
            params.put("setting_name", names.get(index));
            params.put("setting_value", settings.get(names.get(index)));
            ServiceClient.DEFAULT.requestAsync(context, "connect/settings", "set_one", new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    setNext(context, listener, deviceId, settings, names, index + 1);
                }

                @Override
                public void onError(DataError error) {
                    listener.onError(error);
                }
            }, params, null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
