// Stand-in for the Adobe Experience Platform Mobile SDK (not served by the registry): MobileCore
// keeps the configuration, lifecycle and privacy state and every action and state hit it is sent,
// in memory; while the privacy status is OPT_OUT hits are dropped, as the SDK does.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each call's arguments in public static fields to be read back, rather than configuring or
 * running any extension.
 */
public final class MobileCore {
    /** One trackAction or trackState call. */
    public static final class Hit {
        public final boolean isState;
        public final String name;
        public final Map<String, String> data;

        Hit(boolean isState, String name, Map<String, String> data) {
            this.isState = isState;
            this.name = name;
            this.data = data == null ? Collections.<String, String>emptyMap() : new HashMap<>(data);
        }
    }

    public static final List<Hit> hits = new ArrayList<>();
    public static final List<String> extensions = new ArrayList<>();
    public static Application application;
    public static LoggingMode logLevel;
    public static MobilePrivacyStatus privacyStatus = MobilePrivacyStatus.UNKNOWN;
    public static String appId;
    public static boolean started;
    public static boolean lifecycleRunning;

    private MobileCore() {
    }

    static synchronized void registerExtension(String name) {
        extensions.add(name);
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static synchronized void setPrivacyStatus(MobilePrivacyStatus status) {
        privacyStatus = status;
    }

    public static void getPrivacyStatus(AdobeCallback<MobilePrivacyStatus> callback) {
        MobilePrivacyStatus status;
        synchronized (MobileCore.class) {
            status = privacyStatus;
        }
        callback.call(status);
    }

    public static void start(AdobeCallback<?> callback) {
        started = true;
        if (callback != null) {
            callback.call(null);
        }
    }

    /**
     * Only stores the id, whereas the SDK also downloads the remote configuration for that id.
     */
    public static void configureWithAppID(String id) {
        appId = id;
    }

    /**
     * The data map is ignored, whereas the SDK adds it to the lifecycle data it sends.
     */
    public static void lifecycleStart(Map<String, String> data) {
        lifecycleRunning = true;
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
    }

    public static synchronized void trackAction(String action, Map<String, String> data) {
        if (privacyStatus != MobilePrivacyStatus.OPT_OUT) {
            hits.add(new Hit(false, action, data));
        }
    }

    public static synchronized void trackState(String state, Map<String, String> data) {
        if (privacyStatus != MobilePrivacyStatus.OPT_OUT) {
            hits.add(new Hit(true, state, data));
        }
    }
}
