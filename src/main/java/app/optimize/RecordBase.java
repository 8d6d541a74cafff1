package app.optimize;

import app.common2.TimeUtils;

/**
 * Common base of the task reports a device keeps: the time the report was made.
 */
public abstract class RecordBase {
    private final long timestamp;

    protected RecordBase(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * When the report was made, as the report cards show it: day, month, year and time.
     */
    public final String getDescription() {
        return TimeUtils.formatDateTime(timestamp);
    }
}
