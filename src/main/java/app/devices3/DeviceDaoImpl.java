/*
 * Converts DeviceItem and DeviceIssue objects to and from rows of devices_table and device_issues
 * through Room's connection-level API. Each write method asks DBUtil.performBlocking for a
 * writable connection inside a transaction. It then uses one of the adapters built in the
 * constructor, a hand-written DELETE that returns the connection's changed-row count, or a
 * DeviceActionsKt function that takes this DAO back as its argument. Structured device fields are
 * kept as text columns. The two converter fields turn them into text in the adapters' bind methods
 * and back into objects in three private query helpers, which all read columns into fields the
 * same way. The observe methods pass those helpers to FlowUtil.createFlow, so each emitted value
 * is built by the same code as a one-off read.
 */
package app.devices3;

import kotlin.Unit;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.coroutines.FlowUtil;
import kotlinx.coroutines.flow.Flow;

import converter.DeviceStringConverter;

import app.device2.DeviceAccount;
import app.device2.IpList;

import app.device3.DeviceApp;
import app.device3.DeviceIssue;
import app.device3.DeviceItem;
import app.device3.DeviceMacVendor;
import app.device3.DeviceSubsInfo;
import app.device3.DeviceTypeConverters;
import app.device3.ProtectionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Data access for devices_table and device_issues. Writes run inside performBlocking, and the
 * observe methods return flows that query again when the listed tables change.
 */
public final class DeviceDaoImpl
implements DeviceDao {
    /**
     * Handles only the macs column: the adapters call serializeMacs on the device's MAC list, and
     * the query helpers call deserializeMacs on the stored text. No other column in this class
     * goes through this converter.
     */
    private final DeviceStringConverter stringConverter = new DeviceStringConverter();
    /**
     * Handles the seven other structured columns, from device_accounts through antitheftStatus, in
     * both directions. The anonymous adapters reach it through getJsonConverter, and the query
     * helpers read the field directly. One instance is shared by every statement this DAO runs.
     */
    private final DeviceTypeConverters jsonConverter = new DeviceTypeConverters();
    /**
     * The database that every write in this class runs against through performBlocking and that
     * every flow watches through createFlow. It is set once in the constructor and never replaced.
     */
    private final RoomDatabase database;
    /**
     * Writes whole DeviceItem rows with INSERT OR REPLACE. insertDevice and insertDevices share
     * this one adapter, and it holds no connection of its own; each call passes in the connection
     * performBlocking opened.
     */
    private final EntityInsertAdapter<DeviceItem> deviceInsertAdapter;
    /**
     * Writes DeviceIssue rows for insertIssues. Its SQL turns a row id of 0 into NULL, so issue
     * objects built without an id can go through the same adapter as ones that carry an id.
     */
    private final EntityInsertAdapter<DeviceIssue> issueInsertAdapter;
    private final EntityDeleteOrUpdateAdapter<DeviceItem> deviceDeleteAdapter;
    /**
     * Overwrites every column of an existing device row, matched by deviceId. updateDevice returns
     * the number of rows this adapter reports as changed.
     */
    private final EntityDeleteOrUpdateAdapter<DeviceItem> deviceUpdateAdapter;

    /**
     * Builds the four statement adapters once per DAO instance. Each adapter only holds SQL text
     * and binding logic, so creating them needs no open connection. The database reference is
     * stored first because every public method reads it later.
     */
    public DeviceDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.deviceInsertAdapter = new EntityInsertAdapter<DeviceItem>(){

            @Override
            protected String createQuery() {
                // The column order here fixes the bind positions used below: position 1 is
                // deviceId, 24 is macs, and 31 is antitheftStatus. Adding or moving a column means
                // renumbering every later bindX call, or values land in the wrong column. When the
                // new row clashes with a stored row on a unique or primary key, OR REPLACE removes
                // the old row instead of failing.
                return "INSERT OR REPLACE INTO `devices_table` (`deviceId`,`display_name`,`device_type`,`device_icon`,`device_os`,`device_os_version`,`device_state`,`created`,`last_seen`,`agent_status`,`box_managed`,`profile_id`,`ip`,`on_box`,`on_box_timestamp`,`box_device_id`,`box_online_ts`,`upnp_enabled`,`network`,`blocked`,`internet_paused`,`friendly_name`,`device_account_sid`,`macs`,`device_accounts`,`apps`,`ip_list`,`protection_status`,`subscription_info`,`mac_vendor`,`antitheftStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, DeviceItem entity) {
                // Nullable text follows the same pattern throughout: a null getter result is bound
                // as SQL NULL, and any other value is bound as text. The read side reverses this
                // with isNull checks, so null survives a round trip.
                if (entity.getDeviceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getDeviceId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                if (entity.getDeviceType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getDeviceType());
                }
                if (entity.getIcon() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getIcon());
                }
                if (entity.getDeviceOs() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getDeviceOs());
                }
                if (entity.getDeviceOsVersion() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getDeviceOsVersion());
                }
                if (entity.getState() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getState());
                }
                // Timestamps are bound as longs without conversion, so the stored number is
                // exactly what the entity held. created and lastSeen come back through getLong
                // with no null check on read.
                statement.bindLong(8, entity.getCreated());
                statement.bindLong(9, entity.getLastSeen());
                // Int-valued fields are widened to long for bindLong. On read they are narrowed
                // back with an (int) cast, which keeps any value that started as an int unchanged.
                statement.bindLong(10, (long)entity.getAgentStatus());
                // Booleans are stored as 1 or 0. The query helpers treat any nonzero value as
                // true, so a stored 1 reads back as true and 0 as false.
                statement.bindLong(11, entity.isManaged() ? 1L : 0L);
                if (entity.getProfileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getProfileId());
                }
                if (entity.getIp() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getIp());
                }
                statement.bindLong(14, (long)entity.getOnBox());
                statement.bindLong(15, entity.getOnBoxTimestamp());
                if (entity.getBoxDeviceId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.getBoxDeviceId());
                }
                statement.bindLong(17, entity.getBoxOnlineTs());
                statement.bindLong(18, (long)entity.getUpnpEnabled());
                statement.bindLong(19, (long)entity.getNetwork());
                statement.bindLong(20, (long)entity.getBlockedCount());
                statement.bindLong(21, entity.isInternetPaused() ? 1L : 0L);
                if (entity.getFriendlyName() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, entity.getFriendlyName());
                }
                if (entity.getDeviceAccountSid() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindText(23, entity.getDeviceAccountSid());
                }
                // The bind method runs inside an anonymous adapter class. It reaches the outer
                // DAO's converters through this reference and the static accessors, so all
                // adapters share the same two converter instances.
                DeviceDaoImpl deviceDaoImpl = DeviceDaoImpl.this;
                // A null result from the converter is bound as SQL NULL, which the read side
                // passes back to deserializeMacs as null. Any other result is stored as text at
                // position 24.
                String _tmp = DeviceDaoImpl.getStringConverter(deviceDaoImpl).serializeMacs(entity.getMacs());
                if (_tmp == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindText(24, _tmp);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                // Positions 25 to 31 each follow the same steps: serialize with the JSON-side
                // converter, then bind NULL or text. Each step depends on the getter and the
                // column sharing the same position in the INSERT column list.
                String _tmp2 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeDeviceAccounts(entity.getDeviceAccounts());
                if (_tmp2 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, _tmp2);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp3 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeDeviceApps(entity.getApps());
                if (_tmp3 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindText(26, _tmp3);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp4 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeIpList(entity.getIpList());
                if (_tmp4 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, _tmp4);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                // The protection status object goes through serializeStatus into position 28,
                // protection_status. The query helpers rebuild it with deserializeStatus from that
                // same column.
                String _tmp5 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeStatus(entity.getProtectionStatus());
                if (_tmp5 == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindText(28, _tmp5);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp6 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeSubsInfo(entity.getSubscriptionInfo());
                if (_tmp6 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, _tmp6);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp7 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeMacVendors(entity.getMacVendors());
                if (_tmp7 == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, _tmp7);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                // The antitheftStatus column is filled from getIssueStatus. The query helpers do
                // not pass this value to the DeviceItem constructor; they read it back and apply
                // it with setIssueStatus after the object is built.
                String _tmp8 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeAntitheftStatus(entity.getIssueStatus());
                if (_tmp8 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindText(31, _tmp8);
                }
            }
        };
        // Six positions match the six columns listed in the statement below, starting with the row
        // id at position 1.
        this.issueInsertAdapter = new EntityInsertAdapter<DeviceIssue>(){

            @Override
            protected String createQuery() {
                // nullif(?, 0) stores NULL in _id when the bound row id is 0 and stores the value
                // unchanged otherwise. For example, row id 0 reaches the table as NULL, while row
                // id 17 is written as 17 and replaces a row that clashes on a key.
                return "INSERT OR REPLACE INTO `device_issues` (`_id`,`deviceId`,`appId`,`issueId`,`fixable`,`severity`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, DeviceIssue entity) {
                // The row id is widened to long and always bound as a number, never NULL. A value
                // of 0 is turned into NULL by nullif in the SQL, not here.
                statement.bindLong(1, (long)entity.getRowId());
                if (entity.getDeviceId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getDeviceId());
                }
                if (entity.getAppId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getAppId());
                }
                // issueId, fixable and severity are ints stored as longs. observeIssuesOfDevice
                // narrows them back with (int) casts.
                statement.bindLong(4, (long)entity.getIssueId());
                statement.bindLong(5, (long)entity.getFixable());
                statement.bindLong(6, (long)entity.getSeverity());
            }
        };
        this.deviceDeleteAdapter = new EntityDeleteOrUpdateAdapter<DeviceItem>(){

            @Override
            protected String createQuery() {
                return "DELETE FROM `devices_table` WHERE `deviceId` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, DeviceItem entity) {
                if (entity.getDeviceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getDeviceId());
                }
            }
        };
        // The update binds the same 31 values as the insert, in the same order, plus a 32nd for
        // the WHERE clause. Both methods must be changed together when a column is added.
        this.deviceUpdateAdapter = new EntityDeleteOrUpdateAdapter<DeviceItem>(){

            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint clash stop this statement with an error instead of
                // replacing rows. If no stored row has the matching deviceId, nothing changes and
                // handle reports 0.
                return "UPDATE OR ABORT `devices_table` SET `deviceId` = ?,`display_name` = ?,`device_type` = ?,`device_icon` = ?,`device_os` = ?,`device_os_version` = ?,`device_state` = ?,`created` = ?,`last_seen` = ?,`agent_status` = ?,`box_managed` = ?,`profile_id` = ?,`ip` = ?,`on_box` = ?,`on_box_timestamp` = ?,`box_device_id` = ?,`box_online_ts` = ?,`upnp_enabled` = ?,`network` = ?,`blocked` = ?,`internet_paused` = ?,`friendly_name` = ?,`device_account_sid` = ?,`macs` = ?,`device_accounts` = ?,`apps` = ?,`ip_list` = ?,`protection_status` = ?,`subscription_info` = ?,`mac_vendor` = ?,`antitheftStatus` = ? WHERE `deviceId` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, DeviceItem entity) {
                // deviceId is written into the SET list as well as matched in WHERE. Because both
                // come from the same getter, an update never moves a row to a different id.
                if (entity.getDeviceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getDeviceId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                if (entity.getDeviceType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getDeviceType());
                }
                if (entity.getIcon() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getIcon());
                }
                if (entity.getDeviceOs() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getDeviceOs());
                }
                if (entity.getDeviceOsVersion() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getDeviceOsVersion());
                }
                if (entity.getState() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getState());
                }
                statement.bindLong(8, entity.getCreated());
                statement.bindLong(9, entity.getLastSeen());
                statement.bindLong(10, (long)entity.getAgentStatus());
                statement.bindLong(11, entity.isManaged() ? 1L : 0L);
                if (entity.getProfileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getProfileId());
                }
                if (entity.getIp() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getIp());
                }
                statement.bindLong(14, (long)entity.getOnBox());
                statement.bindLong(15, entity.getOnBoxTimestamp());
                if (entity.getBoxDeviceId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.getBoxDeviceId());
                }
                statement.bindLong(17, entity.getBoxOnlineTs());
                statement.bindLong(18, (long)entity.getUpnpEnabled());
                statement.bindLong(19, (long)entity.getNetwork());
                statement.bindLong(20, (long)entity.getBlockedCount());
                statement.bindLong(21, entity.isInternetPaused() ? 1L : 0L);
                if (entity.getFriendlyName() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, entity.getFriendlyName());
                }
                if (entity.getDeviceAccountSid() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindText(23, entity.getDeviceAccountSid());
                }
                DeviceDaoImpl deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp = DeviceDaoImpl.getStringConverter(deviceDaoImpl).serializeMacs(entity.getMacs());
                if (_tmp == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindText(24, _tmp);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp2 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeDeviceAccounts(entity.getDeviceAccounts());
                if (_tmp2 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, _tmp2);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp3 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeDeviceApps(entity.getApps());
                if (_tmp3 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindText(26, _tmp3);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp4 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeIpList(entity.getIpList());
                if (_tmp4 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, _tmp4);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp5 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeStatus(entity.getProtectionStatus());
                if (_tmp5 == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindText(28, _tmp5);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp6 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeSubsInfo(entity.getSubscriptionInfo());
                if (_tmp6 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, _tmp6);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp7 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeMacVendors(entity.getMacVendors());
                if (_tmp7 == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, _tmp7);
                }
                deviceDaoImpl = DeviceDaoImpl.this;
                String _tmp8 = DeviceDaoImpl.getJsonConverter(deviceDaoImpl).serializeAntitheftStatus(entity.getIssueStatus());
                if (_tmp8 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindText(31, _tmp8);
                }
                // Position 32 feeds the WHERE deviceId = ? clause. For a device with id "a1", the
                // statement sets deviceId to "a1" where deviceId is "a1". If the id is null, NULL
                // = NULL is never true in SQL, so no row is updated.
                if (entity.getDeviceId() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindText(32, entity.getDeviceId());
                }
            }
        };
    }

    /**
     * Static accessor that lets the anonymous adapters, which are separate classes, read the
     * private string converter of the DAO that created them.
     */
    static DeviceStringConverter getStringConverter(DeviceDaoImpl $this) {
        return $this.stringConverter;
    }

    /**
     * Same as above for the JSON-side converter. It returns the field itself, so every adapter
     * works on the one shared instance.
     */
    static DeviceTypeConverters getJsonConverter(DeviceDaoImpl $this) {
        return $this.jsonConverter;
    }

    /**
     * Returns an empty list. Both converters used here are created directly as fields of this
     * class, so nothing has to be supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int deleteAllDevices() {
        // The false and true flags ask performBlocking for a writable connection and a transaction
        // around the lambda. The lambda returns a boxed count, which is cast to Integer and
        // unboxed for the int return.
        return (Integer)DBUtil.performBlocking(this.database, false, true, _connection -> {
            String _sql = "DELETE FROM devices_table";
            // The DELETE runs through prepare() and a single step(). That step is what
            // executes the statement, so it has to come before getTotalChangedRows is called. If the
            // table is already empty, no rows change.
            SQLiteStatement cursor = _connection.prepare(_sql);
            try {
                cursor.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            }
            finally {
                // Closing in finally releases the prepared statement even when step or the row
                // count throws. Otherwise the statement would stay open on a connection that goes
                // back to the pool.
                cursor.close();
            }
        });
    }

    @Override
    public Flow<List<DeviceIssue>> observeIssuesOfDevice(String deviceId) {
        // The false flag leaves this read outside a transaction. The table array names only
        // device_issues, so changes to devices_table alone do not make this flow query again.
        return FlowUtil.createFlow(this.database, false, new String[]{"device_issues"}, _connection -> {
            String _sql = "SELECT * FROM device_issues WHERE  deviceId = ?";
            SQLiteStatement cursor = _connection.prepare(_sql);
            try {
                // A null deviceId is bound as SQL NULL. Since deviceId = NULL never matches, the
                // flow then emits an empty list rather than throwing.
                if (deviceId == null) {
                    cursor.bindNull(1);
                } else {
                    cursor.bindText(1, deviceId);
                }
                // Column positions are looked up by name once, before the row loop.
                // getColumnIndexOrThrow fails at once if the result has no such column, so a
                // mismatch shows up as an error rather than as values read from the wrong column.
                int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "_id");
                int _cursorIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "deviceId");
                int _cursorIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "appId");
                int _cursorIndexOfIssueId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "issueId");
                int _cursorIndexOfFixable = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "fixable");
                int _cursorIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "severity");
                ArrayList<DeviceIssue> arrayList = new ArrayList<DeviceIssue>();
                // Each step() moves to the next matching row and returns false after the last one.
                // The loop therefore builds exactly one DeviceIssue per row, in whatever order
                // SQLite returns them, since the query has no ORDER BY.
                while (cursor.step()) {
                    // Row id and the three numeric fields are read as longs and narrowed to int,
                    // matching the int fields the insert adapter widened when writing.
                    int _tmpRowId = (int)cursor.getLong(_cursorIndexOfId);
                    // deviceId and appId are checked with isNull first, so a stored NULL becomes a
                    // Java null instead of going through getText.
                    String _tmpDeviceId = cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getText(_cursorIndexOfDeviceId);
                    String _tmpAppId = cursor.isNull(_cursorIndexOfAppId) ? null : cursor.getText(_cursorIndexOfAppId);
                    int _tmpIssueId = (int)cursor.getLong(_cursorIndexOfIssueId);
                    int _tmpFixable = (int)cursor.getLong(_cursorIndexOfFixable);
                    int _tmpSeverity = (int)cursor.getLong(_cursorIndexOfSeverity);
                    DeviceIssue deviceIssue = new DeviceIssue(_tmpRowId, _tmpDeviceId, _tmpAppId, _tmpIssueId, _tmpFixable, _tmpSeverity);
                    arrayList.add(deviceIssue);
                }
                // When no row matches, the fresh list is returned empty, never null, so collectors
                // can iterate it without checking.
                return arrayList;
            }
            finally {
                cursor.close();
            }
        });
    }

    @Override
    public void deleteDeviceIssues(String deviceId) {
        // Returns nothing, so callers get no count of removed rows. The work is done by a call
        // that takes this DAO rather than the connection.
        DBUtil.performBlocking(this.database, false, true, _connection -> {
            // The body lives in DeviceActionsKt. Running it inside performBlocking puts its
            // separate statements in one transaction, so they commit together or not at all. The
            // lambda's connection is not passed on; the default implementation goes back through
            // this DAO.
            DeviceActionsKt.forgetDevice(this, deviceId);
            // The lambda has to produce a value for performBlocking, so it returns Unit.INSTANCE
            // once the delegated call finishes. That value is discarded here.
            return Unit.INSTANCE;
        });
    }

    @Override
    public long insertDevice(DeviceItem device) {
        // Inserts one device inside its own transaction and returns the long id reported by the
        // adapter for that row. The cast unboxes the Long that performBlocking returns.
        return (Long)DBUtil.performBlocking(this.database, false, true, _connection -> this.deviceInsertAdapter.insertAndReturnId(_connection, device));
    }

    @Override
    public int updateDevice(DeviceItem device) {
        // Runs the UPDATE for one device and returns the changed-row count from handle. That is 0
        // when no stored row has the device's id, and at most 1 for a single match.
        return (Integer)DBUtil.performBlocking(this.database, false, true, _connection -> this.deviceUpdateAdapter.handle(_connection, device));
    }

    @Override
    public int deleteDevice(String deviceId) {
        // Deletes by id alone and returns how many rows the DELETE removed. If no row has that id,
        // the result is 0 rather than an error.
        return (Integer)DBUtil.performBlocking(this.database, false, true, _connection -> {
            String _sql = "DELETE FROM devices_table WHERE deviceId = ?";
            SQLiteStatement cursor = _connection.prepare(_sql);
            try {
                // A null id binds SQL NULL, which matches no row, so the method deletes nothing
                // and returns 0.
                if (deviceId == null) {
                    cursor.bindNull(1);
                } else {
                    cursor.bindText(1, deviceId);
                }
                // One step() executes the DELETE. The count must be read after it, because before
                // the step no row has been removed.
                cursor.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            }
            finally {
                cursor.close();
            }
        });
    }

    @Override
    public Flow<List<DeviceItem>> observeDevices() {
        // Emits every device, ordered as in queryAllDevices. Only devices_table is watched, so
        // changes to device_issues do not produce a new list here.
        return FlowUtil.createFlow(this.database, false, new String[]{"devices_table"}, _connection -> this.queryAllDevices(_connection));
    }

    @Override
    public void updateIssues(List<DeviceIssue> issues) {
        // Delegates the whole replacement to DeviceActionsKt.replaceIssues with this DAO. Any DAO
        // calls it makes share the transaction opened here, and nothing is returned to the caller.
        DBUtil.performBlocking(this.database, false, true, _connection -> {
            DeviceActionsKt.replaceIssues(this, issues);
            return Unit.INSTANCE;
        });
    }

    @Override
    public List<Long> insertDevices(List<DeviceItem> devices) {
        // Inserts the whole list under one transaction. The returned list holds one id per device,
        // in the same order as the input. If any row throws, the transaction is not committed and
        // no ids are returned.
        return DBUtil.performBlocking(this.database, false, true, _connection -> this.deviceInsertAdapter.insertAndReturnIdsList(_connection, devices));
    }

    @Override
    public int deleteIssuesOfDevice(String deviceId) {
        // Removes only the issue rows of one device and returns the number removed. A device with
        // no issues, or a null id, gives 0.
        return (Integer)DBUtil.performBlocking(this.database, false, true, _connection -> {
            String _sql = "DELETE FROM device_issues WHERE deviceId = ?";
            SQLiteStatement cursor = _connection.prepare(_sql);
            try {
                if (deviceId == null) {
                    cursor.bindNull(1);
                } else {
                    cursor.bindText(1, deviceId);
                }
                cursor.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            }
            finally {
                cursor.close();
            }
        });
    }

    @Override
    public void replaceIssuesOfDevice(String deviceId, List<DeviceIssue> issues) {
        // Passes both the device id and the new issue list to DeviceActionsKt.replaceDeviceIssues
        // together with this DAO, inside a single write transaction.
        DBUtil.performBlocking(this.database, false, true, _connection -> {
            DeviceActionsKt.replaceDeviceIssues(this, deviceId, issues);
            return Unit.INSTANCE;
        });
    }

    @Override
    public Flow<List<DeviceItem>> observeDeviceStates() {
        // Emits devices ordered by name, leaving out network equipment rows. The flow watches
        // devices_table only, as observeDevices does.
        return FlowUtil.createFlow(this.database, false, new String[]{"devices_table"}, _connection -> this.queryDevicesExcludingNetwork(_connection));
    }

    @Override
    public Flow<DeviceItem> observeDevice(String deviceId) {
        // Emits the device with the given id, or null while no such row exists. The lambda
        // captures deviceId, so every re-query uses the same id.
        return FlowUtil.createFlow(this.database, false, new String[]{"devices_table"}, _connection -> this.queryDeviceById(deviceId, _connection));
    }

    @Override
    public List<Long> insertIssues(List<DeviceIssue> issues) {
        // Inserts all issues in one transaction and returns their ids in input order. Rows with a
        // row id of 0 get a fresh value through the nullif in the adapter's SQL.
        return DBUtil.performBlocking(this.database, false, true, _connection -> this.issueInsertAdapter.insertAndReturnIdsList(_connection, issues));
    }

    @Override
    public int deleteAllIssues() {
        // Clears device_issues completely and returns how many rows were removed, which is 0 if
        // the table was already empty. devices_table is not touched.
        return (Integer)DBUtil.performBlocking(this.database, false, true, _connection -> {
            String _sql = "DELETE FROM device_issues";
            SQLiteStatement cursor = _connection.prepare(_sql);
            try {
                cursor.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            }
            finally {
                cursor.close();
            }
        });
    }

    @Override
    public void updateDevices(List<DeviceItem> devices) {
        // Hands the list to DeviceActionsKt.replaceDevices with this DAO, inside the transaction
        // performBlocking opens. No count is reported back.
        DBUtil.performBlocking(this.database, false, true, _connection -> {
            DeviceActionsKt.replaceDevices(this, devices);
            return Unit.INSTANCE;
        });
    }

    /**
     * Reads every device row into a DeviceItem on the connection the flow supplies. Its column
     * mapping is the reverse of the insert adapter's bind method, column for column.
     */
    private final List<DeviceItem> queryAllDevices(SQLiteConnection _connection) {
        // LOWER makes the order ignore letter case. For example, the names "Zed", "apple" and
        // "Bob" come back as apple, Bob, Zed. Rows with a NULL display_name sort before all
        // others, because SQLite orders NULL lowest.
        String _sql = "SELECT * FROM devices_table ORDER BY LOWER(display_name)";
        SQLiteStatement cursor = _connection.prepare(_sql);
        try {
            // All 31 column positions are resolved by name before the first row. SELECT * ordering
            // therefore does not matter, as long as every named column exists.
            int _cursorIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "display_name");
            int _cursorIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_type");
            int _cursorIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_icon");
            int _cursorIndexOfDeviceOs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_os");
            int _cursorIndexOfDeviceOsVersion = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_os_version");
            int _cursorIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_state");
            int _cursorIndexOfCreated = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "created");
            int _cursorIndexOfLastSeen = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_seen");
            int _cursorIndexOfAgentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "agent_status");
            int _cursorIndexOfIsManaged = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_managed");
            int _cursorIndexOfProfileId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "profile_id");
            int _cursorIndexOfIp = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "ip");
            int _cursorIndexOfOnBox = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "on_box");
            int _cursorIndexOfOnBoxTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "on_box_timestamp");
            int _cursorIndexOfBoxDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_device_id");
            int _cursorIndexOfBoxOnlineTs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_online_ts");
            int _cursorIndexOfUpnpEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "upnp_enabled");
            int _cursorIndexOfNetwork = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "network");
            int _cursorIndexOfBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "blocked");
            int _cursorIndexOfInternetPaused = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "internet_paused");
            int _cursorIndexOfFriendlyName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "friendly_name");
            int _cursorIndexOfDeviceAccountSid = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_account_sid");
            int _cursorIndexOfMacs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "macs");
            int _cursorIndexOfDeviceAccounts = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_accounts");
            int _cursorIndexOfApps = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "apps");
            int _cursorIndexOfIpList = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "ip_list");
            int _cursorIndexOfProtectionStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "protection_status");
            int _cursorIndexOfSubscriptionInfo = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "subscription_info");
            int _cursorIndexOfMacVendors = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "mac_vendor");
            int _cursorIndexOfIssueStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "antitheftStatus");
            // The list is filled in cursor order, which is the ORDER BY order above. An empty
            // table yields an empty list.
            ArrayList<DeviceItem> arrayList = new ArrayList<DeviceItem>();
            while (cursor.step()) {
                // Text columns turn SQL NULL into Java null. This matches the insert side, which
                // writes NULL for null fields.
                String _tmpDeviceId = cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getText(_cursorIndexOfDeviceId);
                String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getText(_cursorIndexOfName);
                String _tmpDeviceType = cursor.isNull(_cursorIndexOfDeviceType) ? null : cursor.getText(_cursorIndexOfDeviceType);
                String _tmpIcon = cursor.isNull(_cursorIndexOfIcon) ? null : cursor.getText(_cursorIndexOfIcon);
                String _tmpDeviceOs = cursor.isNull(_cursorIndexOfDeviceOs) ? null : cursor.getText(_cursorIndexOfDeviceOs);
                String _tmpDeviceOsVersion = cursor.isNull(_cursorIndexOfDeviceOsVersion) ? null : cursor.getText(_cursorIndexOfDeviceOsVersion);
                String _tmpState = cursor.isNull(_cursorIndexOfState) ? null : cursor.getText(_cursorIndexOfState);
                long _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
                long _tmpLastSeen = cursor.getLong(_cursorIndexOfLastSeen);
                // Narrowing casts restore the int fields written by bindLong. A stored value
                // outside the int range would wrap when cast, but the adapters only ever write
                // widened ints.
                int _tmpAgentStatus = (int)cursor.getLong(_cursorIndexOfAgentStatus);
                // box_managed is read as a number, and any nonzero value counts as true. For
                // example, 1 gives true and 0 gives false.
                boolean _tmpIsManaged = (int)cursor.getLong(_cursorIndexOfIsManaged) != 0;
                String _tmpProfileId = cursor.isNull(_cursorIndexOfProfileId) ? null : cursor.getText(_cursorIndexOfProfileId);
                String _tmpIp = cursor.isNull(_cursorIndexOfIp) ? null : cursor.getText(_cursorIndexOfIp);
                int _tmpOnBox = (int)cursor.getLong(_cursorIndexOfOnBox);
                long _tmpOnBoxTimestamp = cursor.getLong(_cursorIndexOfOnBoxTimestamp);
                String _tmpBoxDeviceId = cursor.isNull(_cursorIndexOfBoxDeviceId) ? null : cursor.getText(_cursorIndexOfBoxDeviceId);
                long _tmpBoxOnlineTs = cursor.getLong(_cursorIndexOfBoxOnlineTs);
                int _tmpUpnpEnabled = (int)cursor.getLong(_cursorIndexOfUpnpEnabled);
                int _tmpNetwork = (int)cursor.getLong(_cursorIndexOfNetwork);
                int _tmpBlocked = (int)cursor.getLong(_cursorIndexOfBlocked);
                boolean _tmpInternetPaused = (int)cursor.getLong(_cursorIndexOfInternetPaused) != 0;
                String _tmpFriendlyName = cursor.isNull(_cursorIndexOfFriendlyName) ? null : cursor.getText(_cursorIndexOfFriendlyName);
                String _tmpDeviceAccountSid = cursor.isNull(_cursorIndexOfDeviceAccountSid) ? null : cursor.getText(_cursorIndexOfDeviceAccountSid);
                String _tmpMacsValue = cursor.isNull(_cursorIndexOfMacs) ? null : cursor.getText(_cursorIndexOfMacs);
                // The stored text, or null, goes straight to the converter. How a null or
                // malformed value is turned into a list is decided by deserializeMacs, not here.
                List<String> _tmpMacs = this.stringConverter.deserializeMacs(_tmpMacsValue);
                String _tmpDeviceAccountsValue = cursor.isNull(_cursorIndexOfDeviceAccounts) ? null : cursor.getText(_cursorIndexOfDeviceAccounts);
                // The six JSON-side columns are decoded one by one, each from its own column, in
                // the same order as positions 25 to 30 of the insert.
                List<DeviceAccount> _tmpDeviceAccounts = this.jsonConverter.deserializeDeviceAccounts(_tmpDeviceAccountsValue);
                String _tmpAppsValue = cursor.isNull(_cursorIndexOfApps) ? null : cursor.getText(_cursorIndexOfApps);
                List<DeviceApp> _tmpApps = this.jsonConverter.deserializeDeviceApps(_tmpAppsValue);
                String _tmpIpListValue = cursor.isNull(_cursorIndexOfIpList) ? null : cursor.getText(_cursorIndexOfIpList);
                Map<String, IpList> _tmpIpList = this.jsonConverter.deserializeIpList(_tmpIpListValue);
                String _tmpProtectionStatusValue = cursor.isNull(_cursorIndexOfProtectionStatus) ? null : cursor.getText(_cursorIndexOfProtectionStatus);
                ProtectionStatus _tmpProtectionStatus = this.jsonConverter.deserializeStatus(_tmpProtectionStatusValue);
                String _tmpSubscriptionInfoValue = cursor.isNull(_cursorIndexOfSubscriptionInfo) ? null : cursor.getText(_cursorIndexOfSubscriptionInfo);
                DeviceSubsInfo _tmpSubscriptionInfo = this.jsonConverter.deserializeSubsInfo(_tmpSubscriptionInfoValue);
                String _tmpMacVendorsValue = cursor.isNull(_cursorIndexOfMacVendors) ? null : cursor.getText(_cursorIndexOfMacVendors);
                List<DeviceMacVendor> _tmpMacVendors = this.jsonConverter.deserializeMacVendors(_tmpMacVendorsValue);
                // The constructor takes 30 values, covering every column except antitheftStatus.
                // That one is read next and applied through the setter.
                DeviceItem deviceItem = new DeviceItem(_tmpDeviceId, _tmpName, _tmpDeviceType, _tmpIcon, _tmpDeviceOs, _tmpDeviceOsVersion, _tmpState, _tmpCreated, _tmpLastSeen, _tmpAgentStatus, _tmpIsManaged, _tmpProfileId, _tmpIp, _tmpOnBox, _tmpOnBoxTimestamp, _tmpBoxDeviceId, _tmpBoxOnlineTs, _tmpUpnpEnabled, _tmpNetwork, _tmpBlocked, _tmpInternetPaused, _tmpFriendlyName, _tmpDeviceAccountSid, _tmpMacs, _tmpDeviceAccounts, _tmpApps, _tmpIpList, _tmpProtectionStatus, _tmpSubscriptionInfo, _tmpMacVendors);
                String _tmpIssueStatusValue = cursor.isNull(_cursorIndexOfIssueStatus) ? null : cursor.getText(_cursorIndexOfIssueStatus);
                // The issue status is decoded from the antitheftStatus column and set on the new
                // item before it is added to the list.
                deviceItem.setIssueStatus(this.jsonConverter.deserializeAntitheftStatus(_tmpIssueStatusValue));
                arrayList.add(deviceItem);
            }
            // Returns the filled list to createFlow, which emits it. The statement is closed in
            // finally before the value leaves this method.
            return arrayList;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Same column mapping as queryAllDevices; the only difference is the WHERE filter on
     * device_type.
     */
    private final List<DeviceItem> queryDevicesExcludingNetwork(SQLiteConnection _connection) {
        // In SQL, != with a NULL operand is never true, so rows whose device_type is NULL are left
        // out too, along with rows of type network_equipment. Matching is exact and case-sensitive
        // for this literal.
        String _sql = "SELECT * FROM devices_table WHERE device_type != 'network_equipment' ORDER BY LOWER(display_name)";
        SQLiteStatement cursor = _connection.prepare(_sql);
        try {
            // Column lookups repeat per call because each flow re-query prepares a fresh statement
            // on the connection it is given.
            int _cursorIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "display_name");
            int _cursorIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_type");
            int _cursorIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_icon");
            int _cursorIndexOfDeviceOs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_os");
            int _cursorIndexOfDeviceOsVersion = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_os_version");
            int _cursorIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_state");
            int _cursorIndexOfCreated = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "created");
            int _cursorIndexOfLastSeen = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_seen");
            int _cursorIndexOfAgentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "agent_status");
            int _cursorIndexOfIsManaged = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_managed");
            int _cursorIndexOfProfileId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "profile_id");
            int _cursorIndexOfIp = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "ip");
            int _cursorIndexOfOnBox = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "on_box");
            int _cursorIndexOfOnBoxTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "on_box_timestamp");
            int _cursorIndexOfBoxDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_device_id");
            int _cursorIndexOfBoxOnlineTs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_online_ts");
            int _cursorIndexOfUpnpEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "upnp_enabled");
            int _cursorIndexOfNetwork = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "network");
            int _cursorIndexOfBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "blocked");
            int _cursorIndexOfInternetPaused = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "internet_paused");
            int _cursorIndexOfFriendlyName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "friendly_name");
            int _cursorIndexOfDeviceAccountSid = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_account_sid");
            int _cursorIndexOfMacs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "macs");
            int _cursorIndexOfDeviceAccounts = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_accounts");
            int _cursorIndexOfApps = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "apps");
            int _cursorIndexOfIpList = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "ip_list");
            int _cursorIndexOfProtectionStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "protection_status");
            int _cursorIndexOfSubscriptionInfo = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "subscription_info");
            int _cursorIndexOfMacVendors = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "mac_vendor");
            int _cursorIndexOfIssueStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "antitheftStatus");
            ArrayList<DeviceItem> arrayList = new ArrayList<DeviceItem>();
            // Each step yields one device of a non-network type, already in case-insensitive name
            // order.
            while (cursor.step()) {
                String _tmpDeviceId = cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getText(_cursorIndexOfDeviceId);
                String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getText(_cursorIndexOfName);
                String _tmpDeviceType = cursor.isNull(_cursorIndexOfDeviceType) ? null : cursor.getText(_cursorIndexOfDeviceType);
                String _tmpIcon = cursor.isNull(_cursorIndexOfIcon) ? null : cursor.getText(_cursorIndexOfIcon);
                String _tmpDeviceOs = cursor.isNull(_cursorIndexOfDeviceOs) ? null : cursor.getText(_cursorIndexOfDeviceOs);
                String _tmpDeviceOsVersion = cursor.isNull(_cursorIndexOfDeviceOsVersion) ? null : cursor.getText(_cursorIndexOfDeviceOsVersion);
                String _tmpState = cursor.isNull(_cursorIndexOfState) ? null : cursor.getText(_cursorIndexOfState);
                long _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
                long _tmpLastSeen = cursor.getLong(_cursorIndexOfLastSeen);
                int _tmpAgentStatus = (int)cursor.getLong(_cursorIndexOfAgentStatus);
                boolean _tmpIsManaged = (int)cursor.getLong(_cursorIndexOfIsManaged) != 0;
                String _tmpProfileId = cursor.isNull(_cursorIndexOfProfileId) ? null : cursor.getText(_cursorIndexOfProfileId);
                String _tmpIp = cursor.isNull(_cursorIndexOfIp) ? null : cursor.getText(_cursorIndexOfIp);
                int _tmpOnBox = (int)cursor.getLong(_cursorIndexOfOnBox);
                long _tmpOnBoxTimestamp = cursor.getLong(_cursorIndexOfOnBoxTimestamp);
                String _tmpBoxDeviceId = cursor.isNull(_cursorIndexOfBoxDeviceId) ? null : cursor.getText(_cursorIndexOfBoxDeviceId);
                long _tmpBoxOnlineTs = cursor.getLong(_cursorIndexOfBoxOnlineTs);
                int _tmpUpnpEnabled = (int)cursor.getLong(_cursorIndexOfUpnpEnabled);
                int _tmpNetwork = (int)cursor.getLong(_cursorIndexOfNetwork);
                int _tmpBlocked = (int)cursor.getLong(_cursorIndexOfBlocked);
                boolean _tmpInternetPaused = (int)cursor.getLong(_cursorIndexOfInternetPaused) != 0;
                String _tmpFriendlyName = cursor.isNull(_cursorIndexOfFriendlyName) ? null : cursor.getText(_cursorIndexOfFriendlyName);
                String _tmpDeviceAccountSid = cursor.isNull(_cursorIndexOfDeviceAccountSid) ? null : cursor.getText(_cursorIndexOfDeviceAccountSid);
                String _tmpMacsValue = cursor.isNull(_cursorIndexOfMacs) ? null : cursor.getText(_cursorIndexOfMacs);
                List<String> _tmpMacs = this.stringConverter.deserializeMacs(_tmpMacsValue);
                String _tmpDeviceAccountsValue = cursor.isNull(_cursorIndexOfDeviceAccounts) ? null : cursor.getText(_cursorIndexOfDeviceAccounts);
                List<DeviceAccount> _tmpDeviceAccounts = this.jsonConverter.deserializeDeviceAccounts(_tmpDeviceAccountsValue);
                String _tmpAppsValue = cursor.isNull(_cursorIndexOfApps) ? null : cursor.getText(_cursorIndexOfApps);
                List<DeviceApp> _tmpApps = this.jsonConverter.deserializeDeviceApps(_tmpAppsValue);
                String _tmpIpListValue = cursor.isNull(_cursorIndexOfIpList) ? null : cursor.getText(_cursorIndexOfIpList);
                Map<String, IpList> _tmpIpList = this.jsonConverter.deserializeIpList(_tmpIpListValue);
                String _tmpProtectionStatusValue = cursor.isNull(_cursorIndexOfProtectionStatus) ? null : cursor.getText(_cursorIndexOfProtectionStatus);
                ProtectionStatus _tmpProtectionStatus = this.jsonConverter.deserializeStatus(_tmpProtectionStatusValue);
                String _tmpSubscriptionInfoValue = cursor.isNull(_cursorIndexOfSubscriptionInfo) ? null : cursor.getText(_cursorIndexOfSubscriptionInfo);
                DeviceSubsInfo _tmpSubscriptionInfo = this.jsonConverter.deserializeSubsInfo(_tmpSubscriptionInfoValue);
                String _tmpMacVendorsValue = cursor.isNull(_cursorIndexOfMacVendors) ? null : cursor.getText(_cursorIndexOfMacVendors);
                List<DeviceMacVendor> _tmpMacVendors = this.jsonConverter.deserializeMacVendors(_tmpMacVendorsValue);
                DeviceItem deviceItem = new DeviceItem(_tmpDeviceId, _tmpName, _tmpDeviceType, _tmpIcon, _tmpDeviceOs, _tmpDeviceOsVersion, _tmpState, _tmpCreated, _tmpLastSeen, _tmpAgentStatus, _tmpIsManaged, _tmpProfileId, _tmpIp, _tmpOnBox, _tmpOnBoxTimestamp, _tmpBoxDeviceId, _tmpBoxOnlineTs, _tmpUpnpEnabled, _tmpNetwork, _tmpBlocked, _tmpInternetPaused, _tmpFriendlyName, _tmpDeviceAccountSid, _tmpMacs, _tmpDeviceAccounts, _tmpApps, _tmpIpList, _tmpProtectionStatus, _tmpSubscriptionInfo, _tmpMacVendors);
                String _tmpIssueStatusValue = cursor.isNull(_cursorIndexOfIssueStatus) ? null : cursor.getText(_cursorIndexOfIssueStatus);
                // As in queryAllDevices, the issue status comes from antitheftStatus and is set
                // after construction, so both helpers yield equal items for the same row.
                deviceItem.setIssueStatus(this.jsonConverter.deserializeAntitheftStatus(_tmpIssueStatusValue));
                arrayList.add(deviceItem);
            }
            // An empty result, for example when every device is network equipment, returns an
            // empty list, never null.
            return arrayList;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Looks up a single device row by its id. It returns null when there is no match, which the
     * observeDevice flow emits as is.
     */
    private final DeviceItem queryDeviceById(String deviceId, SQLiteConnection _connection) {
        String _sql = "SELECT * FROM devices_table WHERE deviceId = ?";
        SQLiteStatement cursor = _connection.prepare(_sql);
        try {
            // A null id binds SQL NULL, which matches nothing, so the result is null rather than
            // an exception.
            if (deviceId == null) {
                cursor.bindNull(1);
            } else {
                cursor.bindText(1, deviceId);
            }
            int _cursorIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "display_name");
            int _cursorIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_type");
            int _cursorIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_icon");
            int _cursorIndexOfDeviceOs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_os");
            int _cursorIndexOfDeviceOsVersion = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_os_version");
            int _cursorIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_state");
            int _cursorIndexOfCreated = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "created");
            int _cursorIndexOfLastSeen = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_seen");
            int _cursorIndexOfAgentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "agent_status");
            int _cursorIndexOfIsManaged = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_managed");
            int _cursorIndexOfProfileId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "profile_id");
            int _cursorIndexOfIp = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "ip");
            int _cursorIndexOfOnBox = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "on_box");
            int _cursorIndexOfOnBoxTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "on_box_timestamp");
            int _cursorIndexOfBoxDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_device_id");
            int _cursorIndexOfBoxOnlineTs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "box_online_ts");
            int _cursorIndexOfUpnpEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "upnp_enabled");
            int _cursorIndexOfNetwork = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "network");
            int _cursorIndexOfBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "blocked");
            int _cursorIndexOfInternetPaused = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "internet_paused");
            int _cursorIndexOfFriendlyName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "friendly_name");
            int _cursorIndexOfDeviceAccountSid = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_account_sid");
            int _cursorIndexOfMacs = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "macs");
            int _cursorIndexOfDeviceAccounts = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_accounts");
            int _cursorIndexOfApps = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "apps");
            int _cursorIndexOfIpList = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "ip_list");
            int _cursorIndexOfProtectionStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "protection_status");
            int _cursorIndexOfSubscriptionInfo = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "subscription_info");
            int _cursorIndexOfMacVendors = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "mac_vendor");
            int _cursorIndexOfIssueStatus = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "antitheftStatus");
            // Starts as null so that the no-row case falls through to the return with no extra
            // branch.
            DeviceItem deviceItem = null;
            // Only the first row is read. If several rows shared the id, any after the first would
            // be ignored, since the method steps only once.
            if (cursor.step()) {
                String _tmpDeviceId = cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getText(_cursorIndexOfDeviceId);
                String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getText(_cursorIndexOfName);
                String _tmpDeviceType = cursor.isNull(_cursorIndexOfDeviceType) ? null : cursor.getText(_cursorIndexOfDeviceType);
                String _tmpIcon = cursor.isNull(_cursorIndexOfIcon) ? null : cursor.getText(_cursorIndexOfIcon);
                String _tmpDeviceOs = cursor.isNull(_cursorIndexOfDeviceOs) ? null : cursor.getText(_cursorIndexOfDeviceOs);
                String _tmpDeviceOsVersion = cursor.isNull(_cursorIndexOfDeviceOsVersion) ? null : cursor.getText(_cursorIndexOfDeviceOsVersion);
                String _tmpState = cursor.isNull(_cursorIndexOfState) ? null : cursor.getText(_cursorIndexOfState);
                long _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
                long _tmpLastSeen = cursor.getLong(_cursorIndexOfLastSeen);
                int _tmpAgentStatus = (int)cursor.getLong(_cursorIndexOfAgentStatus);
                boolean _tmpIsManaged = (int)cursor.getLong(_cursorIndexOfIsManaged) != 0;
                String _tmpProfileId = cursor.isNull(_cursorIndexOfProfileId) ? null : cursor.getText(_cursorIndexOfProfileId);
                String _tmpIp = cursor.isNull(_cursorIndexOfIp) ? null : cursor.getText(_cursorIndexOfIp);
                int _tmpOnBox = (int)cursor.getLong(_cursorIndexOfOnBox);
                long _tmpOnBoxTimestamp = cursor.getLong(_cursorIndexOfOnBoxTimestamp);
                String _tmpBoxDeviceId = cursor.isNull(_cursorIndexOfBoxDeviceId) ? null : cursor.getText(_cursorIndexOfBoxDeviceId);
                long _tmpBoxOnlineTs = cursor.getLong(_cursorIndexOfBoxOnlineTs);
                int _tmpUpnpEnabled = (int)cursor.getLong(_cursorIndexOfUpnpEnabled);
                int _tmpNetwork = (int)cursor.getLong(_cursorIndexOfNetwork);
                int _tmpBlocked = (int)cursor.getLong(_cursorIndexOfBlocked);
                boolean _tmpInternetPaused = (int)cursor.getLong(_cursorIndexOfInternetPaused) != 0;
                String _tmpFriendlyName = cursor.isNull(_cursorIndexOfFriendlyName) ? null : cursor.getText(_cursorIndexOfFriendlyName);
                String _tmpDeviceAccountSid = cursor.isNull(_cursorIndexOfDeviceAccountSid) ? null : cursor.getText(_cursorIndexOfDeviceAccountSid);
                String _tmpMacsValue = cursor.isNull(_cursorIndexOfMacs) ? null : cursor.getText(_cursorIndexOfMacs);
                List<String> _tmpMacs = this.stringConverter.deserializeMacs(_tmpMacsValue);
                String _tmpDeviceAccountsValue = cursor.isNull(_cursorIndexOfDeviceAccounts) ? null : cursor.getText(_cursorIndexOfDeviceAccounts);
                List<DeviceAccount> _tmpDeviceAccounts = this.jsonConverter.deserializeDeviceAccounts(_tmpDeviceAccountsValue);
                String _tmpAppsValue = cursor.isNull(_cursorIndexOfApps) ? null : cursor.getText(_cursorIndexOfApps);
                List<DeviceApp> _tmpApps = this.jsonConverter.deserializeDeviceApps(_tmpAppsValue);
                String _tmpIpListValue = cursor.isNull(_cursorIndexOfIpList) ? null : cursor.getText(_cursorIndexOfIpList);
                Map<String, IpList> _tmpIpList = this.jsonConverter.deserializeIpList(_tmpIpListValue);
                String _tmpProtectionStatusValue = cursor.isNull(_cursorIndexOfProtectionStatus) ? null : cursor.getText(_cursorIndexOfProtectionStatus);
                ProtectionStatus _tmpProtectionStatus = this.jsonConverter.deserializeStatus(_tmpProtectionStatusValue);
                String _tmpSubscriptionInfoValue = cursor.isNull(_cursorIndexOfSubscriptionInfo) ? null : cursor.getText(_cursorIndexOfSubscriptionInfo);
                DeviceSubsInfo _tmpSubscriptionInfo = this.jsonConverter.deserializeSubsInfo(_tmpSubscriptionInfoValue);
                String _tmpMacVendorsValue = cursor.isNull(_cursorIndexOfMacVendors) ? null : cursor.getText(_cursorIndexOfMacVendors);
                List<DeviceMacVendor> _tmpMacVendors = this.jsonConverter.deserializeMacVendors(_tmpMacVendorsValue);
                DeviceItem foundItem = new DeviceItem(_tmpDeviceId, _tmpName, _tmpDeviceType, _tmpIcon, _tmpDeviceOs, _tmpDeviceOsVersion, _tmpState, _tmpCreated, _tmpLastSeen, _tmpAgentStatus, _tmpIsManaged, _tmpProfileId, _tmpIp, _tmpOnBox, _tmpOnBoxTimestamp, _tmpBoxDeviceId, _tmpBoxOnlineTs, _tmpUpnpEnabled, _tmpNetwork, _tmpBlocked, _tmpInternetPaused, _tmpFriendlyName, _tmpDeviceAccountSid, _tmpMacs, _tmpDeviceAccounts, _tmpApps, _tmpIpList, _tmpProtectionStatus, _tmpSubscriptionInfo, _tmpMacVendors);
                String _tmpIssueStatusValue = cursor.isNull(_cursorIndexOfIssueStatus) ? null : cursor.getText(_cursorIndexOfIssueStatus);
                // The issue status is restored with the setter, matching the other two helpers,
                // before the item is handed out.
                foundItem.setIssueStatus(this.jsonConverter.deserializeAntitheftStatus(_tmpIssueStatusValue));
                deviceItem = foundItem;
            }
            // Returns the found device, or null when step() reported no row.
            return deviceItem;
        }
        finally {
            // The statement is closed whether a row was found, none was found, or decoding threw.
            cursor.close();
        }
    }
}
