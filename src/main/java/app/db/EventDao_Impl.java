/*
 * Stores, deletes and reads Karma event rows of the Events table through a RoomDatabase. The
 * constructor builds a reusable insert adapter and a shared delete statement once. Insert and
 * delete each run inside their own transaction, while getEventsBefore builds a pooled query on
 * each call and maps every row back into an EventEntity, setting its id field afterwards.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room implementation of EventDao over the Events table of EventsDB. */
public final class EventDao_Impl extends EventDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<EventEntity> insertAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public EventDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<EventEntity>(db) {
            @Override
            protected String createQuery() {
                // INSERT OR ABORT makes a row that breaks a table constraint fail with an
                // exception rather than replace the stored row. nullif(?, 0) binds an entity whose
                // id is still 0 as NULL, leaving the id to the table, while any other id, say 7,
                // is written as 7.
                return "INSERT OR ABORT INTO `Events` (`event_name`,`event_time`,`extra_data`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, EventEntity entity) {
                statement.bindString(1, entity.getName());
                statement.bindLong(2, entity.getTimestamp());
                // A null payload has to go through bindNull, and the read path maps a NULL
                // extra_data back to null.
                if (entity.getPayload() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPayload());
                }
                statement.bindLong(4, entity.id);
            }
        };
        // The delete statement is compiled once and shared. acquire hands it out and release must
        // give it back, which delete does in a finally block.
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM Events WHERE event_name = ? AND event_time = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(EventEntity event) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertAdapter.insert(event);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(String name, long time) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindString(1, name);
        statement.bindLong(2, time);
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            deleteStatement.release(statement);
        }
    }

    @Override
    public List<EventEntity> getEventsBefore(long time) {
        // The comparison is strict, so an event stamped exactly at time is left out. Rows with
        // equal event_time come back in no set order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Events WHERE event_time < ? ORDER BY event_time", 1);
        query.bindLong(1, time);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_time");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra_data");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            List<EventEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EventEntity entity = new EventEntity(cursor.getString(nameIndex), cursor.getLong(timeIndex),
                        cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                // The constructor takes no id, so the stored id is put into the field after the
                // entity is built.
                entity.id = cursor.getLong(idIndex);
                result.add(entity);
            }
            return result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping a row throws.
            cursor.close();
            query.release();
        }
    }
}
