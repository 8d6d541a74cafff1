/*
 * Maps CachedBrowsingInfo objects to rows of cached_browsing_day through Room. insertAll and
 * deleteAll block the caller on a writable connection inside a transaction. getAll returns
 * LiveData whose query runs again whenever the invalidation tracker flags that table, so rows
 * written or cleared by the other two methods reach observers without further calls. The insert
 * adapter built in the constructor holds the SQL and the parameter binding that insertAll reuses.
 */
package app.data.subscription;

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

public final class BrowsingDaoImpl implements BrowsingDao {
  private final RoomDatabase database;

  private final EntityInsertAdapter<CachedBrowsingInfo> insertionAdapter;

  public BrowsingDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertAdapter<CachedBrowsingInfo>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so entities built with id 0, as the
        // parser makes them, don't set their own id; INSERT OR ABORT makes a constraint conflict
        // fail the statement.
        return "INSERT OR ABORT INTO `cached_browsing_day` (`id`,`date`,`hour`,`scanned`,`blocked`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final CachedBrowsingInfo entity) {
        // Positions 1 to 5 follow the column order in createQuery, so the two must change
        // together.
        statement.bindLong(1, entity.getId());
        if (entity.getDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDate());
        }
        statement.bindLong(3, entity.getHour());
        statement.bindLong(4, entity.getScanned());
        statement.bindLong(5, entity.getBlocked());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns one row id per entity, in list order.
   */
  private List insertInTransaction(final List entities, SQLiteConnection _db) {
    return insertionAdapter.insertAndReturnIdsList(_db, entities);

  }

  @Override
  public List<Long> insertAll(final List<CachedBrowsingInfo> browsingInfos) {
    // The whole batch runs in one transaction, so one failing row aborts all of it.
    return DBUtil.performBlocking(database, false, true, (_db) -> { return insertInTransaction(browsingInfos, _db);
    });
  }

  @Override
  public int deleteAll() {
    return (int) DBUtil.performBlocking(database, false, true, (_db) -> {
        final SQLiteStatement _stmt = _db.prepare("DELETE FROM cached_browsing_day");
        try {
          _stmt.step();
          // Gives the number of rows this DELETE removed, which is 0 for an empty table.
          return SQLiteConnectionUtil.getTotalChangedRows(_db);
        } finally {
          _stmt.close();
        }
      }
    );
  }

  @Override
  public LiveData<List<CachedBrowsingInfo>> getAll() {
    final String _sql = "SELECT * FROM cached_browsing_day";

    // Runs when the LiveData is observed, and again after each change to cached_browsing_day.
    return database.getInvalidationTracker().createLiveData(new String[]{"cached_browsing_day"},
        false, (_db) -> {
          final SQLiteStatement _stmt = _db.prepare(_sql);
          try {
            // Columns are looked up by name once, before the loop, so the order in which SELECT *
            // returns them doesn't matter; a missing column throws.
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
            final int _cursorIndexOfHour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hour");
            final int _cursorIndexOfScanned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scanned");
            final int _cursorIndexOfBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blocked");
            final List<CachedBrowsingInfo> _result = new ArrayList<CachedBrowsingInfo>();
            // step() returns false after the last row, so an empty table yields an empty list
            // rather than null.
            while (_stmt.step()) {
              final long _tmpId;
              _tmpId = _stmt.getLong(_cursorIndexOfId);
              final String _tmpDate;
              if (_stmt.isNull(_cursorIndexOfDate)) {
                _tmpDate = null;
              } else {
                _tmpDate = _stmt.getText(_cursorIndexOfDate);
              }
              final int _tmpHour;
              _tmpHour = (int) (_stmt.getLong(_cursorIndexOfHour));
              final long _tmpScanned;
              _tmpScanned = _stmt.getLong(_cursorIndexOfScanned);
              final long _tmpBlocked;
              _tmpBlocked = _stmt.getLong(_cursorIndexOfBlocked);
              _result.add(new CachedBrowsingInfo(_tmpId, _tmpDate, _tmpHour, _tmpScanned, _tmpBlocked));
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });

  }
}
