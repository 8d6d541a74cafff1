/*
 * Room database for the app's cached data, with one DAO per data area. getDatabase creates a
 * single shared instance on its first call, and every later call returns that same instance.
 * clearData empties all tables in the background and then removes one stored preference.
 */
package com.lantavia.centralmgmt.data.cache

import android.content.Context
import android.database.sqlite.SQLiteCantOpenDatabaseException
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.subscription.BrowsingDao
import com.lantavia.centralmgmt.GlobalApp
import app.common2.Logger
import app.common2.PrefsStore
import app.devices3.DeviceDao
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.data.profile.ProfileDao
import app.subscription.SubscriptionDao
import app.data.threat.TaskStore
import app.threats2.ThreatDao

abstract class CacheDatabase : RoomDatabase() {

    private val TAG: String = CacheDatabase::class.java.simpleName

    companion object {
        const val VERSION = 8

        /**
         * Volatile makes a write from getDatabase visible to other threads, and getDatabase reads
         * and writes it under its lock.
         */
        @Volatile
        private var instance: CacheDatabase? = null

        // Adds the parental_settings table.
        val migration = object : Migration(1, 2) {
            // Runs only on an upgrade from version 1 to 2.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `parental_settings` (`id` TEXT NOT NULL, `appStatus` INTEGER DEFAULT 0 NOT NULL, `screenTimeStatus` INTEGER DEFAULT 0 NOT NULL, `dailyUsageStatus` INTEGER DEFAULT 0 NOT NULL, `webFilteringStatus` INTEGER DEFAULT 0 NOT NULL, `cybStatus` INTEGER DEFAULT 0 NOT NULL, `cybTimeline` TEXT NOT NULL DEFAULT '', `cybStats` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
            }
        }

        /**
         * Synchronized so that two threads calling it at the same time cannot each build a
         * separate database.
         */
        @Synchronized
        @JvmStatic
        fun getDatabase(): CacheDatabase {
            var instance = instance

            if (instance == null) {
                val context: Context = GlobalApp.getAppContext()
                // Because of the destructive fallback, any upgrade without a registered migration,
                // such as 2 to 3, drops and recreates the tables.
                instance = Room.databaseBuilder(
                    context, CacheDatabase::class.java, "cache-database"
                )
                    .addMigrations(migration)
                    .fallbackToDestructiveMigration()
                    .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                    .build()

                this.instance = instance
            }

            return instance
        }
    }

    interface ResultCallback {
        fun onResult(data: Any?, resultCode: Int)
    }

    abstract fun getSyncDao(): ThreatDao
    abstract val cybStatsDao: TaskStore
    abstract fun getBrowsingDao(): BrowsingDao
    abstract val deviceDao: DeviceDao
    abstract fun getScreenTimeDao(): ProfileDao
    abstract fun getDailyUsageDao(): SubscriptionDao

    fun clearData() {
        // Launched on GlobalScope, so the method returns before the tables are cleared. If the
        // database cannot be opened, the error is logged and the preference is still removed.
        GlobalScope.launch {
            try {
                clearAllTables()
            } catch (e: SQLiteCantOpenDatabaseException) {
                Logger.logInfo(TAG, "Exception:${e.message}")
            }
            val prefsStore = PrefsStore.getInstance()
            prefsStore.remove("pref.parental.cyb.status")
        }
    }

    fun reportInvalidInput(callback: ResultCallback?) {
        Logger.logInfo(TAG, "Invalid input data. Check the code")
        // Reports result code 1 with an empty string. If the callback is null, only the log line
        // is written.
        callback?.onResult("", 1)
    }
}
