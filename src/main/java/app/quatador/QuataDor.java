/*
 * Entry point for an analytics SDK. It initializes shared state through the Companion, then
 * forwards events to EventSync on background threads. setUpSdk records the app version, opens the
 * event database, builds the API client, initializes EventSync, feature and log config, and loads
 * KarmaConfig from theme XML before CommonFields. An instance takes the shared EventSync and
 * subscribes to the default EventBus. Circuit-breaker and device-merge events are turned into
 * tracked events. Each tracked event gains a bd_product_version property, so initialization must
 * have set the version first.
 */
package app.quatador;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import config.FeatureInit;
import config.LogConfig;

import api.ApiBuilder;
import app.api.KarmaApi;

import app.db.EventDao;

import utils.SdkUtils;

import circuitbreaker.CircuitBreakerEvent;

import devicemerge.DeviceMergeEvent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.lantavia.karma.cache.EventsDB;

import java.util.LinkedHashMap;
import java.util.Map;

import subscriptions.bridge.CommonFields;

public final class QuataDor {
    public static final Companion companion = new Companion(null);
    /**
     * Default theme, always loaded before any theme the caller passes.
     */
    private static final int themeId = ResourceIds.themeId;
    /**
     * Set during setUpSdk from the running app's version name; null until then.
     */
    public static String productVersion;

    private EventSync client;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getThemeId() {
            return themeId;
        }

        /**
         * Throws an uninitialized-property exception while the version is unset, so the return
         * null is never reached.
         */
        public final String getProductVersion() {
            String version = productVersion;
            if (version != null) {
                return version;
            }
            Intrinsics.throwUninitializedPropertyAccessException("BD_PRODUCT_VERSION");
            return null;
        }

        public final void setProductVersion(String version) {
            Intrinsics.checkNotNullParameter(version, "<set-?>");
            productVersion = version;
        }

        /**
         * Mask 4 leaves forceInitReadyEvent false.
         */
        public final void initialize(Context context, int themeId) {
            Intrinsics.checkNotNullParameter(context, "context");
            initSdk$default(this, context, themeId, false, 4, null);
        }

        public final void initSdk(Context context, int themeId, boolean forceInitReadyEvent) {
            Intrinsics.checkNotNullParameter(context, "context");
            setUpSdk(context, themeId, (BaseNotification) null, forceInitReadyEvent);
        }

        // Default-argument bridge: bit 2 of the mask leaves forceInitReadyEvent at false.
        public static void initSdk$default(Companion companion, Context context, int themeId, boolean forceInitReadyEvent, int mask, Object marker) {
            if ((mask & 4) != 0) {
                forceInitReadyEvent = false;
            }
            companion.initSdk(context, themeId, forceInitReadyEvent);
        }

        /**
         * The order matters: the database must be initialized before getDatabase supplies the DAO,
         * and EventSync is initialized before configs load.
         */
        private final void setUpSdk(Context context, int themeId, BaseNotification notification, boolean forceInitReadyEvent) {
            setProductVersion(SdkUtils.getRunningAppVersionName(context));
            EventsDB.Companion eventsDbCompanion = EventsDB.Companion;
            eventsDbCompanion.initialize(context);
            EventSync.Companion eventSyncCompanion = EventSync.companion;
            EventDao eventDao = eventsDbCompanion.getDatabase().getEventDao();
            KarmaApi karmaApi = new ApiBuilder().build().create(KarmaApi.class);
            Intrinsics.checkNotNullExpressionValue(karmaApi, "create(...)");
            eventSyncCompanion.init(eventDao, karmaApi, context);
            FeatureInit.INSTANCE.init(context);
            LogConfig.instance.init(context);
            KarmaConfig.Companion karmaConfigCompanion = KarmaConfig.companion;
            // Loads the default theme first, then the caller's theme on top only if it differs.
            // For example, passing themeId itself skips the second load.
            karmaConfigCompanion.getInstance(context).loadFromXml(getThemeId());
            if (themeId != getThemeId()) {
                karmaConfigCompanion.getInstance(context).loadFromXml(themeId);
            }
            // The sensor name keeps "undefined" when neither theme XML supplies one, and setup
            // stops with an exception before CommonFields is touched.
            if (Intrinsics.areEqual(karmaConfigCompanion.getSensorName(), "undefined")) {
                throw new RuntimeException("KARMA SDK not initialized. Please provide a valid sensor_name");
            }
            CommonFields.Companion commonFieldsCompanion = CommonFields.companion;
            commonFieldsCompanion.setReady(forceInitReadyEvent);
            // A display name of "undefined" is passed as null.
            commonFieldsCompanion.init(context, karmaConfigCompanion.getSensorName(), Intrinsics.areEqual(karmaConfigCompanion.getBdDisplayName(), "undefined") ? null : karmaConfigCompanion.getBdDisplayName());
        }
    }

    public QuataDor() {
        this.client = EventSync.companion.getInstance();
        EventBus.getDefault().register(this);
    }

    /**
     * Copies props into a mutable map, or starts an empty LinkedHashMap when props is null, then
     * adds the version. For example, {a=1} becomes {a=1, bd_product_version=<version>}. The
     * caller's map is left unmodified.
     */
    private final Map<String, Object> addProductVersion(Map<String, ? extends Object> props) {
        Map result;
        if (props == null || (result = MapsKt.toMutableMap(props)) == null) {
            result = new LinkedHashMap();
        }
        result.put("bd_product_version", companion.getProductVersion());
        return result;
    }

    public static final void initialize(Context context, int themeId) {
        companion.initialize(context, themeId);
    }

    public final boolean isLoggingEnabled() {
        return LogConfig.instance.isEnabled();
    }

    /**
     * Does nothing unless forceLogging is set or logging is enabled. Otherwise it captures client
     * now, and the send and the map copy both happen later on a pool thread.
     */
    public final void trackEvent(final String eventName, final Map<String, ? extends Object> props, boolean forceLogging) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        if (forceLogging || isLoggingEnabled()) {
            final EventSync eventSync = this.client;
            IoExecutor.runOnExecutor(eventSync, new Function1<EventSync, Unit>() {
                @Override
                public Unit invoke(EventSync client) {
                    Intrinsics.checkNotNullParameter(client, "$this$ioThread");
                    client.sendEvent(eventName, QuataDor.this.addProductVersion(props));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Same gating and threading as trackEvent, but calls EventSync.trackEvent rather than
     * sendEvent.
     */
    public final void trackEventBuffered(final String eventName, final Map<String, ? extends Object> props, boolean forceLogging) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        if (forceLogging || isLoggingEnabled()) {
            final EventSync eventSync = this.client;
            IoExecutor.runOnExecutor(eventSync, new Function1<EventSync, Unit>() {
                @Override
                public Unit invoke(EventSync eventSync2) {
                    EventSync runOnExecutor = eventSync2;
                    Intrinsics.checkNotNullParameter(runOnExecutor, "$this$ioThread");
                    runOnExecutor.trackEvent(eventName, QuataDor.this.addProductVersion(props));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Subscribe
    public final void onCircuitBreakerEvent(CircuitBreakerEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Map props = new LinkedHashMap();
        props.put("service", event.getService());
        props.put("report_type", "throttling");
        props.put("throttling", event.isThrottled() ? "enabled" : "disabled");
        // Errors are added only when throttled and non-null. For example, a throttled event with
        // errors gives four entries: service, report_type, throttling=enabled and errors. An
        // unthrottled one gives three, with throttling=disabled.
        if (event.isThrottled() && event.getErrors() != null) {
            props.put("errors", event.getErrors());
        }
        if (isLoggingEnabled()) {
            SdkUtils.log("QuataDor", "m_cloud_guardian_report " + props);
        }
        // forceLogging stays false, so with logging disabled the event is dropped, not just left
        // unlogged.
        trackEvent$default(this, "m_cloud_guardian_report", props, false, 4, null);
    }

    @Subscribe
    public final void onDeviceMergeEvent(DeviceMergeEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Map props = new LinkedHashMap();
        props.put("action", "request_from_endpoint");
        props.put("status", event.getStatus());
        // http_error is put even when null, so the key is always present.
        props.put("http_error", event.getHttpError());
        if (isLoggingEnabled()) {
            SdkUtils.log("QuataDor", "m_router_device_deduplicated " + props);
        }
        trackEvent$default(this, "m_router_device_deduplicated", props, false, 4, null);
    }

    // Default-argument bridge: bit 2 of the mask leaves forceLogging at false.
    public static void trackEvent$default(QuataDor manager, String eventName, Map props, boolean forceLogging, int mask, Object marker) {
        if ((mask & 4) != 0) {
            forceLogging = false;
        }
        manager.trackEvent(eventName, props, forceLogging);
    }
}
