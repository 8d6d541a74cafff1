package app.data.profile;

import app.cache.CachedProfile;

import I0.e_2;
import I0.g_2;
import I0.y_2;

import O0.j_2;
import O0.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProfileDaoImpl implements ProfileDao {
  private final y_2 database;

  private final g_2<CachedProfile> insertAdapter;

  private final e_2<CachedProfile> deleteAdapter;

  private final e_2<CachedProfile> updateAdapter;

  /**
   * Every statement's text is fixed, and values are bound by 1-based index. A null String is bound
   * as SQL NULL, never as text.
   */
  public ProfileDaoImpl(y_2 database) {
    this.database = database;
    this.insertAdapter = new g_2<CachedProfile>() {
      @Override
      protected String b() {
        // An existing row that conflicts on insert is replaced rather than making the insert fail.
        return "INSERT OR REPLACE INTO `cached_profiles` (`id`,`content`,`parentalStatus`,`timestamp`) VALUES (?,?,?,?)";
      }

      protected void a(R0.e_2 stmt, CachedProfile value) {
        if (value.getId() == null) {
          stmt.b(1);
        } else {
          stmt.v0(1, value.getId());
        }

        if (value.getContent() == null) {
          stmt.b(2);
        } else {
          stmt.v0(2, value.getContent());
        }

        if (value.getParentalStatus() == null) {
          stmt.b(3);
        } else {
          stmt.v0(3, value.getParentalStatus());
        }

        // The timestamp is always bound, so it never becomes NULL through this adapter.
        stmt.i(4, (long) value.getTimestamp());
      }
    };
    this.deleteAdapter = new e_2<CachedProfile>() {
      @Override
      protected String b() {
        // Only the id is matched, and the profile's other fields play no part. SQL NULL never
        // equals anything, so a null id deletes no row.
        return "DELETE FROM `cached_profiles` WHERE `id` = ?";
      }

      protected void a(R0.e_2 stmt, CachedProfile value) {
        if (value.getId() == null) {
          stmt.b(1);
        } else {
          stmt.v0(1, value.getId());
        }
      }
    };
    this.updateAdapter = new e_2<CachedProfile>() {
      @Override
      protected String b() {
        // The statement aborts on a constraint conflict instead of replacing the row.
        return "UPDATE OR ABORT `cached_profiles` SET `id` = ?,`content` = ?,`parentalStatus` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      protected void a(R0.e_2 stmt, CachedProfile value) {
        if (value.getId() == null) {
          stmt.b(1);
        } else {
          stmt.v0(1, value.getId());
        }

        if (value.getContent() == null) {
          stmt.b(2);
        } else {
          stmt.v0(2, value.getContent());
        }

        if (value.getParentalStatus() == null) {
          stmt.b(3);
        } else {
          stmt.v0(3, value.getParentalStatus());
        }

        stmt.i(4, (long) value.getTimestamp());
        // The id is bound twice: index 1 for SET and index 5 for WHERE. Both must come from the
        // same value, or the row's key changes.
        if (value.getId() == null) {
          stmt.b(5);
        } else {
          stmt.v0(5, value.getId());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // Always empty, because every column maps to a String or a long.
    return Collections.emptyList();
  }

  @Override
  public int deleteProfile(CachedProfile profile) {
    return O0.b_2.d(this.database, false, true, _connection -> this.deleteInTransaction(profile, _connection));
  }

  @Override
  public List<CachedProfile> getAllProfiles() {
    // Reads pass (true, false) and writes pass (false, true). Keep that pairing when adding
    // queries.
    return O0.b_2.d(this.database, true, false, _connection -> {
      R0.e_2 _stmt = _connection.Y0("SELECT * FROM cached_profiles");
      try {
        // Columns are looked up by name once before the loop, so the table's column order doesn't
        // matter.
        int _cursorIndexOfId = k_2.c(_stmt, "id");
        int _cursorIndexOfContent = k_2.c(_stmt, "content");
        int _cursorIndexOfParentalStatus = k_2.c(_stmt, "parentalStatus");
        int _cursorIndexOfTimestamp = k_2.c(_stmt, "timestamp");
        // With no rows this returns an empty list, never null.
        List<CachedProfile> _result = new ArrayList<CachedProfile>();
        while (_stmt.K0()) {
          final String _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.A(_cursorIndexOfId);
          }
          final String _tmpContent;
          if (_stmt.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = _stmt.A(_cursorIndexOfContent);
          }
          final String _tmpParentalStatus;
          if (_stmt.isNull(_cursorIndexOfParentalStatus)) {
            _tmpParentalStatus = null;
          } else {
            _tmpParentalStatus = _stmt.A(_cursorIndexOfParentalStatus);
          }
          // The timestamp is read without a null check, unlike the text columns.
          final long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
          _result.add(new CachedProfile(_tmpId, _tmpContent, _tmpParentalStatus, _tmpTimestamp));
        }

        return _result;
      } finally {
        // The statement is closed even if a read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public int updateParentalStatus(String id, String parentalStatus, long timestamp) {
    return O0.b_2.d(this.database, false, true, _connection -> {
      // The parameter order must follow the placeholders: status at 1, timestamp at 2, id at 3.
      String _sql = "UPDATE cached_profiles SET parentalStatus = ?, timestamp = ? WHERE id = ?";
      R0.e_2 _stmt = _connection.Y0(_sql);
      try {
        int _argIndex = 1;
        if (parentalStatus == null) {
          _stmt.b(_argIndex);
        } else {
          _stmt.v0(_argIndex, parentalStatus);
        }
        _argIndex = 2;

        _stmt.i(_argIndex, (long) timestamp);
        _argIndex = 3;
        // A null id binds NULL, and `id = NULL` matches no row, so nothing changes.
        if (id == null) {
          _stmt.b(_argIndex);
        } else {
          _stmt.v0(_argIndex, id);
        }
        _stmt.K0();
        return j_2.b(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insertProfile(CachedProfile profile) {
    return O0.b_2.d(this.database, false, true, _connection -> this.insertInTransaction(profile, _connection));
  }

  @Override
  public CachedProfile getProfileById(String id) {
    return O0.b_2.d(this.database, true, false, _connection -> {
      String _sql = "SELECT * FROM cached_profiles WHERE id = ?";
      R0.e_2 _stmt = _connection.Y0(_sql);
      try {
        int _argIndex = 1;
        // A null id matches no row, so the result is null.
        if (id == null) {
          _stmt.b(_argIndex);
        } else {
          _stmt.v0(_argIndex, id);
        }
        final int _cursorIndexOfId = k_2.c(_stmt, "id");
        final int _cursorIndexOfContent = k_2.c(_stmt, "content");
        final int _cursorIndexOfParentalStatus = k_2.c(_stmt, "parentalStatus");
        final int _cursorIndexOfTimestamp = k_2.c(_stmt, "timestamp");
        final CachedProfile _result;
        // Only the first row is read, and with no match the method returns null.
        if (_stmt.K0()) {
          final String _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.A(_cursorIndexOfId);
          }
          final String _tmpContent;
          if (_stmt.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = _stmt.A(_cursorIndexOfContent);
          }
          final String _tmpParentalStatus;
          if (_stmt.isNull(_cursorIndexOfParentalStatus)) {
            _tmpParentalStatus = null;
          } else {
            _tmpParentalStatus = _stmt.A(_cursorIndexOfParentalStatus);
          }
          final long _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
          _result = new CachedProfile(_tmpId, _tmpContent, _tmpParentalStatus, _tmpTimestamp);
        } else {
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
    return O0.b_2.d(this.database, false, true, _connection -> {
      // Every row is removed without any condition.
      String _sql = "DELETE FROM cached_profiles";
      R0.e_2 _stmt = _connection.Y0(_sql);
      try {
        _stmt.K0();
        return j_2.b(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Long> insertProfiles(List<CachedProfile> profiles) {
    return O0.b_2.d(this.database, false, true, _connection -> this.insertAllInTransaction(profiles, _connection));
  }

  private Integer deleteInTransaction(CachedProfile profile, R0.b_2 _connection) {
    return this.deleteAdapter.c(_connection, profile);
  }

  private Long insertInTransaction(CachedProfile profile, R0.b_2 _connection) {
    return this.insertAdapter.c(_connection, profile);
  }

  private List insertAllInTransaction(List<CachedProfile> profiles,
      R0.b_2 _connection) {
    // Each profile goes through the same INSERT OR REPLACE statement.
    return this.insertAdapter.d(_connection, profiles);
  }
}
