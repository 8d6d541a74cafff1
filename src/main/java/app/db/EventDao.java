package app.db;

import java.util.List;

/** Access to the stored Karma events. */
public abstract class EventDao {
    public abstract void insert(EventEntity event);

    public abstract void delete(String name, long time);

    /** The events stored before the given time, oldest first. */
    public abstract List<EventEntity> getEventsBefore(long time);
}
