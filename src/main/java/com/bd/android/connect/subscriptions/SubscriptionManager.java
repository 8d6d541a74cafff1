package com.bd.android.connect.subscriptions;

import app.account.AccountHelper;
import app.account.PdiFactory;

import app.storage.ConnectPrefs;

import org.greenrobot.eventbus.Subscribe;

import utils.SdkUtils;

import utils.ConnectException;

import events.InvalidCredentialsEvent;

import events.LogoutEvent;

import network.EventStore;

import network.HttpResponse;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bd.android.connect.devicemerge.DeviceMergeManager;

import com.bd.android.shared.scheduler.TaskScheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience API for managing subscription state, user token, and registration status for all
 * known app services.
 * Device Id seamless registration is managed through DeviceMergeManager
 */

public class SubscriptionManager {
    /**
     * Name of the periodic task scheduled after each successful check reply and cancelled on
     * logout and invalid credentials.
     */
    private static final String ACTION_CHECK_SUBSCRIPTION = "com.bd.connect.subscription.action.CHECK_SUBSCRIPTION";

    /**
     * Set to null again by resetState on logout, after which getInstance throws until initialize
     * runs again.
     */
    private static SubscriptionManager instance;
    private Context context;

    /**
     * A copy-on-write set lets notifyListeners iterate while other threads register listeners.
     */
    private Set<SubscriptionListener> listeners;
    /**
     * Gains one data authority per app checked, through registerDataAuthority.
     */
    private IntentFilter eventFilter;
    /**
     * scheduleRecheck sets an app true and a finished check sets it false; only the cached path in
     * startCheck reads it, to decide whether listeners must hear the cached result.
     */
    private ConcurrentMap<String, Boolean> checkInProgress;
    private ConnectPrefs store;
    /** Registered on eventFilter: a push for an app (bdpush://<app id>) starts a check of its subscription. */
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The URI host is the app id. force is true, so cached state is bypassed, and no
            // callback is passed.
            checkSubscription(true, null, intent.getData().getHost());
        }
    };

    public interface SubscriptionListener {
        /**
         * status is 2000 or 404, as produced by saveCheckResult or the cached path in startCheck.
         */
        void onStatusChanged(int status, String appId);
    }

    private SubscriptionManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.listeners = new CopyOnWriteArraySet<>();
        this.eventFilter = new IntentFilter("com.lantavia.fcm.intent.RECEIVE");
        this.checkInProgress = new ConcurrentHashMap<>();
        // Initialized here too, since the manager is created before LoginManager.
        ConnectPrefs.init(context);
        this.store = ConnectPrefs.getInstance();
    }

    /**
     * The first context wins; later calls do nothing until logout clears the instance.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new SubscriptionManager(context);
        }
    }

    /**
     * Per-app state of the last check, kept as appId + "." + field.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("bd_connect_subscriptions", Context.MODE_PRIVATE);
    }

    public static boolean isInitialized() {
        return (instance != null);
    }

    public static SubscriptionManager getInstance() {
        // Read once into a local, so a concurrent resetState cannot null it between the check and
        // the return.
        SubscriptionManager managerInstance = instance;
        if (managerInstance == null) {
            throw new ConnectException("Subscription Manager not initialized. Please call initialize(...) as early as possible in the lifetime of the Application.")
                    .withInfo("loggedIn = " + AccountHelper.hasUserToken());
        }

        return managerInstance;
    }

    public interface CheckCallback {
        /**
         * result is 2000, 404, a non-200 HTTP status from the check request, or -158 when no
         * usable reply was obtained.
         */
        void onCheckFinished(int result);
    }

    class CheckTask extends AsyncTask<Void, Void, Integer> {

        private final String appId;
        private final String serviceId;
        private final CheckCallback callback;

        CheckTask(CheckCallback callback, String appId, String serviceId) {
            this.callback = callback;
            this.appId = appId;
            this.serviceId = serviceId;
        }

        @Override
        protected Integer doInBackground(Void... args) {
            // Runs the blocking network check off the main thread.
            return fetchSubscriptionStatus(appId, serviceId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after listeners were already notified from the background
            // thread. The device merge runs whatever the result, but only fires if a bundle id is
            // cached.
            if (callback != null)
                callback.onCheckFinished(result);
            //Trigger DeviceMerge
            updateDeviceMergeFor(SubscriptionManager.this, appId);
        }
    }

    static void updateDeviceMergeFor(final SubscriptionManager self, final String appId) {
        self.updateDeviceMerge(appId);
    }

    /**
     * Called from the background task as well as from startCheck; synchronized with
     * registerListener so that registration and notification do not interleave.
     */
    private synchronized void notifyListeners(String appId, int result) {
        for (SubscriptionListener listener : listeners) {
            if (null != listener) {
                listener.onStatusChanged(result, appId);
            }
        }
    }

    /**
     * An unforced check is answered from cache only when the next check time has not passed, the
     * end date has not passed and days left is above zero. For example, with days_left 5, a future
     * end_date and next_check, it reports 2000 without a request. Otherwise, and always when
     * forced, a CheckTask runs.
     */
    private void startCheck(final boolean force, final String serviceId, CheckCallback callback, final String appId) {
        registerDataAuthority(appId);
        if (!force) {
            // In epoch seconds to match end_date, while next_check is kept in milliseconds.
            long validityTime = Calendar.getInstance().getTimeInMillis() / 1000;
            if (!isCheckRequired(appId) && getExpiryTime(appId) >= validityTime) {
                if (getRetryDelay(appId) > 0) {
                    // Listeners hear a cached result only when a scheduled recheck marked the app
                    // as in progress.
                    if (Boolean.TRUE.equals(checkInProgress.get(appId))) {
                        checkInProgress.put(appId, false);
                        notifyListeners(appId, 2000);
                    }
                    if (callback != null)
                        callback.onCheckFinished(2000);
                    // The cache path skips CheckTask, so the device merge is triggered here
                    // instead.
                    updateDeviceMerge(appId);
                } else {
                    new CheckTask(callback, appId, serviceId).execute();
                }
            } else {
                new CheckTask(callback, appId, serviceId).execute();
            }
        } else {
            new CheckTask(callback, appId, serviceId).execute();
        }
    }
    private void updateDeviceMerge(String appId) {
        // Only apps whose last check found a bundle trigger a merge.
        if (getSubscriptionToken(appId) != null) {
            DeviceMergeManager.getInstance().trigger(false);
        }
    }

    private void clearSubscriptionState() {
        // This also drops the "apps" set, so scheduleRecheck then finds no app to check.
        prefs().edit().clear().apply();
        checkInProgress.clear();
    }

    /**
     * Listeners and the receiver are dropped along with the instance; callers must call initialize
     * again afterwards.
     */
    private void resetState() {
        if (!listeners.isEmpty()) {
            listeners.clear();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
        instance = null;
    }

    private boolean isCheckRequired(final String appId) {
        // An app that was never checked has no next_check, so the default 0 makes it always due.
        return org.joda.time.DateTimeUtils.currentTimeMillis() >= prefs().getLong(appId + ".next_check", 0L);
    }

    private void scheduleCheck() {
        // Renewed after every successful reply; the durations are passed in seconds.
        TaskScheduler.getInstance(context).schedulePeriodicTaskWithDefaults(
                0,
                ACTION_CHECK_SUBSCRIPTION,
                null,
                TimeUnit.HOURS.toSeconds(20),
                TimeUnit.HOURS.toSeconds(10),
                true,
                false);
    }

    /**
     * Starts a check for every known app whose next check is due.
     */
    private void scheduleRecheck() {
        // getAppIds returns a copy, so saving results during the loop does not affect iteration.
        for (String appId : getAppIds()) {
            if (isCheckRequired(appId)) {
                // Marked before startCheck so a cached answer still reaches listeners; as the
                // check is due, startCheck here always starts a CheckTask.
                checkInProgress.put(appId, true);
                startCheck(false, null, null, appId);
            }
        }
    }

    /**
     * Makes eventReceiver hear bdpush broadcasts for this app; apps already on the filter return
     * early without re-registering.
     */
    private void registerDataAuthority(final String appId) {
        if(TextUtils.isEmpty(appId))
            throw new ConnectException("setEventReceiver - appId cannot be null or empty");

        // The iterator is null while the filter has no authorities yet.
        @SuppressWarnings("ConstantConditions") Iterator<IntentFilter.AuthorityEntry> authorities = eventFilter.authoritiesIterator();
        while (authorities != null && authorities.hasNext()) {
            if (appId.equals(authorities.next().getHost()))
                return;
        }

        eventFilter.addDataAuthority(appId, null);
        if (!eventFilter.hasDataScheme("bdpush"))
            eventFilter.addDataScheme("bdpush");
        // Registered again, so the receiver is on the filter once.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(eventReceiver, eventFilter);
    }

    public void checkSubscription(boolean force, CheckCallback callback, String appId) {
        checkSubscriptionForService(force, null, callback, appId);
    }

    public void checkSubscriptionForService(boolean force, final String serviceId, CheckCallback callback, String appId) {
        // An empty id is rejected before any state or receiver is touched.
        if(TextUtils.isEmpty(appId))
            throw new ConnectException("checkSubscription - appId cannot be null or empty");

        startCheck(force, serviceId, callback, appId);
    }

    public Set<String> getAppIds() {
        // Returns a copy, because a set returned by SharedPreferences must not be modified.
        return new HashSet<>(prefs().getStringSet("apps", new HashSet<>()));
    }

    /** The bundle id of the app's subscription. */
    public String getSubscriptionToken(String appId) {
        return prefs().getString(appId + ".bundle_id", null);
    }

    /** Days left on the app's subscription. */
    public int getRetryDelay(String appId) {
        // Zero when no bundle is cached for the app.
        return prefs().getInt(appId + ".days_left", 0);
    }

    /** End of the app's subscription, in epoch seconds. */
    public long getExpiryTime(String appId) {
        return prefs().getLong(appId + ".end_date", 0L);
    }

    /** The service id of the app's subscription. */
    public String getSenderId(String appId) {
        return prefs().getString(appId + ".service_id", null);
    }

    /** The app's subscription level. */
    public String getTopic(String appId) {
        return prefs().getString(appId + ".level", null);
    }

    @Subscribe
    public void onInvalidCredentials(InvalidCredentialsEvent e) {
        SdkUtils.log("EVENTBUS", "SubscriptionManager received Invalid Credentials event");
        clearSubscriptionState();
        // Listeners and the instance stay in place here, unlike onLogout.
        TaskScheduler.getInstance(context).cancelPeriodicTask(ACTION_CHECK_SUBSCRIPTION);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
    }

    @Subscribe
    public void onLogout(LogoutEvent e) {
        SdkUtils.log("EVENTBUS", "SubscriptionManager received Logout event");
        TaskScheduler.getInstance(context).cancelPeriodicTask(ACTION_CHECK_SUBSCRIPTION);
        clearSubscriptionState();
        // Clears the stored service id so that the next fetch no longer falls back to it.
        store.clearServiceId();
        resetState();
    }

    /**
     * True when the app has a subscription level (its topic) cached.
     */
    public Boolean hasSubsLevel(String appId) {
        return getTopic(appId) != null;
    }

    /** The type of the app's subscription. */
    public String getPushId(String appId) {
        return prefs().getString(appId + ".type", null);
    }

    public Boolean getCachedStatus(String appId) {
        // Null when no check has cached a bundle; otherwise whether days left is above zero, so
        // days_left 0 gives false.
        return prefs().contains(appId + ".days_left") ? getRetryDelay(appId) > 0 : null;
    }

    /**
     * Keeps the bundle of the check reply that holds the app and returns 2000, the code a cached
     * valid state is reported with; a reply without the app clears its state and returns 404.
     */
    private int saveCheckResult(String appId, JSONObject respBody) {
        JSONArray bundles = respBody.optJSONArray("subscriptions");
        Set<String> apps = getAppIds();
        // The app is recorded even if the reply lacks it, so periodic rechecks keep covering it.
        apps.add(appId);
        SharedPreferences.Editor editor = prefs().edit().putStringSet("apps", apps)
                .putLong(appId + ".next_check", org.joda.time.DateTimeUtils.currentTimeMillis() + TimeUnit.HOURS.toMillis(20));
        // The first bundle holding an application with this app id wins; later matches are
        // ignored.
        for (int i = 0; bundles != null && i < bundles.length(); i++) {
            JSONObject bundle = bundles.optJSONObject(i);
            JSONArray applications = bundle != null ? bundle.optJSONArray("applications") : null;
            for (int j = 0; applications != null && j < applications.length(); j++) {
                JSONObject app = applications.optJSONObject(j);
                if (app != null && appId.equals(app.optString("app_id"))) {
                    // Server time, when present, is preferred over the device clock. For example,
                    // end_date minus server_time of 259,200 seconds stores 3 days, and 259,199
                    // stores 2, since toDays truncates.
                    long endDate = bundle.optLong("end_date");
                    long now = bundle.optLong("server_time", System.currentTimeMillis() / 1000);
                    JSONObject params = app.optJSONObject("app_params");
                    // A single apply commits the apps set, next_check and the bundle fields
                    // together.
                    editor.putString(appId + ".bundle_id", bundle.optString("bundle_id"))
                            .putString(appId + ".service_id", bundle.optString("service_id"))
                            .putString(appId + ".type", bundle.optString("type"))
                            .putString(appId + ".level", params != null ? params.optString("level", null) : null)
                            .putLong(appId + ".end_date", endDate)
                            .putInt(appId + ".days_left", (int) TimeUnit.SECONDS.toDays(endDate - now))
                            .apply();
                    return 2000;
                }
            }
        }
        // Removes the bundle fields but keeps the app in "apps" and its new next_check.
        editor.remove(appId + ".bundle_id").remove(appId + ".service_id").remove(appId + ".type")
                .remove(appId + ".level").remove(appId + ".end_date").remove(appId + ".days_left").apply();
        return 404;
    }

    /**
     * Each registration also starts checks for every app whose next check is due.
     */
    public synchronized void registerListener(SubscriptionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        scheduleRecheck();
    }

    public void addListener(SubscriptionListener listener) {
        registerListener(listener);
    }

    /**
     * Blocks on the network and must run off the main thread, as CheckTask does. It returns -158
     * when no PDI can be built, no response arrives or a 200 reply has no JSON body. A non-200
     * status is returned as is, with cached state and checkInProgress untouched.
     */
    public int fetchSubscriptionStatus(String appId, String serviceId) {
        JSONObject pdi = PdiFactory.buildPdi(appId);
        if (pdi != null) {
            SdkUtils.log("SubscriptionManager", "ACUM FAC REQUEST DE CHECK_SUBSCRIPTION");

            // With no service id given, the one held in ConnectPrefs is sent, if any.
            if (TextUtils.isEmpty(serviceId))
                serviceId = store.getServiceId();
            JSONObject properties = new JSONObject();
            try {
                properties.put("format", "v4");
            } catch (JSONException e) {
                if (SdkUtils.DEBUG)
                    e.printStackTrace();
            }
            if (!TextUtils.isEmpty(serviceId)) {
                try {
                    properties.put("service_id", serviceId);
                } catch (JSONException e) {
                    if (SdkUtils.DEBUG)
                        e.printStackTrace();
                }
            }
            EventStore eventStore = new EventStore();

            HttpResponse resp = eventStore.sendRequest("connect/subscription", "check", properties, pdi);
            if (resp != null) {
                int status = resp.getStatusCode();
                if (status != 200) {
                    return status;
                }
                JSONObject respBody = resp.getJsonResponse();

                if (respBody != null) {
                    // The periodic check is renewed only after a 200 reply with a body.
                    scheduleCheck();
                    int result = saveCheckResult(appId, respBody);
                    // Cleared before listeners run, so a later cached answer does not notify them
                    // again.
                    checkInProgress.put(appId, false);
                    notifyListeners(appId, result);
                    return result;
                }
            }
        }
        return -158;
    }
}
