/*
 * Holds one Karma event row. Name, time and the optional payload are fixed at construction, while
 * the public id stays 0 until the DAO sets it from a read row, and an id of 0 is inserted as NULL.
 */
package app.db;

/** One stored Karma event: a row of the Events table. */
public class EventEntity {
    public long id;
    private final String name;
    private final long timestamp;
    private final String payload;

    public EventEntity(String name, long timestamp, String payload) {
        this.name = name;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "EventEntity{name=" + name + ", timestamp=" + timestamp + ", payload=" + payload + "}";
    }
}
