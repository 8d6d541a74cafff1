/*
 * Maps DeviceTask objects to and from rows of the remote_tasks table through Room's
 * SQLiteConnection API. Each write prepares one statement inside a blocking block, binds its
 * parameters by position, steps it once and closes it in a finally clause. Reads step through the
 * result rows and rebuild each DeviceTask with the same column-to-constructor mapping, which
 * appears in four methods. Task ids are stored as their constant names, converted by
 * taskIdToString and stringToTaskId, so those two switches must match each other and the rows
 * already stored. The two observe methods return LiveData that runs its query again whenever
 * remote_tasks changes.
 */
package app.data.threat;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;




import app.connect.ConnectTypes;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style store for the remote_tasks table. Each row is keyed by deviceId plus taskId in the
 * queries, and DeviceTask fields map to columns whose names differ. Writes call DBUtil.performBlocking with (false,
 * true) and reads with (true, false); a new method should follow the same pattern.
 */
public final class RemoteTaskDaoImpl implements TaskStore {
  /**
   * Connection source for every method. The blocking calls run against it, and its invalidation
   * tracker feeds both LiveData queries.
   */
  private final RoomDatabase database;

  /**
   * Used by insertTask and insertTasks. It turns a DeviceTask into one INSERT OR REPLACE row, so a
   * row that clashes with an existing key replaces that row instead of failing.
   */
  private final EntityInsertAdapter<DeviceTask> insertAdapter;

  /**
   * Rewrites a stored row from a DeviceTask, matching it by _id (the task's handle).
   */
  private final EntityDeleteOrUpdateAdapter<DeviceTask> updateAdapter;

  /**
   * Both adapters are built once here and keep their SQL and binders for the life of the store.
   * The only state this object holds is the database and these two adapters.
   */
  public RemoteTaskDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertAdapter<DeviceTask>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a handle of 0 into NULL, so a task that has not been stored yet does
        // not write 0 as its _id.
        return "INSERT OR REPLACE INTO `remote_tasks` (`_id`,`deviceId`,`taskId`,`state`,`lastUpdate`,`lastSummaryUpdate`,`summary`,`launchedByThisDevice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, DeviceTask entity) {
        // The bind indexes follow the column list in the SQL above: 1 _id from getHandle, 5
        // lastUpdate from getStartedAt, 6 lastSummaryUpdate from getFinishedAt, 8
        // launchedByThisDevice from isEnabled. If a column is added or reordered, this SQL string
        // and these indexes must change together.
        statement.bindLong(1, entity.getHandle());
        if (entity.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDeviceId());
        }
        // taskId has no null branch. taskIdToString switches on the enum, and a Java switch on a
        // null enum throws NullPointerException, so every task must carry a task id.
        statement.bindText(3, taskIdToString(entity.getTaskId()));
        if (entity.getStateName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getStateName());
        }
        statement.bindLong(5, entity.getStartedAt());
        statement.bindLong(6, entity.getFinishedAt());
        if (entity.getSummary() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSummary());
        }
        // The boolean is stored as 1 or 0. The read paths treat any nonzero value as true.
        final int _tmp = entity.isEnabled() ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
    this.updateAdapter = new EntityDeleteOrUpdateAdapter<DeviceTask>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail this statement, and the statement's changes
        // are undone.
        return "UPDATE OR ABORT `remote_tasks` SET `_id` = ?,`deviceId` = ?,`taskId` = ?,`state` = ?,`lastUpdate` = ?,`lastSummaryUpdate` = ?,`summary` = ?,`launchedByThisDevice` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, DeviceTask entity) {
        statement.bindLong(1, entity.getHandle());
        if (entity.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDeviceId());
        }
        statement.bindText(3, taskIdToString(entity.getTaskId()));
        if (entity.getStateName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getStateName());
        }
        statement.bindLong(5, entity.getStartedAt());
        statement.bindLong(6, entity.getFinishedAt());
        if (entity.getSummary() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSummary());
        }
        final int _tmp = entity.isEnabled() ? 1 : 0;
        statement.bindLong(8, _tmp);
        // The ninth parameter is the WHERE key, the same handle as parameter 1. The row keeps its
        // _id while every other column is overwritten from the entity.
        statement.bindLong(9, entity.getHandle());
      }
    };
  }

  /**
   * Turns an enum constant into the text stored in the taskId column, using the constant's own
   * name. For example, TASK_ID_LOCK is stored as "TASK_ID_LOCK". Every query that filters on
   * taskId passes through here, so a null taskId fails before any SQL runs.
   */
  private String taskIdToString(final ConnectTypes.TaskId _value) {
    switch (_value) {
      case TASK_ID_QSCAN:
        return "TASK_ID_QSCAN";
      case TASK_ID_SCAN:
        return "TASK_ID_SCAN";
      case TASK_ID_CLEAN:
        return "TASK_ID_CLEAN";
      case TASK_ID_VULNERABILITY_SCAN:
        return "TASK_ID_VULNERABILITY_SCAN";
      case TASK_ID_UPDATE:
        return "TASK_ID_UPDATE";
      case TASK_ID_PRIVACY:
        return "TASK_ID_PRIVACY";
      case TASK_ID_LOCK:
        return "TASK_ID_LOCK";
      case TASK_ID_WIPE:
        return "TASK_ID_WIPE";
      case TASK_ID_LOCATE:
        return "TASK_ID_LOCATE";
      case TASK_ID_ALERT:
        return "TASK_ID_ALERT";
      case TASK_ID_VA_SCAN:
        return "TASK_ID_VA_SCAN";
      case TASK_ID_RESET:
        return "TASK_ID_RESET";
      case TASK_ID_CHANGE_WIFI_STATE:
        return "TASK_ID_CHANGE_WIFI_STATE";
      case TASK_ID_VA_NETWORK_SCAN:
        return "TASK_ID_VA_NETWORK_SCAN";
      // Reached only by a constant that has no case above. A new TaskId constant needs a case both
      // here and in stringToTaskId.
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reverses taskIdToString by exact, case-sensitive match on the stored text. For example,
   * "TASK_ID_VA_SCAN" becomes TASK_ID_VA_SCAN, while "task_id_va_scan" falls to the default and
   * throws. A NULL taskId column reaches here as null, and a switch on a null String throws
   * NullPointerException.
   */
  private ConnectTypes.TaskId stringToTaskId(final String _value) {
    switch (_value) {
      case "TASK_ID_QSCAN":
        return ConnectTypes.TaskId.TASK_ID_QSCAN;
      case "TASK_ID_SCAN":
        return ConnectTypes.TaskId.TASK_ID_SCAN;
      case "TASK_ID_CLEAN":
        return ConnectTypes.TaskId.TASK_ID_CLEAN;
      case "TASK_ID_VULNERABILITY_SCAN":
        return ConnectTypes.TaskId.TASK_ID_VULNERABILITY_SCAN;
      case "TASK_ID_UPDATE":
        return ConnectTypes.TaskId.TASK_ID_UPDATE;
      case "TASK_ID_PRIVACY":
        return ConnectTypes.TaskId.TASK_ID_PRIVACY;
      case "TASK_ID_LOCK":
        return ConnectTypes.TaskId.TASK_ID_LOCK;
      case "TASK_ID_WIPE":
        return ConnectTypes.TaskId.TASK_ID_WIPE;
      case "TASK_ID_LOCATE":
        return ConnectTypes.TaskId.TASK_ID_LOCATE;
      case "TASK_ID_ALERT":
        return ConnectTypes.TaskId.TASK_ID_ALERT;
      case "TASK_ID_VA_SCAN":
        return ConnectTypes.TaskId.TASK_ID_VA_SCAN;
      case "TASK_ID_RESET":
        return ConnectTypes.TaskId.TASK_ID_RESET;
      case "TASK_ID_CHANGE_WIFI_STATE":
        return ConnectTypes.TaskId.TASK_ID_CHANGE_WIFI_STATE;
      case "TASK_ID_VA_NETWORK_SCAN":
        return ConnectTypes.TaskId.TASK_ID_VA_NETWORK_SCAN;
      default:
        // An unknown stored value makes the whole read throw, not only that row. Old rows whose
        // constant has since been renamed would break every list that includes them.
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Returns Collections.emptyList(), which is shared and immutable, so callers cannot add to the
   * result. It touches no instance state, which is why it can be static.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void saveTasks(final List<? extends DeviceTask> tasks,
      final String deviceId) {
    // The rows are refreshed by TaskRefresher.refreshTasks. It gets this store, so its own reads
    // and writes run through the methods below from inside this DBUtil.performBlocking call.
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      TaskRefresher.refreshTasks(RemoteTaskDaoImpl.this, tasks, deviceId);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void updateTask(final ConnectTypes.TaskId taskId, final String deviceId,
      final boolean launchedByThisDevice, final String state) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Changes only the launch flag and the state. Timestamps and summary stay as they were. A
      // null deviceId binds NULL, and deviceId = NULL matches no row in SQL, so nothing is
      // changed.
      final String _sql = "UPDATE remote_tasks SET launchedByThisDevice = ?, state = ? WHERE deviceId = ? AND taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = launchedByThisDevice ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (state == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, state);
        }
        _argIndex = 3;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        _argIndex = 4;
        _stmt.bindText(_argIndex, taskIdToString(taskId));
        // One step runs the UPDATE. An UPDATE returns no rows, so the step's result is not
        // checked.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      // The caller of performBlocking ignores the result here, so the block has nothing to return.
      return null;
    });
  }

  @Override
  public List<Long> insertTasks(final List<? extends DeviceTask> tasks) {
    return DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Inserts the rows in list order and returns one row id per task, in the same order. An
      // empty list inserts nothing and gives an empty list back.
      return insertAdapter.insertAndReturnIdsList(_connection, tasks);
    });
  }

  @Override
  public DeviceTask findTask(final String deviceId, final ConnectTypes.TaskId taskId) {
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM remote_tasks WHERE deviceId = ? AND taskId = ?";
      // The statement is prepared inside the block, so it uses the connection performBlocking
      // hands in and is closed before that connection is released.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        _argIndex = 2;
        _stmt.bindText(_argIndex, taskIdToString(taskId));
        // Column positions are looked up by name once, before stepping, and reused for each row. A
        // missing column throws here instead of giving back wrong fields.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfStateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
        final int _columnIndexOfFinishedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSummaryUpdate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "launchedByThisDevice");
        final DeviceTask _result;
        // Only the first matching row is read. Without ORDER BY, which row comes first among
        // duplicates of the same deviceId and taskId is not fixed.
        if (_stmt.step()) {
          final long _tmpHandle;
          _tmpHandle = _stmt.getLong(_columnIndexOfId);
          final String _tmpDeviceId;
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId);
          }
          final ConnectTypes.TaskId _tmpTaskId;
          final String _tmp;
          // taskId is read without an isNull check, unlike deviceId, state and summary. A NULL in
          // this column reaches stringToTaskId as null.
          _tmp = _stmt.getText(_columnIndexOfTaskId);
          _tmpTaskId = stringToTaskId(_tmp);
          final String _tmpStateName;
          if (_stmt.isNull(_columnIndexOfStateName)) {
            _tmpStateName = null;
          } else {
            _tmpStateName = _stmt.getText(_columnIndexOfStateName);
          }
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpFinishedAt;
          _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt);
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final boolean _tmpEnabled;
          final int _tmp_1;
          // launchedByThisDevice comes back as a long and becomes true for any nonzero value. A
          // stored 1 or 2 both read as true, and 0 reads as false.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfEnabled));
          _tmpEnabled = _tmp_1 != 0;
          _result = new DeviceTask(_tmpHandle,_tmpDeviceId,_tmpTaskId,_tmpStateName,_tmpStartedAt,_tmpFinishedAt,_tmpSummary,_tmpEnabled);
        } else {
          // No row matched, so the caller gets null. This includes a null deviceId, which matches
          // nothing.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<DeviceTask>> observeTasks(final String deviceId) {
    // Rows with lastSummaryUpdate 0 or below are left out, and the rest come newest first. For
    // example, rows with values 0, 5 and 9 come back as 9 then 5.
    final String _sql = "SELECT * FROM remote_tasks WHERE deviceId = ? AND lastSummaryUpdate > 0 ORDER BY lastSummaryUpdate DESC";
    // The SQL is built once here, but this lambda runs each time the tracker sees remote_tasks
    // change. Each run prepares, binds and closes its own statement. The false flag asks for no
    // transaction around the read.
    return database.getInvalidationTracker().createLiveData(new String[]{"remote_tasks"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfStateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
        final int _columnIndexOfFinishedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSummaryUpdate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "launchedByThisDevice");
        // A new list is built on each run, so a list handed out earlier is never changed by a
        // later refresh.
        final List<DeviceTask> _result = new ArrayList<DeviceTask>();
        while (_stmt.step()) {
          final DeviceTask _item;
          final long _tmpHandle;
          _tmpHandle = _stmt.getLong(_columnIndexOfId);
          final String _tmpDeviceId;
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId);
          }
          final ConnectTypes.TaskId _tmpTaskId;
          final String _tmp;
          _tmp = _stmt.getText(_columnIndexOfTaskId);
          _tmpTaskId = stringToTaskId(_tmp);
          final String _tmpStateName;
          if (_stmt.isNull(_columnIndexOfStateName)) {
            _tmpStateName = null;
          } else {
            _tmpStateName = _stmt.getText(_columnIndexOfStateName);
          }
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpFinishedAt;
          _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt);
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final boolean _tmpEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfEnabled));
          _tmpEnabled = _tmp_1 != 0;
          _item = new DeviceTask(_tmpHandle,_tmpDeviceId,_tmpTaskId,_tmpStateName,_tmpStartedAt,_tmpFinishedAt,_tmpSummary,_tmpEnabled);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateTaskState(final String deviceId,
      final ConnectTypes.TaskId taskId, final String summary) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Writes only the summary column. The state column, the timestamps and the launch flag are
      // left as they were.
      final String _sql = "UPDATE remote_tasks SET summary = ? WHERE deviceId = ? AND taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (summary == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, summary);
        }
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        _argIndex = 3;
        _stmt.bindText(_argIndex, taskIdToString(taskId));
        // A deviceId and taskId that match no row leave the table unchanged, and nothing reports
        // that to the caller.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public int deleteTask(final DeviceTask task) {
    return DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Deletes the row matched on the task's handle and returns the number of rows removed.
      final String _sql = "DELETE FROM `remote_tasks` WHERE `_id` = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Only the handle is used. Every other field of the task is ignored, so a task whose
        // handle is 0 or unknown deletes nothing and gives 0. A null task throws when getHandle is
        // called.
        _stmt.bindLong(1, task.getHandle());
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<DeviceTask>> observeTasksForDevice(final String deviceId) {
    // The same device filter as observeTasks, but with no lastSummaryUpdate filter and no
    // ordering. Rows whose lastSummaryUpdate is 0 are included here.
    final String _sql = "SELECT * FROM remote_tasks WHERE deviceId = ?";
    return database.getInvalidationTracker().createLiveData(new String[]{"remote_tasks"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfStateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
        final int _columnIndexOfFinishedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSummaryUpdate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "launchedByThisDevice");
        final List<DeviceTask> _result = new ArrayList<DeviceTask>();
        while (_stmt.step()) {
          final DeviceTask _item;
          final long _tmpHandle;
          _tmpHandle = _stmt.getLong(_columnIndexOfId);
          final String _tmpDeviceId;
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId);
          }
          final ConnectTypes.TaskId _tmpTaskId;
          final String _tmp;
          _tmp = _stmt.getText(_columnIndexOfTaskId);
          _tmpTaskId = stringToTaskId(_tmp);
          final String _tmpStateName;
          if (_stmt.isNull(_columnIndexOfStateName)) {
            _tmpStateName = null;
          } else {
            _tmpStateName = _stmt.getText(_columnIndexOfStateName);
          }
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpFinishedAt;
          _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt);
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final boolean _tmpEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfEnabled));
          _tmpEnabled = _tmp_1 != 0;
          _item = new DeviceTask(_tmpHandle,_tmpDeviceId,_tmpTaskId,_tmpStateName,_tmpStartedAt,_tmpFinishedAt,_tmpSummary,_tmpEnabled);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteTasksForDevice(final String deviceId) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Removes every row for the device in one statement. A null deviceId matches no row, so
      // nothing is deleted.
      final String _sql = "DELETE FROM remote_tasks WHERE deviceId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateTaskResult(final ConnectTypes.TaskId taskId,
      final String deviceId, final String resultJson) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Writes resultJson into the state column. Summary and the timestamps are not touched.
      final String _sql = "UPDATE remote_tasks SET state = ? WHERE deviceId = ? AND taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (resultJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, resultJson);
        }
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        _argIndex = 3;
        _stmt.bindText(_argIndex, taskIdToString(taskId));
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public int upsertTask(final ConnectTypes.TaskId taskId, final String deviceId,
      final String state, final long receivedAt, final long finishedAt,
      final String summaryJson) {
    return DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Only an UPDATE of existing rows. When no row has this deviceId and taskId, nothing is
      // inserted and the method returns 0, so a caller that needs the row to exist must insert it
      // separately.
      final String _sql = "UPDATE remote_tasks SET state = ?, lastUpdate = ?, lastSummaryUpdate = ?, summary = ?  WHERE deviceId = ? AND taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (state == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, state);
        }
        _argIndex = 2;
        // receivedAt fills lastUpdate and finishedAt fills lastSummaryUpdate. Passing finishedAt 0
        // keeps the row out of observeTasks, whose filter is lastSummaryUpdate > 0.
        _stmt.bindLong(_argIndex, receivedAt);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, finishedAt);
        _argIndex = 4;
        if (summaryJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, summaryJson);
        }
        _argIndex = 5;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        _argIndex = 6;
        _stmt.bindText(_argIndex, taskIdToString(taskId));
        _stmt.step();
        // Number of rows changed by this update
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<DeviceTask> getTasksForDevice(final String deviceId) {
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      // A one-shot read of all the device's rows, unfiltered and unordered, run on the calling
      // thread of DBUtil.performBlocking.
      final String _sql = "SELECT * FROM remote_tasks WHERE deviceId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfStateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
        final int _columnIndexOfFinishedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSummaryUpdate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "launchedByThisDevice");
        // Stays empty when nothing matches, so callers get an empty list rather than null.
        final List<DeviceTask> _result = new ArrayList<DeviceTask>();
        while (_stmt.step()) {
          final DeviceTask _item;
          final long _tmpHandle;
          _tmpHandle = _stmt.getLong(_columnIndexOfId);
          final String _tmpDeviceId;
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId);
          }
          final ConnectTypes.TaskId _tmpTaskId;
          final String _tmp;
          _tmp = _stmt.getText(_columnIndexOfTaskId);
          // Same decoding as the other reads. One row with an unknown task name makes this whole
          // call throw.
          _tmpTaskId = stringToTaskId(_tmp);
          final String _tmpStateName;
          if (_stmt.isNull(_columnIndexOfStateName)) {
            _tmpStateName = null;
          } else {
            _tmpStateName = _stmt.getText(_columnIndexOfStateName);
          }
          final long _tmpStartedAt;
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt);
          final long _tmpFinishedAt;
          _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt);
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final boolean _tmpEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfEnabled));
          _tmpEnabled = _tmp_1 != 0;
          _item = new DeviceTask(_tmpHandle,_tmpDeviceId,_tmpTaskId,_tmpStateName,_tmpStartedAt,_tmpFinishedAt,_tmpSummary,_tmpEnabled);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insertTask(final DeviceTask task) {
    return DBUtil.performBlocking(database, false, true, (_connection) -> {
      // Returns the row id of the inserted row. For a handle of 0, nullif stores NULL, and the id
      // that comes back is the one the table assigned.
      return insertAdapter.insertAndReturnId(_connection, task);
    });
  }
}
