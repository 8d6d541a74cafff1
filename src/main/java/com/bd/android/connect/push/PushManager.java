package com.bd.android.connect.push;

import callbacks.PushCallback;
import callbacks.PushListener;
import callbacks.UnregisterCallback;
import events.InvalidCredentialsEvent;
import events.LogoutEvent;
import utils.ConnectException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class PushManager {
    /**
     * One instance per process, created from the application context.
     */
    private static PushManager instance = null;

    private FcmRegistrar fcmRegistrar = null;
    private PushRegistrar pushRegistrar = null;

    private PushManager(Context context) {
        fcmRegistrar = new FcmRegistrar(context);
        pushRegistrar = new PushRegistrar(context);

        EventBus.getDefault().register(this);
    }

    /**
     * Cancel any pending operations related to the application
     */
    private void clearFcmRegistration() {
        fcmRegistrar.stop();
    }

    /**
     * Return the PushListener
     *
     * @return always {@code null}
     */
    static PushListener getListener() {
        return null;
    }

    /**
     * Return the singleton object
     *
     * @return the service
     * @throws ConnectException
     */
    public static PushManager getInstance() {
        // Callers that may run before init should check isInitialized first, because this throws.
        if (instance == null) {
            throw new ConnectException("FCMManager wasn't initialized");
        }
        return instance;
    }

    public static void init(Context context) {
        // Only the first call with a non-null context creates the instance, and later calls are
        // ignored.
        if ((instance == null) && (context != null)) {
            instance = new PushManager(context.getApplicationContext());
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Register given topic to a sender id and service name (the service registered to sender id)
     *
     * @param projectNumber
     * @param googleToken
     * @param appId
     * @param topic
     * @param callback
     */
    public void register(String projectNumber, String googleToken, String appId, String topic, JSONObject connectDestination, PushCallback callback) {
        pushRegistrar.register(callback, projectNumber, googleToken, appId, topic, connectDestination);
    }

    /**
     * Request current registration key for Sender Id and service. {@code null} if it fails.
     *
     * @param projectNumber
     * @param callback
     */
    public void registerFcm(String projectNumber, PushCallback callback, Activity activity) {
        fcmRegistrar.requestToken(projectNumber, callback, activity);
    }

    /**
     * Update registration to server/cloud
     */
    void refreshRegistrations() {
        // Token retries are handled before registration retries. Both only set alarms that fire 5
        // minutes later.
        fcmRegistrar.retryPendingTokens();
        pushRegistrar.retryPendingRegistrations();
    }

    /**
     * Use this to unregister all sent registrations from push.connect
     */
    public void resendAll() {
        // Sends the unregister requests on the calling thread.
        pushRegistrar.resendRegistrations();
    }

    /**
     * Unregister app id and topic to push service.
     *
     * @param projectNumber
     * @param appId
     * @param pushTopic
     * @param callback  to be called when request succeeded or failed or full request param if you
     *                  want to receive these.
     */
    public void unregister(String projectNumber, String appId, String pushTopic, JSONObject connectDestination, UnregisterCallback callback) {
        pushRegistrar.unregisterAsync(callback, projectNumber, pushTopic, appId, connectDestination);
    }

    @Subscribe
    public void onInvalidCredentials(InvalidCredentialsEvent event) {
        // Clears the stored push preferences through FcmRegistrar.stop. Alarms already set are not
        // cancelled here.
        clearFcmRegistration();
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // Same effect as for invalid credentials.
        clearFcmRegistration();
    }
}
