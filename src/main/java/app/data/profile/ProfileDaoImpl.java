/*
 * Reads and writes CachedProfile rows in the cached_profiles table through a RoomDatabase. Every
 * public method hands a lambda to DBUtil.performBlocking, which supplies a SQLiteConnection. Reads
 * pass (true, false), which Room takes as read-only with no transaction, and writes pass (false,
 * true), a writable connection inside a transaction. Single insert, bulk insert and delete go
 * through entity adapters built once in the constructor, reached via private helpers. Queries, the
 * status update and clear prepare, bind, step and close their own statement.
 */
package app.data.profile;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.cache.CachedProfile;



import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProfileDaoImpl implements ProfileDao {
  private final RoomDatabase database;

  /**
   * INSERT OR REPLACE means a row that clashes with an existing one on a unique key replaces it
   * instead of failing.
   */
  private final EntityInsertAdapter<CachedProfile> insertAdapter;

  private final EntityDeleteOrUpdateAdapter<CachedProfile> deleteAdapter;

  private final EntityDeleteOrUpdateAdapter<CachedProfile> updateAdapter;

  public ProfileDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertAdapter<CachedProfile>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `cached_profiles` (`id`,`content`,`parentalStatus`,`timestamp`) VALUES (?,?,?,?)";
      }

      // Parameter indexes are 1-based and follow the column list in the query; each nullable text
      // column binds NULL when its getter returns null.
      protected void bind(SQLiteStatement stmt, CachedProfile value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindText(1, value.getId());
        }

        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.getContent());
        }

        if (value.getParentalStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, value.getParentalStatus());
        }

        // Timestamp is a primitive long, so it needs no null branch.
        stmt.bindLong(4, value.getTimestamp());
      }
    };
    this.deleteAdapter = new EntityDeleteOrUpdateAdapter<CachedProfile>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `cached_profiles` WHERE `id` = ?";
      }

      // Only the id is bound, so no other field of the given profile affects which row is deleted.
      protected void bind(SQLiteStatement stmt, CachedProfile value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindText(1, value.getId());
        }
      }
    };
    this.updateAdapter = new EntityDeleteOrUpdateAdapter<CachedProfile>() {
      @Override
      protected String createQuery() {
        // Rewrites every column of the row found by its id; OR ABORT makes a constraint clash fail
        // the statement.
        return "UPDATE OR ABORT `cached_profiles` SET `id` = ?,`content` = ?,`parentalStatus` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      protected void bind(SQLiteStatement stmt, CachedProfile value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindText(1, value.getId());
        }

        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.getContent());
        }

        if (value.getParentalStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, value.getParentalStatus());
        }

        stmt.bindLong(4, value.getTimestamp());
        // The fifth parameter is the WHERE key, bound from the same id, so the row is matched on
        // the id it is being set to.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, value.getId());
        }
      }
    };
  }

  /**
   * Reports no type converters; every column maps directly to text or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int deleteProfile(CachedProfile profile) {
    // Returns the number of rows the adapter deleted: 1 when a row has the profile's id, 0 when
    // none does.
    return DBUtil.performBlocking(this.database, false, true, _connection -> this.deleteInTransaction(profile, _connection));
  }

  @Override
  public List<CachedProfile> getAllProfiles() {
    return DBUtil.performBlocking(this.database, true, false, _connection -> {
      // SELECT * leaves column order to the table, so each index is looked up by name, and a
      // missing column throws.
      SQLiteStatement _stmt = _connection.prepare("SELECT * FROM cached_profiles");
      try {
        int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        int _cursorIndexOfParentalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentalStatus");
        int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        List<CachedProfile> _result = new ArrayList<CachedProfile>();
        // Each step moves to the next row and returns false after the last, so an empty table
        // yields an empty list.
        while (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cursorIndexOfId);
          }
          final String _tmpContent;
          if (_stmt.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = _stmt.getText(_cursorIndexOfContent);
          }
          final String _tmpParentalStatus;
          if (_stmt.isNull(_cursorIndexOfParentalStatus)) {
            _tmpParentalStatus = null;
          } else {
            _tmpParentalStatus = _stmt.getText(_cursorIndexOfParentalStatus);
          }
          // Timestamp is read without a null check; SQLite reads a NULL integer as 0.
          final long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
          _result.add(new CachedProfile(_tmpId, _tmpContent, _tmpParentalStatus, _tmpTimestamp));
        }

        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateParentalStatus(String id, String parentalStatus, long timestamp) {
    return DBUtil.performBlocking(this.database, false, true, _connection -> {
      // Changes only parentalStatus and timestamp; id and content stay as stored.
      String _sql = "UPDATE cached_profiles SET parentalStatus = ?, timestamp = ? WHERE id = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Bind order must match the placeholders: status at 1, timestamp at 2, id at 3.
        int _argIndex = 1;
        if (parentalStatus == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentalStatus);
        }
        _argIndex = 2;

        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        // A null id binds NULL, and id = NULL is never true in SQL, so no row changes and 0 is
        // returned.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
        // Reports how many rows the UPDATE changed, e.g. 1 for a stored id and 0 for an unknown
        // one.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insertProfile(CachedProfile profile) {
    // Returns the SQLite row id of the written row; with OR REPLACE a clashing row is replaced
    // rather than skipped.
    return DBUtil.performBlocking(this.database, false, true, _connection -> this.insertInTransaction(profile, _connection));
  }

  @Override
  public CachedProfile getProfileById(String id) {
    return DBUtil.performBlocking(this.database, true, false, _connection -> {
      String _sql = "SELECT * FROM cached_profiles WHERE id = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Column indexes are resolved by name before stepping, and only the first matching row is
        // read.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _cursorIndexOfParentalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentalStatus");
        final int _cursorIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final CachedProfile _result;
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cursorIndexOfId);
          }
          final String _tmpContent;
          if (_stmt.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = _stmt.getText(_cursorIndexOfContent);
          }
          final String _tmpParentalStatus;
          if (_stmt.isNull(_cursorIndexOfParentalStatus)) {
            _tmpParentalStatus = null;
          } else {
            _tmpParentalStatus = _stmt.getText(_cursorIndexOfParentalStatus);
          }
          final long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
          _result = new CachedProfile(_tmpId, _tmpContent, _tmpParentalStatus, _tmpTimestamp);
        } else {
          // No match, including a null id, returns null rather than throwing.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int clearProfiles() {
    return DBUtil.performBlocking(this.database, false, true, _connection -> {
      // No WHERE clause, so every row is removed; the returned count is 0 on an empty table.
      String _sql = "DELETE FROM cached_profiles";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Long> insertProfiles(List<CachedProfile> profiles) {
    // All rows are inserted in one transaction, so a failure partway rolls back the whole batch;
    // returned ids follow the input order, and an empty input gives an empty list.
    return DBUtil.performBlocking(this.database, false, true, _connection -> this.insertAllInTransaction(profiles, _connection));
  }

  /**
   * Helpers run on the connection that performBlocking already holds inside its transaction; the
   * adapter supplies the SQL and binding.
   */
  private Integer deleteInTransaction(CachedProfile profile, SQLiteConnection _connection) {
    return this.deleteAdapter.handle(_connection, profile);
  }

  private Long insertInTransaction(CachedProfile profile, SQLiteConnection _connection) {
    return this.insertAdapter.insertAndReturnId(_connection, profile);
  }

  private List insertAllInTransaction(List<CachedProfile> profiles,
      SQLiteConnection _connection) {
    return this.insertAdapter.insertAndReturnIdsList(_connection, profiles);
  }
}
