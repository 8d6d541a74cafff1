/*
 * Room database for tracked events, stored in KarmaEvents.db and kept as one process-wide
 * instance. Companion.initialize must run before Companion.getDatabase, which fails its null check
 * if no instance has been built.
 */
package com.lantavia.karma.cache;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.db.EventDao;

import android.content.Context;

public abstract class EventsDB extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    /**
     * Marked volatile so a thread that sees a non-null value also sees the fully built database.
     */
    private static volatile EventsDB instance;

    public abstract EventDao getEventDao();

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final EventsDB getDatabase() {
            EventsDB instance = EventsDB.getInstance();
            // Throws if initialize was never called, rather than returning null.
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        private Companion() {
        }

        public final void initialize(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (EventsDB.getInstance() == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two databases.
                synchronized (Reflection.getOrCreateKotlinClass(EventsDB.class)) {
                    if (EventsDB.getInstance() == null) {
                        // The application context is used so the database does not hold on to the
                        // caller's Activity or Service.
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        EventsDB.setInstance((EventsDB) Room.databaseBuilder(applicationContext, EventsDB.class, "KarmaEvents.db").build());
                    }
                }
            }
        }
    }

    public static final EventsDB getInstance() {
        return instance;
    }

    public static final void setInstance(EventsDB eventsDB) {
        instance = eventsDB;
    }
}
