/*
 * Stores and reads subscription bundle rows through Room's connection API. Two insert adapters map
 * entity fields onto positional SQL parameters, and the private finder methods map result rows
 * back into SubscriptionBundle objects by column name. Writes are run through
 * DBUtil.performBlocking as a writable transaction, while reads are registered with the
 * invalidation tracker on the subscription_bundle table. update does not write rows itself: it
 * hands the list and this DAO to SubscriptionSync.refresh inside the transaction.
 */
package app.subscription;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * DAO for the subscription_bundle table. The two read queries are exposed as LiveData that re-runs
 * whenever the table is invalidated. Every write goes through DBUtil.performBlocking
 * with the same flags.
 */
public final class SubscriptionBundleDaoImpl implements SubscriptionDao {
    /**
     * Turns the applications and accounts fields to and from JSON text, in both bind and the
     * finders, so the written and read formats always match.
     */
    private final SubscriptionTypeConverter converters = new SubscriptionTypeConverter();
    /**
     * Built once in the constructor and reused for every insert, so the SQL text is created a
     * single time.
     */
    private final EntityInsertAdapter<SubscriptionBundle> subscriptionBundleInsertionAdapter;
    private final EntityInsertAdapter<CommercialDetails> commercialDetailsInsertionAdapter;
    private final RoomDatabase database;

    public SubscriptionBundleDaoImpl(RoomDatabase invalidationDatabase) {
        this.database = invalidationDatabase;
        this.subscriptionBundleInsertionAdapter = new EntityInsertAdapter<SubscriptionBundle>() {
            @Override
            protected String createQuery() {
                // OR REPLACE overwrites a row whose key already exists. nullif(?, 0) stores an id
                // of 0 as NULL, so an entity still holding its default id of 0 is not written
                // under key 0.
                return "INSERT OR REPLACE INTO `subscription_bundle` (`id`,`service_id`,`service_type`,`bundle_id`,`type`,`lifecycle`,`commercial_id`,`active_slots`,`slots`,`created`,`end_date`,`server_time`,`billing_date`,`friendly_name`,`plan_name`,`is_msp_subscription`,`applications`,`is_expired`,`auto_renew`,`accounts`,`max_shares`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement sqLiteStatement, SubscriptionBundle subscriptionBundle) {
                // Parameter positions follow the column order of the INSERT statement exactly,
                // from 1 to 21, so adding a column means updating the query and every later index.
                sqLiteStatement.bindLong(1, subscriptionBundle.getId());
                // Nullable strings are bound as SQL NULL, because bindText cannot take null.
                if (subscriptionBundle.getServiceId() == null) {
                    sqLiteStatement.bindNull(2);
                } else {
                    sqLiteStatement.bindText(2, subscriptionBundle.getServiceId());
                }
                if (subscriptionBundle.getServiceType() == null) {
                    sqLiteStatement.bindNull(3);
                } else {
                    sqLiteStatement.bindText(3, subscriptionBundle.getServiceType());
                }
                if (subscriptionBundle.getBundleId() == null) {
                    sqLiteStatement.bindNull(4);
                } else {
                    sqLiteStatement.bindText(4, subscriptionBundle.getBundleId());
                }
                if (subscriptionBundle.getType() == null) {
                    sqLiteStatement.bindNull(5);
                } else {
                    sqLiteStatement.bindText(5, subscriptionBundle.getType());
                }
                if (subscriptionBundle.getLifecycle() == null) {
                    sqLiteStatement.bindNull(6);
                } else {
                    sqLiteStatement.bindText(6, subscriptionBundle.getLifecycle());
                }
                if (subscriptionBundle.getCommercialId() == null) {
                    sqLiteStatement.bindNull(7);
                } else {
                    sqLiteStatement.bindText(7, subscriptionBundle.getCommercialId());
                }
                // The slot and time values are always bound as longs, so no null check is needed
                // for them.
                sqLiteStatement.bindLong(8, subscriptionBundle.getSlotsUsed());
                sqLiteStatement.bindLong(9, subscriptionBundle.getTotalSlots());
                sqLiteStatement.bindLong(10, subscriptionBundle.getActivationTime());
                sqLiteStatement.bindLong(11, subscriptionBundle.getExpireTime());
                sqLiteStatement.bindLong(12, subscriptionBundle.getServerTime());
                sqLiteStatement.bindLong(13, subscriptionBundle.getBillingDate());
                if (subscriptionBundle.getDisplayName() == null) {
                    sqLiteStatement.bindNull(14);
                } else {
                    sqLiteStatement.bindText(14, subscriptionBundle.getDisplayName());
                }
                if (subscriptionBundle.getPlanName() == null) {
                    sqLiteStatement.bindNull(15);
                } else {
                    sqLiteStatement.bindText(15, subscriptionBundle.getPlanName());
                }
                // Booleans are stored as 1 or 0 and read back as true for any nonzero value, so
                // isMspBundle true is written as 1 and read back as true.
                sqLiteStatement.bindLong(16, subscriptionBundle.isMspBundle() ? 1 : 0);
                // A null JSON string from the converter is stored as NULL, and on read a NULL
                // column is passed back to appsFromJson as null.
                String appsToJson = SubscriptionBundleDaoImpl.this.converters.appsToJson(subscriptionBundle.getApplications());
                if (appsToJson == null) {
                    sqLiteStatement.bindNull(17);
                } else {
                    sqLiteStatement.bindText(17, appsToJson);
                }
                sqLiteStatement.bindLong(18, subscriptionBundle.isExpiredBundle() ? 1 : 0);
                sqLiteStatement.bindLong(19, subscriptionBundle.isAutoRenew() ? 1 : 0);
                String sharedAccountsToJson = SubscriptionBundleDaoImpl.this.converters.sharedAccountsToJson(subscriptionBundle.getAccounts());
                if (sharedAccountsToJson == null) {
                    sqLiteStatement.bindNull(20);
                } else {
                    sqLiteStatement.bindText(20, sharedAccountsToJson);
                }
                sqLiteStatement.bindLong(21, subscriptionBundle.getMaxShares());
            }
        };
        // Same pattern as the bundle adapter, for the eight columns of commercial_details, with
        // each URL field nullable.
        this.commercialDetailsInsertionAdapter = new EntityInsertAdapter<CommercialDetails>() {
            @Override
            protected String createQuery() {
                // The same nullif(?, 0) rule applies to the id here.
                return "INSERT OR REPLACE INTO `commercial_details` (`id`,`app_id`,`commercial_id`,`buy_url_av`,`buy_url_ts`,`buy_url_is`,`buy_url_mac`,`buy_additional_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement sqLiteStatement, CommercialDetails commercialDetails) {
                sqLiteStatement.bindLong(1, commercialDetails.getId());
                if (commercialDetails.getAppId() == null) {
                    sqLiteStatement.bindNull(2);
                } else {
                    sqLiteStatement.bindText(2, commercialDetails.getAppId());
                }
                if (commercialDetails.getCommercialId() == null) {
                    sqLiteStatement.bindNull(3);
                } else {
                    sqLiteStatement.bindText(3, commercialDetails.getCommercialId());
                }
                if (commercialDetails.getBuyUrlAv() == null) {
                    sqLiteStatement.bindNull(4);
                } else {
                    sqLiteStatement.bindText(4, commercialDetails.getBuyUrlAv());
                }
                if (commercialDetails.getBuyUrlTs() == null) {
                    sqLiteStatement.bindNull(5);
                } else {
                    sqLiteStatement.bindText(5, commercialDetails.getBuyUrlTs());
                }
                if (commercialDetails.getBuyUrlIs() == null) {
                    sqLiteStatement.bindNull(6);
                } else {
                    sqLiteStatement.bindText(6, commercialDetails.getBuyUrlIs());
                }
                if (commercialDetails.getBuyUrlMac() == null) {
                    sqLiteStatement.bindNull(7);
                } else {
                    sqLiteStatement.bindText(7, commercialDetails.getBuyUrlMac());
                }
                if (commercialDetails.getBuyAdditionalUrl() == null) {
                    sqLiteStatement.bindNull(8);
                } else {
                    sqLiteStatement.bindText(8, commercialDetails.getBuyAdditionalUrl());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Reads every row with is_expired = 0 into a new list, so an empty table gives an empty list
     * rather than null.
     */
    private List<SubscriptionBundle> findActiveBundles(SQLiteConnection sQLiteConnection) {
        SQLiteStatement prepare = sQLiteConnection.prepare("SELECT * FROM subscription_bundle WHERE is_expired = 0");
        try {
            // Columns are looked up by name once before the loop, and the lookup throws if the
            // result lacks a column, so a schema change fails here instead of reading the wrong
            // field.
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "service_id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "service_type");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "bundle_id");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "type");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "lifecycle");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "commercial_id");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "active_slots");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "slots");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "created");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "end_date");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "server_time");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "billing_date");
            int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "friendly_name");
            int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "plan_name");
            int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "is_msp_subscription");
            int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "applications");
            int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "is_expired");
            int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "auto_renew");
            int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "accounts");
            int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "max_shares");
            ArrayList arrayList = new ArrayList();
            // step() moves to the next row and returns false after the last one, which ends the
            // loop.
            while (prepare.step()) {
                ArrayList arrayList2 = arrayList;
                // The temporary copies of the list and the applications index leave both
                // unchanged, so each loop pass reads the same column.
                int i = columnIndexOrThrow17;
                // Integer columns are read as long and cast to int, so the slot counts and
                // max_shares keep only the low 32 bits of the stored value.
                arrayList2.add(new SubscriptionBundle(prepare.getLong(columnIndexOrThrow), prepare.isNull(columnIndexOrThrow2) ? null : prepare.getText(columnIndexOrThrow2), prepare.isNull(columnIndexOrThrow3) ? null : prepare.getText(columnIndexOrThrow3), prepare.isNull(columnIndexOrThrow4) ? null : prepare.getText(columnIndexOrThrow4), prepare.isNull(columnIndexOrThrow5) ? null : prepare.getText(columnIndexOrThrow5), prepare.isNull(columnIndexOrThrow6) ? null : prepare.getText(columnIndexOrThrow6), prepare.isNull(columnIndexOrThrow7) ? null : prepare.getText(columnIndexOrThrow7), (int) prepare.getLong(columnIndexOrThrow8), (int) prepare.getLong(columnIndexOrThrow9), prepare.getLong(columnIndexOrThrow10), prepare.getLong(columnIndexOrThrow11), prepare.getLong(columnIndexOrThrow12), prepare.getLong(columnIndexOrThrow13), prepare.isNull(columnIndexOrThrow14) ? null : prepare.getText(columnIndexOrThrow14), prepare.isNull(columnIndexOrThrow15) ? null : prepare.getText(columnIndexOrThrow15), ((int) prepare.getLong(columnIndexOrThrow16)) != 0, converters.appsFromJson(prepare.isNull(i) ? null : prepare.getText(i)), ((int) prepare.getLong(columnIndexOrThrow18)) != 0, ((int) prepare.getLong(columnIndexOrThrow19)) != 0, converters.sharedAccountsFromJson(prepare.isNull(columnIndexOrThrow20) ? null : prepare.getText(columnIndexOrThrow20)), (int) prepare.getLong(columnIndexOrThrow21)));
                arrayList = arrayList2;
                columnIndexOrThrow17 = i;
            }
            ArrayList arrayList3 = arrayList;
            // The statement is closed on both the normal path and the exception path, and the
            // catch block rethrows the original Throwable.
            prepare.close();
            return arrayList3;
        } catch (Throwable th) {
            prepare.close();
            throw th;
        }
    }

    /**
     * Same mapping as findActiveBundles, but it selects only rows with is_expired = 1.
     */
    private List<SubscriptionBundle> findExpiredBundles(SQLiteConnection sQLiteConnection) {
        SQLiteStatement prepare = sQLiteConnection.prepare("SELECT * FROM subscription_bundle WHERE is_expired = 1");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "service_id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "service_type");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "bundle_id");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "type");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "lifecycle");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "commercial_id");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "active_slots");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "slots");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "created");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "end_date");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "server_time");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "billing_date");
            int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "friendly_name");
            int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "plan_name");
            int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "is_msp_subscription");
            int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "applications");
            int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "is_expired");
            int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "auto_renew");
            int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "accounts");
            int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "max_shares");
            ArrayList arrayList = new ArrayList();
            while (prepare.step()) {
                ArrayList arrayList2 = arrayList;
                int i = columnIndexOrThrow17;
                arrayList2.add(new SubscriptionBundle(prepare.getLong(columnIndexOrThrow), prepare.isNull(columnIndexOrThrow2) ? null : prepare.getText(columnIndexOrThrow2), prepare.isNull(columnIndexOrThrow3) ? null : prepare.getText(columnIndexOrThrow3), prepare.isNull(columnIndexOrThrow4) ? null : prepare.getText(columnIndexOrThrow4), prepare.isNull(columnIndexOrThrow5) ? null : prepare.getText(columnIndexOrThrow5), prepare.isNull(columnIndexOrThrow6) ? null : prepare.getText(columnIndexOrThrow6), prepare.isNull(columnIndexOrThrow7) ? null : prepare.getText(columnIndexOrThrow7), (int) prepare.getLong(columnIndexOrThrow8), (int) prepare.getLong(columnIndexOrThrow9), prepare.getLong(columnIndexOrThrow10), prepare.getLong(columnIndexOrThrow11), prepare.getLong(columnIndexOrThrow12), prepare.getLong(columnIndexOrThrow13), prepare.isNull(columnIndexOrThrow14) ? null : prepare.getText(columnIndexOrThrow14), prepare.isNull(columnIndexOrThrow15) ? null : prepare.getText(columnIndexOrThrow15), ((int) prepare.getLong(columnIndexOrThrow16)) != 0, converters.appsFromJson(prepare.isNull(i) ? null : prepare.getText(i)), ((int) prepare.getLong(columnIndexOrThrow18)) != 0, ((int) prepare.getLong(columnIndexOrThrow19)) != 0, converters.sharedAccountsFromJson(prepare.isNull(columnIndexOrThrow20) ? null : prepare.getText(columnIndexOrThrow20)), (int) prepare.getLong(columnIndexOrThrow21)));
                arrayList = arrayList2;
                columnIndexOrThrow17 = i;
            }
            ArrayList arrayList3 = arrayList;
            prepare.close();
            return arrayList3;
        } catch (Throwable th) {
            prepare.close();
            throw th;
        }
    }

    /**
     * The connection argument is not used here, and the refresh logic in SubscriptionSync runs
     * with this DAO so its calls can reuse the DAO methods while the transaction is open.
     */
    private Unit updateBundlesInTx(List list, SQLiteConnection sQLiteConnection) {
        SubscriptionSync.refresh(this, list);
        return Unit.INSTANCE;
    }

    @Override
    public LiveData<List<SubscriptionBundle>> getSubscriptions() {
        // The LiveData re-runs findExpiredBundles, which returns only rows with is_expired = 1,
        // whenever subscription_bundle is invalidated. The false flag means the query is not
        // wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"subscription_bundle"}, false, sQLiteConnection -> findExpiredBundles(sQLiteConnection));
    }

    @Override
    public List<Long> insert(final List<SubscriptionBundle> list) {
        // Runs the insert as a writable transaction (read-only false, in-transaction true), so
        // either the whole list is written or none of it is.
        return DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, List<Long>>() {
            @Override
            public List<Long> invoke(SQLiteConnection sQLiteConnection) {
                return insertBundlesInTx(list, sQLiteConnection);
            }
        });
    }

    private List<Long> insertBundlesInTx(List<SubscriptionBundle> list, SQLiteConnection sQLiteConnection) {
        // Returns the row IDs in the same order as the input list, one per entity.
        return this.subscriptionBundleInsertionAdapter.insertAndReturnIdsList(sQLiteConnection, list);
    }

    @Override
    public void clear() {
        // Deletes every bundle row in a writable transaction, which invalidates the table and
        // makes both LiveData queries re-run.
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Void>() {
            @Override
            public Void invoke(SQLiteConnection sQLiteConnection) {
                SQLiteStatement prepare = sQLiteConnection.prepare("DELETE FROM subscription_bundle");
                try {
                    // One step() call is enough to execute a DELETE, which returns no rows.
                    prepare.step();
                    prepare.close();
                    return null;
                } catch (Throwable th) {
                    prepare.close();
                    throw th;
                }
            }
        });
    }

    @Override
    public void update(final List<SubscriptionBundle> list) {
        // Because the refresh runs inside this transaction, a failure in SubscriptionSync.refresh
        // rolls back every change it made.
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Unit>() {
            @Override
            public Unit invoke(SQLiteConnection sQLiteConnection) {
                return updateBundlesInTx(list, sQLiteConnection);
            }
        });
    }

    @Override
    public LiveData<List<SubscriptionBundle>> observeSubscriptions() {
        // Observes the rows with is_expired = 0 through findActiveBundles, re-queried on each
        // invalidation of subscription_bundle.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"subscription_bundle"}, false, sQLiteConnection -> findActiveBundles(sQLiteConnection));
    }
}
