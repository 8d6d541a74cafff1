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

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience API for managing subscription state, user token, and registration status for all
 * known app services.
 * Device Id seamless registration is managed through DeviceMergeManager
 */

public class SubscriptionManager {
    private static final String ACTION_CHECK_SUBSCRIPTION = "com.bd.connect.subscription.action.CHECK_SUBSCRIPTION";

    private static SubscriptionManager instance;
    private Context context;

    private Set<SubscriptionListener> listeners;
    private IntentFilter eventFilter;
    private ConcurrentMap<String, Boolean> checkInProgress;
    private ConnectPrefs store;

    public interface SubscriptionListener {
        void onStatusChanged(int status, String appId);
    }

    public static boolean isInitialized() {
        return (instance != null);
    }

    public static SubscriptionManager getInstance() {
        // Reads the field once so the null check and the return see the same value.
        SubscriptionManager managerInstance = instance;
        if (managerInstance == null) {
            // The message carries the login state to help tell a missing initialize call apart
            // from a logged-out user.
            throw new ConnectException("Subscription Manager not initialized. Please call initialize(...) as early as possible in the lifetime of the Application.")
                    .withInfo("loggedIn = " + AccountHelper.hasUserToken());
        }

        return managerInstance;
    }

    public interface CheckCallback {
        void onCheckFinished(int result);
    }

    /**
     * The network check runs on a worker thread. onPostExecute runs on the main thread and
     * triggers device merge whatever status came back.
     */
    class CheckTask extends AsyncTask<Void, Void, Integer> {

        private final String appId;
        private final String serviceId;

        CheckTask(CheckCallback callback, String appId, String serviceId) {
            this.appId = appId;
            this.serviceId = serviceId;
        }

        @Override
        protected Integer doInBackground(Void... args) {
            return fetchSubscriptionStatus(appId, serviceId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            //Trigger DeviceMerge
            updateDeviceMergeFor(SubscriptionManager.this, appId);
        }
    }

    static void updateDeviceMergeFor(final SubscriptionManager self, final String appId) {
        self.updateDeviceMerge(appId);
    }

    /**
     * Synchronized with registerListener so the set is not changed while it is being iterated.
     * Null entries are skipped.
     */
    private synchronized void notifyListeners(String appId, int result) {
        for (SubscriptionListener listener : listeners) {
            if (null != listener) {
                listener.onStatusChanged(result, appId);
            }
        }
    }

    /**
     * registerDataAuthority runs first, so an empty appId throws before any check. Without force,
     * the network is skipped only when no check is required, the cached expiry in epoch seconds
     * (for example 1700000000000 ms / 1000 = 1700000000) has not passed, and the retry delay is
     * positive.
     */
    private void startCheck(final boolean force, final String serviceId, CheckCallback callback, final String appId) {
        registerDataAuthority(appId);
        if (!force) {
            long validityTime = Calendar.getInstance().getTimeInMillis() / 1000;
            if (!isCheckRequired(appId) && getExpiryTime(appId) >= validityTime) {
                if (getRetryDelay(appId) > 0) {
                    // Boolean.TRUE.equals copes with an absent entry. Resetting to false means
                    // listeners hear about a pending check only once.
                    if (Boolean.TRUE.equals(checkInProgress.get(appId))) {
                        checkInProgress.put(appId, false);
                        // The same code is passed to the callback, so listeners and the caller see
                        // the same cached result.
                        notifyListeners(appId, 2000);
                    }
                    if (callback != null)
                        callback.onCheckFinished(2000);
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
        // Device merge is triggered only for an app that has a subscription token.
        if (getSubscriptionToken(appId) != null) {
            DeviceMergeManager.getInstance().trigger(false);
        }
    }

    private void clearSubscriptionState() {
        throw null;
    }

    private void resetState() {
        if (!listeners.isEmpty()) {
            listeners.clear();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(null);
        throw null;
    }

    private boolean isCheckRequired(final String appId) {
        org.joda.time.DateTimeUtils.currentTimeMillis();
        throw null;
    }

    private void scheduleCheck() {
        // 20 and 10 hours are passed as seconds: 72000 and 36000.
        TaskScheduler.getInstance(context).schedulePeriodicTaskWithDefaults(
                0,
                ACTION_CHECK_SUBSCRIPTION,
                null,
                TimeUnit.HOURS.toSeconds(20),
                TimeUnit.HOURS.toSeconds(10),
                true,
                false);
    }

    private void scheduleRecheck() {
        throw null;
    }

    private void registerDataAuthority(final String appId) {
        if(TextUtils.isEmpty(appId))
            throw new ConnectException("setEventReceiver - appId cannot be null or empty");

        // The loop stops early when the appId is already a host, so the filter never gets a
        // duplicate authority.
        @SuppressWarnings("ConstantConditions") Iterator<IntentFilter.AuthorityEntry> authorities = eventFilter.authoritiesIterator();
        while (authorities != null && authorities.hasNext()) {
            if (appId.equals(authorities.next().getHost()))
                return;
        }

        // The authority is added with a null port. The "bdpush" scheme is added only once.
        eventFilter.addDataAuthority(appId, null);
        if (!eventFilter.hasDataScheme("bdpush"))
            eventFilter.addDataScheme("bdpush");
        throw null;
    }

    public void checkSubscription(boolean force, CheckCallback callback, String appId) {
        checkSubscriptionForService(force, null, callback, appId);
    }

    public void checkSubscriptionForService(boolean force, final String serviceId, CheckCallback callback, String appId) {
        if(TextUtils.isEmpty(appId))
            throw null;

        startCheck(force, serviceId, callback, appId);
    }

    public Set<String> getAppIds() {
        throw null;
    }

    public String getSubscriptionToken(String appId) {
        throw null;
    }

    public int getRetryDelay(String appId) {
        throw null;
    }

    public long getExpiryTime(String appId) {
        throw null;
    }

    public String getSenderId(String appId) {
        throw null;
    }

    public String getTopic(String appId) {
        throw null;
    }

    @Subscribe
    public void onInvalidCredentials(InvalidCredentialsEvent e) {
        SdkUtils.log("EVENTBUS", "SubscriptionManager received Invalid Credentials event");
        clearSubscriptionState();
        // Cancels the periodic check so it does not run for credentials that are no longer valid.
        TaskScheduler.getInstance(context).cancelPeriodicTask(ACTION_CHECK_SUBSCRIPTION);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(null);
    }

    @Subscribe
    public void onLogout(LogoutEvent e) {
        SdkUtils.log("EVENTBUS", "SubscriptionManager received Logout event");
        TaskScheduler.getInstance(context).cancelPeriodicTask(ACTION_CHECK_SUBSCRIPTION);
        clearSubscriptionState();
        store.clearServiceId();
        resetState();
    }

    /**
     * True when the app has a subscription level (its topic) cached.
     */
    public Boolean hasSubsLevel(String appId) {
        return getTopic(appId) != null;
    }

    public String getPushId(String appId) {
        throw null;
    }

    public Boolean getCachedStatus(String appId) {
        throw null;
    }

    public synchronized void registerListener(SubscriptionListener listener) {
        // Registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        scheduleRecheck();
    }

    public void addListener(SubscriptionListener listener) {
        registerListener(listener);
    }

    public int fetchSubscriptionStatus(String appId, String serviceId) {
        // Without a PDI no request is sent and -158 is returned.
        JSONObject pdi = PdiFactory.buildPdi(appId);
        if (pdi != null) {
            SdkUtils.log("SubscriptionManager", "ACUM FAC REQUEST DE CHECK_SUBSCRIPTION");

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
                // Non-200 HTTP codes go back unchanged. They are positive, so they cannot collide
                // with -158.
                if (status != 200) {
                    return status;
                }
                JSONObject respBody = resp.getJsonResponse();

                if (respBody != null) {
                    // The periodic check is scheduled only after a 200 response that has a JSON
                    // body.
                    scheduleCheck();
                    throw null;
                }
            }
        }
        // Reached when there is no PDI, no response or no JSON body.
        return -158;
    }
}
