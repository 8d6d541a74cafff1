/*
 * Room implementation of EventsDB for a single Events table at schema version 1. On first open it
 * creates the table and Room's master table, and on each open it checks that the Events columns
 * still match the expected layout. It lazily creates one EventDao bound to this database and
 * notifies registered callbacks on create, open and destructive migration. No migrations or
 * auto-migrations are supplied.
 */
package com.lantavia.karma.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.InvalidationTracker;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import app.db.EventDao;
import app.db.EventDao_Impl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventsDB_Impl extends EventsDB {
    /**
     * Written only under the lock in getEventDao; volatile lets the unlocked fast path see a fully
     * constructed object.
     */
    private volatile EventDao _eventDao;

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public EventDao getEventDao() {
        EventDao eventDao;
        // Fast path without locking. The check is repeated inside synchronized so that concurrent
        // first calls still create only one EventDao_Impl.
        if (this._eventDao != null) {
            return this._eventDao;
        }
        synchronized (this) {
            if (this._eventDao == null) {
                this._eventDao = new EventDao_Impl(this);
            }
            eventDao = this._eventDao;
        }
        return eventDao;
    }

    @Override
    public void clearAllTables() {
        // Deletes all rows from Events. The false flag tells Room the schema has no foreign keys
        // to defer.
        performClear(false, "Events");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Invalidation is tracked for the Events table alone, with no shadow or view tables, so
        // observers of Events are notified after writes to it.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Events");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 1 passed to the delegate is the schema version the open helper compares with the
        // version stored in the database file.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Because id is AUTOINCREMENT, ids keep increasing and ids of deleted rows are not
                // reused. extra_data is the only nullable column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Events` (`event_name` TEXT NOT NULL, `event_time` INTEGER NOT NULL, `extra_data` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here is the same string passed as the first hash to
                // RoomOpenHelper, which compares the two on later opens to detect a schema
                // mismatch.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb77e38cbbe6caf14c3a28d789cb4cde')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Events`");
                // Callbacks learn of a destructive migration only after the Events table has been
                // dropped.
                if (EventsDB_Impl.this.mCallbacks != null) {
                    int size = EventsDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EventsDB_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (EventsDB_Impl.this.mCallbacks != null) {
                    int size = EventsDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EventsDB_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The open database is stored and the invalidation tracker initialised before the
                // user onOpen callbacks run.
                EventsDB_Impl.this.mDatabase = supportSQLiteDatabase;
                EventsDB_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (EventsDB_Impl.this.mCallbacks != null) {
                    int size = EventsDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EventsDB_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS sync triggers after a migration; this schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected columns, each with name, type, not-null flag and primary-key position;
                // id is position 1 and the others are 0.
                HashMap hashMap = new HashMap(4);
                hashMap.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0, null, 1));
                hashMap.put("event_time", new TableInfo.Column("event_time", "INTEGER", true, 0, null, 1));
                hashMap.put("extra_data", new TableInfo.Column("extra_data", "TEXT", false, 0, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                TableInfo tableInfo = new TableInfo("Events", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfo2 = TableInfo.read(supportSQLiteDatabase, "Events");
                // Any difference from the actual table's columns, foreign keys or indices fails
                // validation, and the message lists both layouts.
                if (!tableInfo.equals(tableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "Events(com.lantavia.karma.cache.Event).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo2);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "eb77e38cbbe6caf14c3a28d789cb4cde", "069a04e269396924f2f9ef0da2df0537");
        // The platform open helper is built with the configured name and this RoomOpenHelper as
        // its callback, so creation, upgrade and open all pass through the delegate above.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Returns an empty list because no automatic migrations exist for this database.
        return Arrays.asList(new Migration[0]);
    }
}
