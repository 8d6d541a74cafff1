package app.optimize;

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
}
