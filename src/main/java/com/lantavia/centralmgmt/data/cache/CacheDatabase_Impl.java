/*
 * Implements the CacheDatabase contract on Room's runtime. It creates, drops, validates and clears
 * ten cache tables, and hands out one lazily built instance per DAO. When Room opens the database
 * it asks createOpenDelegate for a delegate. That delegate builds the tables on a fresh file,
 * checks an existing file against the expected TableInfo for each table, and starts the
 * invalidation tracker on open. The DAO getters share this object's monitor and their volatile
 * fields. The same ten table names appear in createAllTables, dropAllTables, clearAllTables and
 * createInvalidationTracker, and those lists must change together.
 */
package com.lantavia.centralmgmt.data.cache;

import app.data.threat.RemoteTaskDaoImpl;
import app.data.threat.TaskStore;
import app.subscription.SubscriptionBundleDaoImpl;
import app.subscription.SubscriptionDao;
import app.data.subscription.BrowsingDao;
import app.data.subscription.BrowsingDaoImpl;
import app.threats2.ThreatDao;
import app.threats2.ThreatDaoImpl;
import app.data.profile.CommercialDetailsDao;
import app.data.profile.SubscriptionBundleDao;
import app.data.profile.ModuleDependencies;
import app.data.profile.ProfileDao;
import app.data.profile.ProfileDaoImpl;
import app.data.profile.ServiceDependencies;
import app.devices3.DeviceDao;
import app.devices3.DeviceDaoImpl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the cache. It is final, and every DAO it returns is built with this
 * instance so that all DAOs run on the same database.
 */
public final class CacheDatabase_Impl extends CacheDatabase {
  /**
   * Holds the ProfileDao returned by getScreenTimeDao. It is null until first use and then written
   * once under the monitor. volatile makes that single write visible to threads that read it
   * without locking.
   */
  private volatile ProfileDao profileDao;

  /**
   * Holds the SubscriptionDao returned by getDailyUsageDao, built as a SubscriptionBundleDaoImpl.
   * It follows the same lazy, write-once rule as the other DAO fields.
   */
  private volatile SubscriptionDao parentalSettingsDao;

  /**
   * Holds the BrowsingDao returned by getBrowsingDao. The field name and its type differ, so match
   * fields by type when editing a getter.
   */
  private volatile BrowsingDao subscriptionDao;

  /**
   * Holds the ThreatDao returned by getSyncDao, built as a ThreatDaoImpl.
   */
  private volatile ThreatDao deviceDao;

  /**
   * Holds the DeviceDao returned by getDeviceDao, built as a DeviceDaoImpl.
   */
  private volatile DeviceDao taskDao;

  /**
   * Holds the TaskStore returned by getCybStatsDao, built as a RemoteTaskDaoImpl.
   */
  private volatile TaskStore threatDao;

  /**
   * Returns a new, empty set on each call, so no auto-migration spec class has to be supplied.
   * This stays consistent with getAutoMigrations, which builds no migrations.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A fresh HashSet per call means a caller that mutates the result cannot affect later calls.
    final Set<Class<? extends AutoMigrationSpec>> spec = new HashSet<>();
    return spec;
  }

  /**
   * Tells Room which type converter classes each DAO interface needs, keyed by the interface class
   * rather than the implementation. Room uses this map to check that the converters are available
   * for each DAO.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO interface. A DAO type missing from this map gets no converter requirements
    // checked.
    final Map<Class<?>, List<Class<?>>> daoMap = new HashMap<>();
    // Converter lists for the first entries come from static methods on the matching
    // implementation classes, so a converter added to a DAO implementation shows up here without
    // editing this method.
    daoMap.put(ProfileDao.class, ProfileDaoImpl.getRequiredConverters());
    // SubscriptionBundleDao and CommercialDetailsDao have no getter in this class. Their converter
    // lists come from ModuleDependencies and ServiceDependencies instead of from a DAO
    // implementation.
    daoMap.put(SubscriptionBundleDao.class, ModuleDependencies.getDependencies());
    daoMap.put(CommercialDetailsDao.class, ServiceDependencies.getDependencies());
    // SubscriptionDao's converter list comes from SubscriptionBundleDaoImpl, the same class that
    // getDailyUsageDao instantiates.
    daoMap.put(SubscriptionDao.class, SubscriptionBundleDaoImpl.getRequiredConverters());
    daoMap.put(BrowsingDao.class, BrowsingDaoImpl.getRequiredConverters());
    daoMap.put(ThreatDao.class, ThreatDaoImpl.getRequiredConverters());
    daoMap.put(DeviceDao.class, DeviceDaoImpl.getRequiredConverters());
    // TaskStore's list comes from RemoteTaskDaoImpl.emptyClassList(), the class that
    // getCybStatsDao instantiates.
    daoMap.put(TaskStore.class, RemoteTaskDaoImpl.emptyClassList());
    return daoMap;
  }

  /**
   * Returns one shared BrowsingDaoImpl for the life of this database. It uses double-checked
   * locking: a lock-free read first, then a locked re-check before constructing.
   */
  @Override
  public BrowsingDao getBrowsingDao() {
    // Fast path. Once the field is set, callers return without taking the monitor. The volatile
    // read ensures they see a fully constructed object.
    if (subscriptionDao != null) {
      return subscriptionDao;
    } else {
      // Every DAO getter locks on this same object, so building one DAO briefly blocks first calls
      // to the others. Calls that find their field already set are not affected.
      synchronized(this) {
        // The second check stops two threads that both missed the fast path from each building an
        // instance. The second thread to enter the lock finds the field set and returns the first
        // thread's object.
        if(subscriptionDao == null) {
          subscriptionDao = new BrowsingDaoImpl(this);
        }
        return subscriptionDao;
      }
    }
  }

  @Override
  public DeviceDao getDeviceDao() {
    // Same double-checked creation as getBrowsingDao. The DeviceDao instance is stored in
    // taskDao.
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new DeviceDaoImpl(this);
        }
        return taskDao;
      }
    }
  }

  /**
   * Lazily builds and caches a ProfileDaoImpl with the same double-checked pattern. The result is
   * stored in profileDao and shared by all callers.
   */
  @Override
  public ProfileDao getScreenTimeDao() {
    if (profileDao != null) {
      return profileDao;
    } else {
      synchronized(this) {
        if(profileDao == null) {
          profileDao = new ProfileDaoImpl(this);
        }
        return profileDao;
      }
    }
  }

  /**
   * Deletes all rows from the ten cache tables through the base class's performClear, without
   * dropping the tables themselves.
   */
  @Override
  public void clearAllTables() {
    // The false argument matches the empty foreign key sets declared in onValidateSchema. A table
    // missing from this list would keep its rows after a clear.
    super.performClear(false, "cached_profiles", "cached_subscriptions", "parental_settings", "subscription_bundle", "commercial_details", "cached_browsing_day", "cached_threats_v2", "devices_table", "device_issues", "remote_tasks");
  }

  /**
   * Lazily builds and caches a SubscriptionBundleDaoImpl in parentalSettingsDao and returns it
   * typed as SubscriptionDao, with the same locked re-check as the other getters.
   */
  @Override
  public SubscriptionDao getDailyUsageDao() {
    if (parentalSettingsDao != null) {
      return parentalSettingsDao;
    } else {
      synchronized(this) {
        if(parentalSettingsDao == null) {
          parentalSettingsDao = new SubscriptionBundleDaoImpl(this);
        }
        return parentalSettingsDao;
      }
    }
  }

  /**
   * Lazily builds and caches a RemoteTaskDaoImpl in threatDao and returns it typed as TaskStore.
   * Later calls reuse that object.
   */
  @Override
  public TaskStore getCybStatsDao() {
    if (threatDao != null) {
      return threatDao;
    } else {
      synchronized(this) {
        if(threatDao == null) {
          threatDao = new RemoteTaskDaoImpl(this);
        }
        return threatDao;
      }
    }
  }

  /**
   * Lazily builds and caches a ThreatDaoImpl in deviceDao and returns it typed as ThreatDao. The
   * instance is created at most once per database object.
   */
  @Override
  public ThreatDao getSyncDao() {
    if (deviceDao != null) {
      return deviceDao;
    } else {
      synchronized(this) {
        if(deviceDao == null) {
          deviceDao = new ThreatDaoImpl(this);
        }
        return deviceDao;
      }
    }
  }

  /**
   * Supplies the callbacks Room runs while opening the database: table creation, dropping,
   * validation and open or migrate hooks. It holds no state of its own beyond the constructor
   * arguments.
   */
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version. The two strings are identity hashes, and the first
    // one is the same string that createAllTables writes into room_master_table. Changing any
    // table definition without changing the version and hashes means an existing database no
    // longer matches what Room expects.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(33, "92995d2c1e3e2517b6177ed250f56152", "27b0d3159c7092184121f3d6469500d3") {
      // Runs on a database that has no tables yet. It creates the ten cache tables and then
      // records the identity hash.
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // IF NOT EXISTS lets each statement run without error when the table is already there.
        // Every column in these tables is NOT NULL except antitheftStatus in devices_table, and
        // onValidateSchema mirrors each of these flags exactly.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `cached_profiles` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, `parentalStatus` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `cached_subscriptions` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, `commercialDetails` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // parental_settings has a TEXT id as its primary key, like cached_profiles and
        // cached_subscriptions. The status columns are INTEGER and the two cyb columns are TEXT.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `parental_settings` (`id` TEXT NOT NULL, `appStatus` INTEGER NOT NULL, `screenTimeStatus` INTEGER NOT NULL, `dailyUsageStatus` INTEGER NOT NULL, `webFilteringStatus` INTEGER NOT NULL, `profilePaused` INTEGER NOT NULL, `cybStatus` INTEGER NOT NULL, `cybTimeline` TEXT NOT NULL, `cybStats` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // This table and five others use an INTEGER PRIMARY KEY AUTOINCREMENT key. Under SQLite
        // rules, AUTOINCREMENT never reuses the key of a deleted row. The remaining tables use
        // TEXT ids.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `subscription_bundle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `service_id` TEXT NOT NULL, `service_type` TEXT NOT NULL, `bundle_id` TEXT NOT NULL, `type` TEXT NOT NULL, `lifecycle` TEXT NOT NULL, `commercial_id` TEXT NOT NULL, `active_slots` INTEGER NOT NULL, `slots` INTEGER NOT NULL, `created` INTEGER NOT NULL, `end_date` INTEGER NOT NULL, `server_time` INTEGER NOT NULL, `billing_date` INTEGER NOT NULL, `friendly_name` TEXT NOT NULL, `plan_name` TEXT NOT NULL, `is_msp_subscription` INTEGER NOT NULL, `applications` TEXT NOT NULL, `is_expired` INTEGER NOT NULL, `auto_renew` INTEGER NOT NULL, `accounts` TEXT NOT NULL, `max_shares` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `commercial_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_id` TEXT NOT NULL, `commercial_id` TEXT NOT NULL, `buy_url_av` TEXT NOT NULL, `buy_url_ts` TEXT NOT NULL, `buy_url_is` TEXT NOT NULL, `buy_url_mac` TEXT NOT NULL, `buy_additional_url` TEXT NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `cached_browsing_day` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `hour` INTEGER NOT NULL, `scanned` INTEGER NOT NULL, `blocked` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `cached_threats_v2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // devices_table has 31 columns keyed by the TEXT deviceId. Its last column,
        // antitheftStatus, is the only one declared without NOT NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `devices_table` (`deviceId` TEXT NOT NULL, `display_name` TEXT NOT NULL, `device_type` TEXT NOT NULL, `device_icon` TEXT NOT NULL, `device_os` TEXT NOT NULL, `device_os_version` TEXT NOT NULL, `device_state` TEXT NOT NULL, `created` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `agent_status` INTEGER NOT NULL, `box_managed` INTEGER NOT NULL, `profile_id` TEXT NOT NULL, `ip` TEXT NOT NULL, `on_box` INTEGER NOT NULL, `on_box_timestamp` INTEGER NOT NULL, `box_device_id` TEXT NOT NULL, `box_online_ts` INTEGER NOT NULL, `upnp_enabled` INTEGER NOT NULL, `network` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `internet_paused` INTEGER NOT NULL, `friendly_name` TEXT NOT NULL, `device_account_sid` TEXT NOT NULL, `macs` TEXT NOT NULL, `device_accounts` TEXT NOT NULL, `apps` TEXT NOT NULL, `ip_list` TEXT NOT NULL, `protection_status` TEXT NOT NULL, `subscription_info` TEXT NOT NULL, `mac_vendor` TEXT NOT NULL, `antitheftStatus` TEXT, PRIMARY KEY(`deviceId`))");
        // device_issues and remote_tasks name their key column _id, not id. The validation code
        // uses the same spelling.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `device_issues` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT NOT NULL, `appId` TEXT NOT NULL, `issueId` INTEGER NOT NULL, `fixable` INTEGER NOT NULL, `severity` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `remote_tasks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT NOT NULL, `taskId` TEXT NOT NULL, `state` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, `lastSummaryUpdate` INTEGER NOT NULL, `summary` TEXT NOT NULL, `launchedByThisDevice` INTEGER NOT NULL)");
        // room_master_table stores the identity hash. Room reads it on later opens to tell whether
        // the file was made by this schema.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id means INSERT OR REPLACE overwrites the single hash row instead of
        // adding another one each time this runs.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92995d2c1e3e2517b6177ed250f56152')");
      }

      // Drops all ten cache tables. IF EXISTS keeps a partly built database from causing an error.
      // room_master_table is not dropped here.
      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // The drop order does not matter here because no table declares a foreign key.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `cached_profiles`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `cached_subscriptions`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `parental_settings`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `subscription_bundle`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `commercial_details`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `cached_browsing_day`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `cached_threats_v2`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `devices_table`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `device_issues`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `remote_tasks`");
      }

      // No extra work is done after the tables are created.
      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(final SQLiteConnection db) {
        // Hooks the invalidation tracker to this connection so that writes to the tracked tables
        // can notify observers. Skipping this would leave observers without change notifications.
        internalInitInvalidationTracker(db);
      }

      // Nothing is prepared before migrations run.
      @Override
      public void onPreMigrate(final SQLiteConnection db) {
      }

      // Runs after migrations are applied.
      @Override
      public void onPostMigrate(final SQLiteConnection db) {
        // Removes any leftover full-text-search sync triggers through Room's DBUtil helper. None
        // of the tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each of the ten tables in the open database with the expected layout, in the
      // order they are created. It returns failure at the first mismatch, so only one table is
      // reported per attempt, and success only if all ten match.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // The map capacity equals the number of columns in the table, 4 here. It is only a sizing
        // hint and does not affect the comparison.
        final HashMap<String, TableInfo.Column> _columnsCachedProfiles = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are name, declared type, not-null flag, primary key position,
        // default value and creation origin. For example, id is TEXT, not null and key position 1,
        // which matches "id TEXT NOT NULL" with PRIMARY KEY(id). Non-key columns use position 0.
        _columnsCachedProfiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCachedProfiles.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsCachedProfiles.put("parentalStatus", new TableInfo.Column("parentalStatus", "TEXT", true, 0, null, 1));
        _columnsCachedProfiles.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // The empty foreign key and index sets mean the live table must also have none. Adding an
        // index in the database without adding it here would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedProfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedProfiles = new TableInfo("cached_profiles", _columnsCachedProfiles, _foreignKeysCachedProfiles, _indicesCachedProfiles);
        // Reads the columns, foreign keys and indices that the open database actually has for this
        // table, so they can be compared with the expected layout above.
        final TableInfo _existingCachedProfiles = TableInfo.read(db, "cached_profiles");
        // A difference in any column's type, nullability or key position, or an extra or missing
        // column, makes these unequal and fails validation.
        if (! _infoCachedProfiles.equals(_existingCachedProfiles)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts one after the other so the two can be compared side by side.
          return new RoomOpenDelegate.ValidationResult(false, "cached_profiles(com.lantavia.centralmgmt.data.cache.entities.CachedProfile).\n"
                  + " Expected:\n" + _infoCachedProfiles + "\n"
                  + " Found:\n" + _existingCachedProfiles);
        }
        // Same check for cached_subscriptions: a TEXT id key plus content, commercialDetails and
        // timestamp, all not null.
        final HashMap<String, TableInfo.Column> _columnsCachedSubscriptions = new HashMap<String, TableInfo.Column>(4);
        _columnsCachedSubscriptions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCachedSubscriptions.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsCachedSubscriptions.put("commercialDetails", new TableInfo.Column("commercialDetails", "TEXT", true, 0, null, 1));
        _columnsCachedSubscriptions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedSubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedSubscriptions = new TableInfo("cached_subscriptions", _columnsCachedSubscriptions, _foreignKeysCachedSubscriptions, _indicesCachedSubscriptions);
        final TableInfo _existingCachedSubscriptions = TableInfo.read(db, "cached_subscriptions");
        if (! _infoCachedSubscriptions.equals(_existingCachedSubscriptions)) {
          return new RoomOpenDelegate.ValidationResult(false, "cached_subscriptions(com.lantavia.centralmgmt.data.cache.entities.CachedSubscription).\n"
                  + " Expected:\n" + _infoCachedSubscriptions + "\n"
                  + " Found:\n" + _existingCachedSubscriptions);
        }
        // Nine columns for parental_settings. Six are INTEGER and three are TEXT, matching the
        // CREATE statement for this table.
        final HashMap<String, TableInfo.Column> _columnsParentalSettings = new HashMap<String, TableInfo.Column>(9);
        _columnsParentalSettings.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsParentalSettings.put("appStatus", new TableInfo.Column("appStatus", "INTEGER", true, 0, null, 1));
        _columnsParentalSettings.put("screenTimeStatus", new TableInfo.Column("screenTimeStatus", "INTEGER", true, 0, null, 1));
        _columnsParentalSettings.put("dailyUsageStatus", new TableInfo.Column("dailyUsageStatus", "INTEGER", true, 0, null, 1));
        _columnsParentalSettings.put("webFilteringStatus", new TableInfo.Column("webFilteringStatus", "INTEGER", true, 0, null, 1));
        _columnsParentalSettings.put("profilePaused", new TableInfo.Column("profilePaused", "INTEGER", true, 0, null, 1));
        _columnsParentalSettings.put("cybStatus", new TableInfo.Column("cybStatus", "INTEGER", true, 0, null, 1));
        _columnsParentalSettings.put("cybTimeline", new TableInfo.Column("cybTimeline", "TEXT", true, 0, null, 1));
        _columnsParentalSettings.put("cybStats", new TableInfo.Column("cybStats", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParentalSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParentalSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParentalSettings = new TableInfo("parental_settings", _columnsParentalSettings, _foreignKeysParentalSettings, _indicesParentalSettings);
        final TableInfo _existingParentalSettings = TableInfo.read(db, "parental_settings");
        if (! _infoParentalSettings.equals(_existingParentalSettings)) {
          return new RoomOpenDelegate.ValidationResult(false, "parental_settings(com.lantavia.centralmgmt.data.cache.entities.CachedParentalSettings).\n"
                  + " Expected:\n" + _infoParentalSettings + "\n"
                  + " Found:\n" + _existingParentalSettings);
        }
        // Twenty-one columns. The INTEGER id is key position 1, and all other columns are not null
        // with key position 0.
        final HashMap<String, TableInfo.Column> _columnsSubscriptionBundle = new HashMap<String, TableInfo.Column>(21);
        _columnsSubscriptionBundle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSubscriptionBundle.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("service_type", new TableInfo.Column("service_type", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("bundle_id", new TableInfo.Column("bundle_id", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("lifecycle", new TableInfo.Column("lifecycle", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("commercial_id", new TableInfo.Column("commercial_id", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("active_slots", new TableInfo.Column("active_slots", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("slots", new TableInfo.Column("slots", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("server_time", new TableInfo.Column("server_time", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("billing_date", new TableInfo.Column("billing_date", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("friendly_name", new TableInfo.Column("friendly_name", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("plan_name", new TableInfo.Column("plan_name", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("is_msp_subscription", new TableInfo.Column("is_msp_subscription", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("applications", new TableInfo.Column("applications", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("is_expired", new TableInfo.Column("is_expired", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("auto_renew", new TableInfo.Column("auto_renew", "INTEGER", true, 0, null, 1));
        _columnsSubscriptionBundle.put("accounts", new TableInfo.Column("accounts", "TEXT", true, 0, null, 1));
        _columnsSubscriptionBundle.put("max_shares", new TableInfo.Column("max_shares", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptionBundle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptionBundle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptionBundle = new TableInfo("subscription_bundle", _columnsSubscriptionBundle, _foreignKeysSubscriptionBundle, _indicesSubscriptionBundle);
        final TableInfo _existingSubscriptionBundle = TableInfo.read(db, "subscription_bundle");
        if (! _infoSubscriptionBundle.equals(_existingSubscriptionBundle)) {
          return new RoomOpenDelegate.ValidationResult(false, "subscription_bundle(com.lantavia.centralmgmt.data.subscription.SubscriptionBundle).\n"
                  + " Expected:\n" + _infoSubscriptionBundle + "\n"
                  + " Found:\n" + _existingSubscriptionBundle);
        }
        // commercial_details has eight columns: an INTEGER key, app and commercial ids, and five
        // URL text columns.
        final HashMap<String, TableInfo.Column> _columnsCommercialDetails = new HashMap<String, TableInfo.Column>(8);
        _columnsCommercialDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCommercialDetails.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 0, null, 1));
        _columnsCommercialDetails.put("commercial_id", new TableInfo.Column("commercial_id", "TEXT", true, 0, null, 1));
        _columnsCommercialDetails.put("buy_url_av", new TableInfo.Column("buy_url_av", "TEXT", true, 0, null, 1));
        _columnsCommercialDetails.put("buy_url_ts", new TableInfo.Column("buy_url_ts", "TEXT", true, 0, null, 1));
        _columnsCommercialDetails.put("buy_url_is", new TableInfo.Column("buy_url_is", "TEXT", true, 0, null, 1));
        _columnsCommercialDetails.put("buy_url_mac", new TableInfo.Column("buy_url_mac", "TEXT", true, 0, null, 1));
        _columnsCommercialDetails.put("buy_additional_url", new TableInfo.Column("buy_additional_url", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommercialDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommercialDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommercialDetails = new TableInfo("commercial_details", _columnsCommercialDetails, _foreignKeysCommercialDetails, _indicesCommercialDetails);
        final TableInfo _existingCommercialDetails = TableInfo.read(db, "commercial_details");
        if (! _infoCommercialDetails.equals(_existingCommercialDetails)) {
          return new RoomOpenDelegate.ValidationResult(false, "commercial_details(com.lantavia.centralmgmt.data.subscription.CommercialDetails).\n"
                  + " Expected:\n" + _infoCommercialDetails + "\n"
                  + " Found:\n" + _existingCommercialDetails);
        }
        // cached_browsing_day has five columns: an INTEGER key, a TEXT date, and INTEGER hour,
        // scanned and blocked.
        final HashMap<String, TableInfo.Column> _columnsCachedBrowsingDay = new HashMap<String, TableInfo.Column>(5);
        _columnsCachedBrowsingDay.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCachedBrowsingDay.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsCachedBrowsingDay.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, 1));
        _columnsCachedBrowsingDay.put("scanned", new TableInfo.Column("scanned", "INTEGER", true, 0, null, 1));
        _columnsCachedBrowsingDay.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedBrowsingDay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedBrowsingDay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedBrowsingDay = new TableInfo("cached_browsing_day", _columnsCachedBrowsingDay, _foreignKeysCachedBrowsingDay, _indicesCachedBrowsingDay);
        final TableInfo _existingCachedBrowsingDay = TableInfo.read(db, "cached_browsing_day");
        if (! _infoCachedBrowsingDay.equals(_existingCachedBrowsingDay)) {
          return new RoomOpenDelegate.ValidationResult(false, "cached_browsing_day(com.lantavia.centralmgmt.data.activity.browsing.CachedBrowsingInfo).\n"
                  + " Expected:\n" + _infoCachedBrowsingDay + "\n"
                  + " Found:\n" + _existingCachedBrowsingDay);
        }
        // cached_threats_v2 has an INTEGER key plus type, deviceId and timestamp.
        final HashMap<String, TableInfo.Column> _columnsCachedThreatsV2 = new HashMap<String, TableInfo.Column>(4);
        _columnsCachedThreatsV2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCachedThreatsV2.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsCachedThreatsV2.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        _columnsCachedThreatsV2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedThreatsV2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedThreatsV2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedThreatsV2 = new TableInfo("cached_threats_v2", _columnsCachedThreatsV2, _foreignKeysCachedThreatsV2, _indicesCachedThreatsV2);
        final TableInfo _existingCachedThreatsV2 = TableInfo.read(db, "cached_threats_v2");
        if (! _infoCachedThreatsV2.equals(_existingCachedThreatsV2)) {
          return new RoomOpenDelegate.ValidationResult(false, "cached_threats_v2(com.lantavia.centralmgmt.data.activity.threats.ThreatV2).\n"
                  + " Expected:\n" + _infoCachedThreatsV2 + "\n"
                  + " Found:\n" + _existingCachedThreatsV2);
        }
        // Thirty-one columns, matching the count in the devices_table CREATE statement. Adding a
        // column in only one of the two places makes validation fail on an existing database.
        final HashMap<String, TableInfo.Column> _columnsDevicesTable = new HashMap<String, TableInfo.Column>(31);
        _columnsDevicesTable.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, 1));
        _columnsDevicesTable.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("device_type", new TableInfo.Column("device_type", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("device_icon", new TableInfo.Column("device_icon", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("device_os", new TableInfo.Column("device_os", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("device_os_version", new TableInfo.Column("device_os_version", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("device_state", new TableInfo.Column("device_state", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("agent_status", new TableInfo.Column("agent_status", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("box_managed", new TableInfo.Column("box_managed", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("on_box", new TableInfo.Column("on_box", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("on_box_timestamp", new TableInfo.Column("on_box_timestamp", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("box_device_id", new TableInfo.Column("box_device_id", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("box_online_ts", new TableInfo.Column("box_online_ts", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("upnp_enabled", new TableInfo.Column("upnp_enabled", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("network", new TableInfo.Column("network", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("internet_paused", new TableInfo.Column("internet_paused", "INTEGER", true, 0, null, 1));
        _columnsDevicesTable.put("friendly_name", new TableInfo.Column("friendly_name", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("device_account_sid", new TableInfo.Column("device_account_sid", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("macs", new TableInfo.Column("macs", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("device_accounts", new TableInfo.Column("device_accounts", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("apps", new TableInfo.Column("apps", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("ip_list", new TableInfo.Column("ip_list", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("protection_status", new TableInfo.Column("protection_status", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("subscription_info", new TableInfo.Column("subscription_info", "TEXT", true, 0, null, 1));
        _columnsDevicesTable.put("mac_vendor", new TableInfo.Column("mac_vendor", "TEXT", true, 0, null, 1));
        // The not-null flag is false only for antitheftStatus, which matches its declaration as
        // TEXT without NOT NULL. Changing either side alone breaks validation.
        _columnsDevicesTable.put("antitheftStatus", new TableInfo.Column("antitheftStatus", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevicesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevicesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevicesTable = new TableInfo("devices_table", _columnsDevicesTable, _foreignKeysDevicesTable, _indicesDevicesTable);
        final TableInfo _existingDevicesTable = TableInfo.read(db, "devices_table");
        if (! _infoDevicesTable.equals(_existingDevicesTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "devices_table(com.lantavia.centralmgmt.data.device.models.DeviceItemV2).\n"
                  + " Expected:\n" + _infoDevicesTable + "\n"
                  + " Found:\n" + _existingDevicesTable);
        }
        // device_issues uses _id as its key column, so the expected column map has to use that
        // same name.
        final HashMap<String, TableInfo.Column> _columnsDeviceIssues = new HashMap<String, TableInfo.Column>(6);
        _columnsDeviceIssues.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsDeviceIssues.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        _columnsDeviceIssues.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, 1));
        _columnsDeviceIssues.put("issueId", new TableInfo.Column("issueId", "INTEGER", true, 0, null, 1));
        _columnsDeviceIssues.put("fixable", new TableInfo.Column("fixable", "INTEGER", true, 0, null, 1));
        _columnsDeviceIssues.put("severity", new TableInfo.Column("severity", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceIssues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceIssues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceIssues = new TableInfo("device_issues", _columnsDeviceIssues, _foreignKeysDeviceIssues, _indicesDeviceIssues);
        final TableInfo _existingDeviceIssues = TableInfo.read(db, "device_issues");
        if (! _infoDeviceIssues.equals(_existingDeviceIssues)) {
          return new RoomOpenDelegate.ValidationResult(false, "device_issues(com.lantavia.centralmgmt.data.device.models.DeviceIssue).\n"
                  + " Expected:\n" + _infoDeviceIssues + "\n"
                  + " Found:\n" + _existingDeviceIssues);
        }
        // remote_tasks has eight columns with _id as key position 1. The rest, including
        // launchedByThisDevice, are not null.
        final HashMap<String, TableInfo.Column> _columnsRemoteTasks = new HashMap<String, TableInfo.Column>(8);
        _columnsRemoteTasks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsRemoteTasks.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        _columnsRemoteTasks.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 0, null, 1));
        _columnsRemoteTasks.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        _columnsRemoteTasks.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1));
        _columnsRemoteTasks.put("lastSummaryUpdate", new TableInfo.Column("lastSummaryUpdate", "INTEGER", true, 0, null, 1));
        _columnsRemoteTasks.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
        _columnsRemoteTasks.put("launchedByThisDevice", new TableInfo.Column("launchedByThisDevice", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteTasks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteTasks = new TableInfo("remote_tasks", _columnsRemoteTasks, _foreignKeysRemoteTasks, _indicesRemoteTasks);
        final TableInfo _existingRemoteTasks = TableInfo.read(db, "remote_tasks");
        if (! _infoRemoteTasks.equals(_existingRemoteTasks)) {
          return new RoomOpenDelegate.ValidationResult(false, "remote_tasks(com.lantavia.centralmgmt.data.task.RemoteTaskData).\n"
                  + " Expected:\n" + _infoRemoteTasks + "\n"
                  + " Found:\n" + _existingRemoteTasks);
        }
        // Reached only after all ten tables have matched. The null message signals that there is
        // nothing to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  /**
   * Builds the tracker that watches the ten cache tables for changes. No shadow tables or views
   * are declared, so both maps are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table has a shadow table, so changes are tracked on the tables themselves.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table list must stay aligned with the tables created in createAllTables. A table left
    // out here would never send change notifications to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cached_profiles","cached_subscriptions","parental_settings","subscription_bundle","commercial_details","cached_browsing_day","cached_threats_v2","devices_table","device_issues","remote_tasks");
  }

  /**
   * Returns a new, empty list, so no automatic migrations are applied. This matches the empty spec
   * set returned by getRequiredAutoMigrationSpecs.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The supplied spec map is not read, because there are no migrations to configure.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }
}
