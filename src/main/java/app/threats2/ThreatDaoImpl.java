/*
 * Room implementation of ThreatDao over the cached_threats_v2 table. Inserts and deletes run
 * through DBUtil.performBlocking as writable transactions, and the latest-timestamp lookup runs
 * read-only outside a transaction. observeThreatsSince registers its query with the invalidation
 * tracker, so the returned LiveData queries the table again whenever it changes. Each query closes
 * its prepared statement in a finally block, even when reading a row throws.
 */
package app.threats2;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThreatDaoImpl implements ThreatDao {
    private final RoomDatabase __db;
    /**
     * Holds the insert SQL and the binding of one CachedThreat, and is reused by every call to
     * insertThreats.
     */
    private final EntityInsertAdapter<CachedThreat> __insertionAdapterOfCachedThreat;

    public ThreatDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedThreat = new EntityInsertAdapter<CachedThreat>() {
            @Override
            protected String createQuery() {
                // Through nullif(?, 0), an entity with id 0, as ThreatJsonParser produces, is
                // written with a NULL id rather than 0. Under OR ABORT, a constraint conflict
                // fails the statement, and the error propagates out of insertThreats.
                return "INSERT OR ABORT INTO `cached_threats_v2` (`id`,`type`,`deviceId`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final CachedThreat entity) {
                // Parameter indexes 1 to 4 match the column order in the INSERT statement above.
                statement.bindLong(1, entity.getId());
                if (entity.getType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getType());
                }
                if (entity.getDeviceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getDeviceId());
                }
                statement.bindLong(4, entity.getTimestamp());
            }
        };
    }

    /**
     * No type converters are needed, since every column is bound as a long or as text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<Long> insertThreats(final List<CachedThreat> threats) {
        // The whole list is inserted in one transaction, and the result holds one row id per input
        // entity, in input order.
        return DBUtil.performBlocking(__db, false, true, db -> insertInTransaction(threats, db));

    }

    private List insertInTransaction(final List list, final SQLiteConnection db) {
        return this.__insertionAdapterOfCachedThreat.insertAndReturnIdsList(db, list);
    }

    @Override
    public LiveData<List<CachedThreat>> observeThreatsSince(final long since) {
        // The bound since value is inclusive, and rows come back ordered by timestamp, oldest
        // first.
        final String sql = "SELECT * FROM cached_threats_v2 WHERE timestamp >= ? ORDER BY timestamp";
        final String[] tableNames = new String[]{"cached_threats_v2"};
        // The table name tells the tracker which table's changes make the query run again; the
        // query body runs only while the LiveData is active.
        return this.__db.getInvalidationTracker().createLiveData(tableNames, false, db -> {
            final SQLiteStatement _stmt = db.prepare(sql);

            List<CachedThreat> result;
            try {
                _stmt.bindLong(1, since);
                // Columns are located by name once per run, so the column order of SELECT * does
                // not matter, and a missing column throws.
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _cursorIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
                final int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
                final List<CachedThreat> _result = new ArrayList();

                while (_stmt.step()) {
                    final CachedThreat _item = new CachedThreat(_stmt.getLong(_cursorIndexOfId), _stmt.isNull(_cursorIndexOfType) ? null : _stmt.getText(_cursorIndexOfType), _stmt.isNull(_cursorIndexOfDeviceId) ? null : _stmt.getText(_cursorIndexOfDeviceId), _stmt.getLong(_cursorIndexOfTimestamp));
                    _result.add(_item);
                }

                result = _result;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    @Override
    public long getLatestTimestamp() {
        return DBUtil.performBlocking(__db, true, false, db -> {
            final SQLiteStatement _stmt = db.prepare("SELECT timestamp FROM cached_threats_v2 ORDER BY timestamp DESC LIMIT 1");

            long _result;
            try {
                // An empty table yields 0, which callers cannot tell apart from a stored timestamp
                // of 0.
                if (_stmt.step()) {
                    _result = _stmt.getLong(0);
                } else {
                    _result = 0L;
                }
            } finally {
                _stmt.close();
            }

            return _result;
        });
    }

    @Override
    public int deleteOlderThan(final long cutoff) {
        return DBUtil.performBlocking(__db, false, true, db -> {
            // The comparison is strict: with cutoff 1000, a row at 999 is deleted and a row at
            // 1000 is kept.
            final SQLiteStatement _stmt = db.prepare("DELETE FROM cached_threats_v2 WHERE timestamp < ?");

            int _result;
            try {
                _stmt.bindLong(1, cutoff);
                _stmt.step();
                // The change count is read right after the single DELETE step, so it equals the
                // number of rows removed.
                _result = SQLiteConnectionUtil.getTotalChangedRows(db);
            } finally {
                _stmt.close();
            }

            return _result;
        });
    }
}
