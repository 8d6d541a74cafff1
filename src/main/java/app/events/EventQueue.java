package app.events;

import app.db.EventDao;

/** The queue of Karma events waiting in the events table for the next sync. */
public class EventQueue {
    private final EventDao dao;

    public EventQueue(EventDao dao) {
        this.dao = dao;
    }
}
