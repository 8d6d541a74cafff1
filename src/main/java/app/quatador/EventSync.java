/*
 * Keeps events in a local DAO and uploads them to the Karma URL through KarmaApi. trackEvent and
 * enqueueEvent insert a row and schedule a delayed sync. syncPendingEvents later posts the stored
 * rows, and SyncResponseCallback removes rows based on the reply. sendEvent posts one event first
 * and stores it afterwards. Companion.init must run before Companion.getInstance, which throws
 * while no instance exists.
 */
package app.quatador;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import app.sdk.CallbackProvider;
import utils.SdkUtils;

import app.events.EventQueue;

import app.sync.SyncScheduler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.callback.ResultCallback;

import android.content.Context;

import com.lantavia.karma.http.response.KarmaResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import subscriptions.bridge.CommonFields;
import subscriptions.bridge.Event;
import subscriptions.bridge.Params;
import subscriptions.bridge.RequestBody;

import app.db.EventDao;
import app.db.EventEntity;

import app.api.KarmaApi;

import retrofit2.Call;
import retrofit2.Response;

import org.joda.time.DateTimeUtils;

import com.google.gson.GsonBuilder;

public final class EventSync {
    public static final Companion companion = new Companion(null);
    private static EventSync instance;
    private final EventDao dao;
    private final KarmaApi api;
    private final Context context;
    private EventQueue queue;

    public EventSync(final EventDao dao, final KarmaApi api, final Context context) {
        Intrinsics.checkNotNullParameter(dao, "dao");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(context, "context");
        this.dao = dao;
        this.api = api;
        this.context = context;
        queue = new EventQueue(dao);
    }

    /**
     * Static accessor that lets the local callback class and SyncResponseCallback reach the DAO.
     */
    public static final EventDao getDao(EventSync eventSync) {
        return eventSync.dao;
    }

    public static final EventSync getInstance() {
        return instance;
    }

    public static final void setInstance(EventSync eventSync) {
        EventSync.instance = eventSync;
    }

    private final void postEvents(List<? extends Map<String, ? extends Object>> list,
            Function1<? super KarmaResponse, Unit> function1) {
        // Mask 1: the first optional argument falls back to its default value.
        final Call<KarmaResponse> call = api.sendEvents(KarmaConfig.companion.getKarmaUrl(),
                new RequestBody("addJsonEvent", 0, new Params(null, list, 1, null), null, 10, null));
        final KarmaResponse fallback = new KarmaResponse();
        fallback.setResult(new KarmaResponse.Result());
        try {
            // execute() is synchronous, so postEvents blocks the calling thread until a reply or
            // an IOException.
            final Response<KarmaResponse> response = call.execute();
            final boolean successful = response.isSuccessful();
            if (successful) {
                KarmaResponse body = response.body();
                if (body == null) {
                    body = fallback;
                }
                Intrinsics.checkNotNull(body);
                function1.invoke(body);
                return;
            }
            if (!successful) {
                function1.invoke(fallback);
                return;
            }
        }
        catch (final IOException ex) {
            function1.invoke(fallback);
        }
    }

    public final void enqueueEvent(final EventEntity event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The row is inserted before the sync is scheduled, so that sync can find it.
        this.dao.insert(event);
        final ResultCallback callback = CallbackProvider.getCallback();
        final CommonFields.Companion fieldsCompanion = CommonFields.companion;
        final CommonFields commonFields = CommonFields.getInstance();
        // The hardware id is null whenever CommonFields has no instance; the same message then
        // goes to the error callback and to the log.
        final String hwDeviceId = commonFields != null ? commonFields.getHwDeviceId() : null;
        callback.reportError("Before enqueueDelayedSync - event = " + event + "; hw_device_id = " + hwDeviceId);
        final CommonFields commonFields2 = CommonFields.getInstance();
        final String hwDeviceId2 = commonFields2 != null ? commonFields2.getHwDeviceId() : null;
        SdkUtils.log("--test--", "Before enqueueDelayedSync - event = " + event + "; hw_device_id = " + hwDeviceId2);
        SyncScheduler.enqueueDelayedSync(this.context);
    }

    public final void trackEvent(final String eventName, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        String payload;
        // A null map gives a null payload. Otherwise nulls are kept in the JSON: {a=null} becomes
        // {"a":null} rather than {}.
        if (map == null || (payload = new GsonBuilder().serializeNulls().create().toJson(map)) == null) {
            payload = null;
        }
        // Mask 2: the timestamp falls back to its default value.
        enqueueEvent(new EventEntity(eventName, DateTimeUtils.currentTimeMillis(), payload));
    }

    public final void sendEvent(final String eventName, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Event event;
        if (map != null) {
            event = new Event(eventName, 0L, map, 2, null);
        }
        else {
            event = new Event(eventName, 0L, null, 6, null);
        }
        final Event queuedEvent = event;
        final class StoreEventCallback extends Lambda implements Function1 {
            StoreEventCallback() {
                super(1);
            }

            public final void handleResponse(final KarmaResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.getResult() != null) {
                    try {
                        // The whole Event is serialized as the payload and stored with the Event's
                        // own time.
                        EventSync.getDao(EventSync.this).insert(new EventEntity(eventName, queuedEvent.getEventTime(),
                                new GsonBuilder().serializeNulls().create().toJson(queuedEvent)));
                    }
                    catch (final Exception ex) {
                        // Storage failures go to the configured sync callback when one is set, and
                        // are dropped otherwise.
                        final ResultCallback syncUnitValue = KarmaConfig.companion.getSyncUnitValue();
                        if (syncUnitValue != null) {
                            syncUnitValue.reportThrowable(ex);
                        }
                    }
                }
            }

            @Override
            public Object invoke(Object o) {
                handleResponse((KarmaResponse) o);
                return Unit.INSTANCE;
            }
        }
        postEvents(CollectionsKt.listOf(event), new StoreEventCallback());
    }

    /**
     * Posts every stored row older than now in one request, even when there are none.
     * SyncResponseCallback decides which rows to delete.
     */
    public final void syncPendingEvents() {
        final Iterable pending = dao.getEventsBefore(DateTimeUtils.currentTimeMillis());
        // Only a capacity hint; 10 is used when the rows are not a Collection.
        final int size = CollectionsKt.collectionSizeOrDefault(pending, 10);
        final ArrayList<Event> list = new ArrayList<>(size);
        for (final EventEntity entity : (Iterable<EventEntity>) pending) {
            final String name = entity.getName();
            final long timestamp = entity.getTimestamp();
            final String payload = entity.getPayload();
            // Gson returns null for a null payload, so such an event carries a null map.
            final Map map = new GsonBuilder().serializeNulls().create().fromJson(payload, Map.class);
            list.add(new Event(name, timestamp, map));
        }
        // The callback keeps the exact list that was sent, so it can match the reply against it.
        this.postEvents(list, new SyncResponseCallback(list, this));
    }

    public static final class Companion
    {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws while init has not run, because checkNotNull rejects the null instance.
         */
        public final EventSync getInstance() {
            final EventSync eventSync = EventSync.getInstance();
            Intrinsics.checkNotNull(eventSync);
            return eventSync;
        }

        public final void init(final EventDao eventDao, final KarmaApi karmaApi, final Context context) {
            Intrinsics.checkNotNullParameter(eventDao, "dao");
            Intrinsics.checkNotNullParameter(karmaApi, "api");
            Intrinsics.checkNotNullParameter(context, "context");
            // Double-checked creation: the outer check skips the lock once an instance exists, and
            // the inner check stops two racing callers from both creating one. Later calls with
            // other arguments are ignored.
            if (EventSync.getInstance() == null) {
                synchronized (this) {
                    if (EventSync.getInstance() == null) {
                        EventSync.setInstance(new EventSync(eventDao, karmaApi, context));
                    }
                }
            }
        }

        private Companion() {
        }
    }
}
