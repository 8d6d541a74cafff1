package app.devices;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.device3.DeviceItem;

import app.box.BoxConnectionManager;
import app.box.ConnectionResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ConnectionViewModel extends ViewModel {

    public static final int MAX_SAMPLES = 8;
    /**
     * 24 h = 86,400,000 ms.
     */
    private static final long TRAFFIC_WINDOW_MS = TimeUnit.HOURS.toMillis(24);

    /* ======================================================================
       PUBLIC READ-ONLY LIVE DATA
       ====================================================================== */

    /** Latest connection result */
    public LiveData<ConnectionResult> getConnectionStatus() {
        return BoxConnectionManager.INSTANCE.getResults();
    }

    /** Connection info for the current box, or `null` if there is none */
    public @Nullable ConnectionResult.ConnectedResult getConnectionInfo() {
        final BoxConnectionManager m = BoxConnectionManager.INSTANCE;
        final DeviceItem currentBox = m.getCurrentBox();
        // A new ConnectedResult is built on every call, pairing the current box with the traffic
        // at that moment.
        return currentBox == null
                ? null
                : new ConnectionResult.ConnectedResult(currentBox, m.getCurrentTraffic());
    }

    /* ======================================================================
       PUSH RESPONSES TO THE UI
       ====================================================================== */

    public void observeConnection(Function1<? super Boolean, Unit> connected) {
        BoxConnectionManager.INSTANCE.observeConnection(it -> {
            // 1) Hand the whole response back to the manager
            BoxConnectionManager.INSTANCE.postResponse(it);
            // 2) Forward the boolean to the caller
            connected.invoke(it.isConnected());
            return Unit.INSTANCE;
        });
    }

    /* ======================================================================
       UTILITIES
       ====================================================================== */

    /**
     * Returns true if the last traffic entry lies **within the last 24h** window.
     */
    public boolean hasRecentTraffic(@NonNull JSONArray traffic) {
        // An empty array, or a last entry that is not a JSON object, counts as no recent traffic.
        if (traffic.length() > 0) {
            final JSONObject last =
                    traffic.optJSONObject(traffic.length() - 1);
            if (last != null) {
                // A missing timestamp reads as 0, so the age equals the current epoch time and the
                // entry falls outside the window.
                final long lastTs = last.optLong("timestamp");
                // The comparison is strict. If the last entry is 1 h old, 3,600,000 < 86,400,000
                // gives true. If it is exactly 24 h old, it gives false.
                return DateTimeUtils.currentTimeMillis() - lastTs < TRAFFIC_WINDOW_MS;
            }
        }
        return false;
    }

    public void disconnect() {
        // Nothing is held by this model; disconnecting only asks the manager to refresh its
        // results.
        BoxConnectionManager.INSTANCE.refreshResults();
    }
}
