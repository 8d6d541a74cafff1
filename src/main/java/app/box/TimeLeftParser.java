package app.box;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Reads the remaining time from a box status payload.
 */
public final class TimeLeftParser {

    public static final TimeLeftParser INSTANCE = new TimeLeftParser();

    private TimeLeftParser() {
        // No-op.
    }

    /**
     * Pulls the {@code time_left} field from the payload or returns 0 if missing.
     */
    public long parseTimeLeft(JSONObject rawData) {
        Intrinsics.checkNotNullParameter(rawData, "rawData");
        // A missing or unparsable value gives 0. A fractional value is truncated toward zero, so
        // 12.9 becomes 12.
        if (rawData.has("time_left")) {
            return (long) rawData.optDouble("time_left", 0.0d);
        }
        return 0L;
    }
}
