package app.connect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The box's Wi-Fi bands written through the cloud settings (connect/settings set_one on
 * network.wifi.&lt;band&gt;.&lt;key&gt; of the box app), for when the box's own task for the
 * change is not available. Bands are written one after the other; the first error ends the run.
 */
public final class BoxSettingsApi {
    private BoxSettingsApi() {
    }

    /** Turns each band of {band: on} on or off. */
    public static void saveSettings(Context context, ResultListener listener, String boxId, JSONObject bands) {
        setBands(context, listener, boxId, bands, "enabled", bands.keys());
    }

    /** Sets whether each band of {band: flag} uses the box's default password. */
    public static void pushSettings(Context context, ResultListener listener, String boxId, JSONObject bands) {
        setBands(context, listener, boxId, bands, "use_default_password", bands.keys());
    }

    private static void setBands(Context context, ResultListener listener, String boxId, JSONObject bands, String key, Iterator<String> names) {
        if (!names.hasNext()) {
            listener.onSuccess(bands);
            return;
        }
        String band = names.next();
        JSONObject params = ConnectPrefs.buildDestination(boxId, "com.lantavia.boxse");
        try {
            params.put("setting_name", "network.wifi." + band + "." + key).put("setting_value", bands.get(band));
        } catch (JSONException e) {
            listener.onError(DataError.genericError());
            return;
        }
        ServiceClient.DEFAULT.requestAsync(context, "connect/settings", "set_one", new ResultListener() {
            @Override
            public void onSuccess(Object output) {
                setBands(context, listener, boxId, bands, key, names);
            }

            @Override
            public void onError(DataError error) {
                listener.onError(error);
            }
        }, params, null);
    }
}
