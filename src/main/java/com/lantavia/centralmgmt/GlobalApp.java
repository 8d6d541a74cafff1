/*
 * Application class that sets up the process: in onCreate it stores itself as the static app
 * context, applies the saved night mode, initializes the SDK, notification channels, event bus and
 * analytics, runs an upgrade check, and registers for process lifecycle events. It also maps error
 * ids to raw string resources and shows them through MainActivity when that activity exists. It
 * keeps a weak reference to the current activity for credential errors delivered over EventBus,
 * and stores the language preference.
 */
package com.lantavia.centralmgmt;

import app.analytics.AdobeAnalytics;
import app.analytics.KarmaEventTracker;
import app.common2.AuthManager;
import app.common2.CrashUtils;
import app.common2.DeviceInfo;
import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.PrefsStore;
import app.connect.CentralSdk;
import app.connect.DataError;
import app.dialog.BooleanFlags;
import events.InvalidCredentialsEvent;
import app.push.PushToggle;
import app.settings.AppPrefs;
import app.settings2.SettingsPrefs;
import app.startup.AppInitializer;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.lantavia.centralmgmt.main.MainActivity;
import notifications.NotificationBar;

import java.lang.ref.WeakReference;

public class GlobalApp extends MultiDexApplication implements LifecycleObserver, androidx.work.Configuration.Provider {
    /** WorkManager starts on demand, the first time the task scheduler asks for it. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }


    private static final String TAG = GlobalApp.class.getSimpleName();

    /**
     * Holds the Application itself, assigned in onCreate, so it lives as long as the process;
     * before onCreate it is null and getInstance returns null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;
    /**
     * Weak so a finished activity can be collected; get() may therefore return null even after
     * setCurrentActivity was called.
     */
    private static WeakReference<AppCompatActivity> currentActivity = null;

    /**
     * Written by the process lifecycle callbacks below; true between ON_STOP and the next
     * ON_START.
     */
    public boolean inBackground = false;

    /**
     * Returns a raw string resource id for an error id, or 0 for ids that must stay silent;
     * showErrorDialog shows nothing for 0. For example, -1 and -20003 share one message, and any
     * unlisted id such as 99 gets the default message.
     */
    public static int getErrorStringId(int errorId) {
        switch (errorId) {
            case -2:
            case -33:
                Logger.logInfo(TAG, "ignoring silent error, since the error must be silent.");
                return 0;
            case 2:
                return 2132018207;
            case 3:
            case 12:
                return 2132018196;
            case 4:
                return 2132018197;
            case 5:
                return 2132018206;
            case 16:
                return 2132018214;
            case 17:
                return 2132018194;
            case 7:
                return 2132018204;
            case 8:
                return 2132018200;
            case 9:
                return 2132018201;
            case 10:
                return 2132018202;
            case 11:
                return 2132018195;
            case 13:
                return 2132018211;
            case -1:
            case -20003:
                return 2132018217;
            case 1001:
                return 2132020151;
            case -401:
                return 2132018213;
            default:
                return 2132018233;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The cast holds because appContext is only ever set to this Application instance.
     */
    public static GlobalApp getInstance() {
        return (GlobalApp) appContext;
    }

    public static GlobalApp get() {
        return getInstance();
    }

    public static void initActivity(AppCompatActivity activity) {
        setCurrentActivity(activity);
    }

    public void reportError(int errorId) {
        showErrorDialog(errorId);
    }

    public void reportResponseError(NetUtils.ResponseError event) {
        showDefaultError(event);
    }

    public boolean showError(DataError error) {
        return showErrorToUser(error);
    }

    public void onScreenShown() {
        isNetworkAvailable();
    }

    /**
     * Passing null clears the reference, after which onInvalidCredentials finds no activity and
     * returns early.
     */
    public static void setCurrentActivity(AppCompatActivity currentActivity) {
        if (currentActivity != null) {
            GlobalApp.currentActivity = new WeakReference<>(currentActivity);
        } else {
            GlobalApp.currentActivity = null;
        }
    }

    /**
     * When SettingsPrefs reports that an update is needed, the last update date and the login date
     * receive the same instant from Joda's DateTimeUtils, and the update version is recorded.
     */
    private void updateSessionTime() {
        if (SettingsPrefs.isUpdateNeeded()) {
            long nowInMillis = org.joda.time.DateTimeUtils.currentTimeMillis();
            SettingsPrefs.setLastUpdateDate(nowInMillis);
            AppPrefs.setLoginDate(nowInMillis);
            SettingsPrefs.setLastUpdateVersion();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    public boolean isNetworkAvailable() {
        return checkNetwork(false);
    }

    /**
     * Returns the current connectivity; only when offline and showError is true does it show the
     * -1 message.
     */
    public boolean checkNetwork(boolean showError) {
        boolean hasNetwork = NetUtils.isOnline(this);
        if (!hasNetwork && showError) {
            Logger.logWarning(TAG, "showing no internet to the user...");
            showErrorDialog(-1);
        }
        return hasNetwork;
    }

    public String getCurrentLanguage() {
        return CentralSdk.getLoginUser(getAppContext());
    }

    public String getLanguagePreference() {
        return PrefsStore.getInstance().getStringWithDefault("langPreference", "en_US");
    }

    public void showUpdateDialog() {
        // Initializes the SDK and registers two push receivers only once per process; the
        // isInitialized guard makes repeated calls do nothing. The stage is RELEASE unless
        // BooleanFlags.FALSE_VALUE is true.
        if (!CentralSdk.isInitialized()) {
            CentralSdk.initialize(this, getString(2132017863), getString(2132019429), getString(2132018279),
                    BooleanFlags.FALSE_VALUE.booleanValue() ? CentralSdk.SdkStage.BETA : CentralSdk.SdkStage.RELEASE);
            PushToggle.registerPushReceiver(this, getString(2132019425));
            PushToggle.registerPushReceiver(this, getString(2132019426));
        }
    }

    public void rememberAppLanguage(String languageCode, String email) {
        // Null or empty input falls back to "en_US".
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = "en_US";
        }
        // Codes shorter than five characters are dropped without saving, so "fr" is ignored while
        // "fr_FR" is stored.
        if (!TextUtils.isEmpty(languageCode) && languageCode.length() >= 5) {
            PrefsStore.getInstance().putString("langPreference", languageCode);
            if (email == null) {
                email = "";
            }
            // The SDK mail is only updated when a non-empty email differs from the value
            // getCurrentLanguage returns.
            if (email.length() > 0 && !getCurrentLanguage().equals(email)) {
                CentralSdk.setUserMail(getAppContext(), email);
            }
            Logger.logDebug(TAG, "rememberAppLanguage to=" + languageCode);
        }
    }

    /**
     * Returns true when the event was consumed; null events and a missing MainActivity return
     * false so callers can fall back to their own message.
     */
    public boolean handleErrorEvent(NetUtils.ResponseError event) {
        if (event == null) {
            return false;
        }
        if (MainActivity.getActivity() == null) {
            return false;
        }

        switch (event.errorId) {
            case -20005:
                MainActivity.getActivity().showMessageRes(2132018309);
                return true;
            case -20004:
                MainActivity.getActivity().showMessageRes(2132018234);
                return true;
            case -20003:
                showErrorDialog(-1);
                return true;
            case -2:
                // handled silently
                return true;
            case 1016:
                MainActivity.getActivity().showMessageRes(2132018210);
                return true;
            default:
                return false;
        }
    }

    /**
     * mark us that app is in background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        inBackground = true;
    }

    /**
     * mark us that app is in foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        inBackground = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CrashUtils.logMessage(TAG, "onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashUtils.enable();

        // Set before showUpdateDialog and the other initializers below, so code they run can
        // already reach getAppContext.
        GlobalApp.appContext = this;

        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(SettingsPrefs.getTheme());

        showUpdateDialog();

        DeviceInfo.collect(this);
        createNotificationChannels();
        // Registers this object so the @Subscribe method onInvalidCredentials receives
        // InvalidCredentialsEvent posts.
        EventBus.getDefault().register(this);

        DeviceInfo.refreshUserHash();

        NetUtils.disableSdkDebugFlag();

        AdobeAnalytics.initialize(this);
        AppInitializer.init(this);
        KarmaEventTracker.initialize(this);

        String pref_old_version = PrefsStore.getInstance().getString("ec_current_version_installed");
        // With no stored version the block is skipped and nothing is written; otherwise a
        // different stored version clears the onboarding flag, reports the update and stores the
        // hard-coded version, so this runs once per change.
        if (!TextUtils.isEmpty(pref_old_version)) {
            if (!"3.1.10.138".equals(pref_old_version)) { // new update, app is upgraded
                SettingsPrefs.clearOnboardingShowed();
                KarmaEventTracker.sendUpdate("3.1.10.138"); // new update, app is upgraded
                PrefsStore.getInstance().putString("ec_current_version_installed", "3.1.10.138");
            }
        }

        // ProcessLifecycleOwner dispatches ON_START and ON_STOP for the whole app rather than for
        // any single activity, and these events drive inBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        updateSessionTime();
        SettingsPrefs.incrementNewlyInstalledAppUsage();

    }

    /** The channels that NotificationBar posts to (each notification names one). */
    private void createNotificationChannels() {
        // Importance decreases from attention (high) to protection (default) to info (low).
        NotificationBar.createChannel("bit_channel_attention", getString(R.string.channel_attention),
                getString(R.string.channel_attention_desc), NotificationManager.IMPORTANCE_HIGH, this);
        NotificationBar.createChannel("bit_channel_protection", getString(R.string.channel_protection),
                getString(R.string.channel_protection_desc), NotificationManager.IMPORTANCE_DEFAULT, this);
        NotificationBar.createChannel("bit_channel_info", getString(R.string.channel_info),
                getString(R.string.channel_info_desc), NotificationManager.IMPORTANCE_LOW, this);
    }

    @Subscribe
    public void onInvalidCredentials(final InvalidCredentialsEvent event) {
        // Resolves the weak reference; if no activity is set or it was collected, the event is
        // dropped.
        final AppCompatActivity activity = currentActivity != null ? currentActivity.get() : null;
        if (activity == null) {
            return;
        }

        // EventBus delivers on the posting thread by default, so the credential handling is moved
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AuthManager.onWrongCredentials(event);
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CrashUtils.logMessage(TAG, "onLowMemory");
    }

    /**
     * Ids -1, -7 and -108 show the generic message, -4 reuses the -1 dialog path, and other ids
     * return false after a verbose log.
     */
    public boolean showErrorToUser(DataError error) {
        if (error == null) {
            return false;
        }
        if (MainActivity.getActivity() == null) {
            return false;
        }
        switch (error.getId()) {
            case -1:
            case -7:
            case -108:
                MainActivity.getActivity().showMessageRes(2132018233);
                return true;
            case -4:
                showErrorDialog(-1);
                return true;
            default:
                Logger.logVerbose(TAG, "Cannot show error to user. Not recognized");
                return false;
        }
    }

    public void showErrorDialog(int errorId) {
        int stringId = getErrorStringId(errorId);
        // Both a silent id (string 0) and a missing MainActivity end in the log branch instead of
        // a message.
        if (stringId != 0 && MainActivity.getActivity() != null) {
            MainActivity.getActivity().showMessageRes(stringId);
        } else {
            Logger.logInfo(TAG, "message error res. id not found, cannot show errorId=" + errorId);
        }
    }

    public void showDefaultError(NetUtils.ResponseError event) {
        showErrorIfNeeded(event, 2132018233);
    }

    public void showErrorIfNeeded(NetUtils.ResponseError event, int messageRes) {
        // Shows messageRes when the event has errorId 0, which skips handleErrorEvent, or when
        // handleErrorEvent declines it. A null event therefore reaches handleErrorEvent, gets
        // false, and shows messageRes if MainActivity exists.
        if ((event != null && event.errorId == 0) || !handleErrorEvent(event)) {
            if (MainActivity.getActivity() != null) {
                MainActivity.getActivity().showMessageRes(messageRes);
            }
        }
    }
}
