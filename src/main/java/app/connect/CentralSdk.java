/*
 * Keeps the SDK's process-wide initialized flag and its setup. initialize validates the partner,
 * app-suffix and sender ids, starts SubscriptionManager and LoginManager, and stores the
 * configuration in ConnectPrefs. restoreSession can later replay initialize from those stored
 * values. The other static methods are thin reads and writes of ConnectPrefs, and reset clears
 * both the flag and the stored state.
 */
package app.connect;

import app.account.LoginManager;
import com.bd.android.connect.subscriptions.SubscriptionManager;
import network.EventStore;
import com.lantavia.centralmgmt.R;

import android.content.Context;

import org.json.JSONObject;

public final class CentralSdk {
    public static final CentralSdk instance = new CentralSdk();
    /**
     * Set to true only at the end of initialize and cleared by reset; while it is true,
     * restoreSession returns at once.
     */
    private static boolean initialized;

    public static final JSONObject getAppInfo(Context context, String appId) {
        return ConnectPrefs.buildRequestBody(context, appId);
    }

    public static final String getLoginUser(Context context) {
        return ConnectPrefs.getUserMail(context);
    }

    public static final boolean isLoggedIn(Context context) {
        return ConnectPrefs.isLoggedIn(context);
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    /**
     * With the flag cleared, restoreSession no longer short-circuits and must find the stored
     * configuration again before it reports success.
     */
    public static final void reset(Context context) {
        initialized = false;
        ConnectPrefs.clearUserToken(context);
        ConnectPrefs.clearPrefs(context);
    }

    public enum SdkStage {
        RELEASE,
        BETA
    }

    private CentralSdk() {
    }

    public static final boolean initialize(Context context, String partnerId, String appIdSuffix, String senderId, SdkStage stage) {
        // Only empty strings are rejected here; a null id passes this check.
        if (context == null || "".equals(partnerId) || "".equals(appIdSuffix) || "".equals(senderId)) {
            return false;
        }
        EventStore.track(context, "00000000-0000-0000-0000-000000000000");
        // For example partner id "p" and suffix "s" give the app id "p.s", which is both passed to
        // LoginManager and stored.
        String appId = partnerId + "." + appIdSuffix;
        // Before LoginManager.init: a kept session's start merges devices only once it is
        // initialized; sign-out reads its app ids.
        SubscriptionManager.initialize(context);
        LoginManager.init(context, appId, partnerId, senderId);
        LoginManager.getInstance().setReportEnabled(true);
        // Beta builds talk to a separate server.
        if (stage == SdkStage.BETA) {
            LoginManager.getInstance().setServerUrl(context.getString(R.string.cloud_beta_server_url));
        }
        ConnectPrefs.setAppId(context, appId);
        ConnectPrefs.setPartnerId(context, partnerId);
        ConnectPrefs.setAppIdSuffix(context, appIdSuffix);
        ConnectPrefs.setSenderId(context, senderId);
        ConnectPrefs.setStage(context, stage);
        if (!"com.lantavia".equals(partnerId)) {
            ConnectPrefs.setDeviceId(context, "central_sdk");
        }
        // Set after every step above, so an exception from any of them leaves the SDK reported as
        // uninitialized.
        initialized = true;
        return initialized;
    }

    public static final void setUserMail(Context context, String userMail) {
        ConnectPrefs.setUserMail(context, userMail);
    }

    // Re-initializes from the stored configuration when all of it is present.
    public static final boolean restoreSession(Context context) {
        if (initialized) {
            return true;
        }
        String appIdSuffix = ConnectPrefs.getAppIdSuffix(context);
        if (appIdSuffix == null || appIdSuffix.isEmpty()) {
            return false;
        }
        String partnerId = ConnectPrefs.getPartnerId(context);
        if (partnerId == null || partnerId.isEmpty()) {
            return false;
        }
        String senderId = ConnectPrefs.getSenderId(context);
        if (senderId == null || senderId.isEmpty()) {
            return false;
        }
        // The three values checked above are read again rather than reused, and the stored stage
        // is passed as is. The result is the flag, so it stays false if initialize returns early.
        initialize(context, ConnectPrefs.getPartnerId(context), ConnectPrefs.getAppIdSuffix(context), ConnectPrefs.getSenderId(context), ConnectPrefs.getStage(context));
        return initialized;
    }
}
