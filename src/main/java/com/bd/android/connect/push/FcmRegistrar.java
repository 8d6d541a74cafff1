package com.bd.android.connect.push;

import callbacks.PushCallback;
import utils.SdkUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

/**
 * All in one class for registering to Connect GCM
 */
class FcmRegistrar {
    /**
     * Shared with PushService log lines.
     */
    public static final String TAG = "FcmRegistrar";

    private Context context;
    private FirebaseMessaging firebaseMessaging = null;
    private PushPreferences store;

    private ExecutorService executor;

    /**
     * CRC32 of the key bytes in the default charset, reduced below Integer.MAX_VALUE so the cast
     * is never negative. For example, 4294967295 % 2147483647 = 1. Different keys can collide and
     * share one PendingIntent.
     */
    static int computeRequestCode(String key) {
        CRC32 checksumCRC32 = new CRC32();
        checksumCRC32.reset();
        checksumCRC32.update(key.getBytes());
        return (int) (checksumCRC32.getValue() % Integer.MAX_VALUE);
    }

    /**
     * Schedule an alarm to retry token generation
     *
     * @param context
     */
    private void scheduleRegistrationRetry(Context context, long delay, String gId) {
        Intent intent = new Intent(context, PushReceiver2.class);
        intent.setAction("com.lantavia.fcm.intent.REGISTRATION");
        intent.putExtra("INTENT_EXTRAS_SENDER", gId);

        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // The request code depends on the sender id alone, so a newer retry for the same sender
        // replaces the earlier alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, computeRequestCode(gId), intent, flags);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, org.joda.time.DateTimeUtils.currentTimeMillis() + delay, pending);
        // While this flag is set, TokenTask skips the sender until PushReceiver2 clears it.
        store.setAlarmRegistered(gId, true);
    }

    FcmRegistrar(Context context) {
        this.context = context;

        store = PushPreferences.getInstance(context);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Check if GCM is supported by the current device, with the corresponding Google Play Services
     * package.
     */
    boolean checkPlayServices(Activity activity) {
        boolean result = false;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

        if (googleApiAvailability == null) {
            return result;
        }
        int code = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Only a status of 0 counts as available. Otherwise the dialog from getErrorDialog, with request code
        // 9000, is shown only when isUserResolvableError accepts the code and an activity was passed.
        if (code != 0) {
            if (googleApiAvailability.isUserResolvableError(code)) {
                if (activity != null) {
                    googleApiAvailability.getErrorDialog(activity, code, 9000).show();
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Clear all the preferences used the retry
     */
    void stop() {
        // Clears every PushPreferences entry, not just token retry state.
        store.clearAll();
    }

    private class TokenTask implements Runnable {
        private final PushCallback callback;
        private final String senderId;

        TokenTask(String senderId, PushCallback callback) {
            this.callback = callback;
            this.senderId = senderId;
        }

        @Override
        public void run() {
            String googleToken = null;
            // An empty sender, or one with a pending retry alarm, gets only the null callback
            // below.
            if (senderId != null && senderId.length() != 0 && !isPending(senderId)) {
                String appVersion = String.valueOf(SdkUtils.getAppVersion(context));
                // check if we do have a token for the current app version
                if (hasMatchingToken(senderId, appVersion)) {
                    googleToken = store.getToken(senderId);
                } else {
                    if (firebaseMessaging == null) {
                        firebaseMessaging = FirebaseMessaging.getInstance();
                    }
                    // The fetch completes asynchronously, so on this path onToken is called only
                    // from the listener: with the token, or with null when the fetch fails.
                    firebaseMessaging.getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                SdkUtils.logError(TAG, "getInstanceId failed: " + Objects.requireNonNull(task.getException()).getMessage());
                                // A failed fetch or a null token schedules a retry in 300000 ms,
                                // which is 5 minutes.
                                scheduleRegistrationRetry(context, 300000L, senderId);
                                if (callback != null) {
                                    callback.onToken(senderId, null);
                                }
                                return;
                            }
                            if (task.getResult() == null) {
                                SdkUtils.logError(TAG, "FCM register -- FAIL token is null");
                                scheduleRegistrationRetry(context, 300000L, senderId);
                                if (callback != null) {
                                    callback.onToken(senderId, null);
                                }
                                return;
                            }
                            String googleToken = task.getResult();
                            SdkUtils.logInfo(TAG, "FCM register -- token received");
                            store.saveTokenEntry(senderId, googleToken, appVersion);
                            if (callback != null) {
                                callback.onToken(senderId, googleToken);
                            }
                        }
                    });
                    return;
                }
            }

            if (callback != null) {
                callback.onToken(senderId, googleToken);
            }
        }

        /**
         * Check if there is a stored token for the given sender and the current app version
         * matches the version used to get it.
         *
         * @param projectNumber
         * @param appVersion
         * @return {@code true} if we do have a token obtained with the current app version
         * or {@code false} otherwise
         */
        private boolean hasMatchingToken(String projectNumber, String appVersion) {
            if (store.getToken(projectNumber) == null) {
                return false;
            }

            // Check for tokens saved with an older app version.
            String preferenceVersion = store.getAppVersion(projectNumber);
            return (preferenceVersion != null) && preferenceVersion.equals(appVersion);
        }

        boolean isPending(String projectNumber) {
            return store.isAlarmRegistered(projectNumber);
        }
    }

    /**
     * If Play Services package was found on the device we should register to GCM:
     * - If Everything goes fine, listener will get the GCM token
     * - If an error occurred during registration, there will be a delayed call to get GCM token
     * - If Play Services package was not found, we will still call the listener. Same for errors
     */
    void requestToken(String senderId, PushCallback listener, Activity activity) {
        // A null or empty sender id throws instead of being reported to the listener.
        if (TextUtils.isEmpty(senderId)) {
            throw new RuntimeException("senderID is null or empty");
        }

        if (checkPlayServices(activity)) {
            executor.execute(new TokenTask(senderId, listener));
        } else if (listener != null) {
            listener.onToken(senderId, null);
        }
    }

    void retryPendingTokens() {
        Set<String> keys = store.getAllKeys();
        // Every stored key whose record has the registration flag is passed as the sender id for a
        // new 5-minute alarm.
        for (String key : keys) {
            String registrationJson = store.getRaw(key);
            PushPreferences.PushRecord pushRecord = store.new PushRecord(registrationJson);
            if (pushRecord.isAlarmRegistered()) {
                scheduleRegistrationRetry(context, 300000L, key);
            }
        }
    }
}
