package app.quatador;

import H7.G_2;

import I7.q_2;

import app.sdk.CallbackProvider;
import utils.SdkUtils;

import app.events.EventQueue;

import app.sync.SyncScheduler;

import W7.l_2;

import X7.j_2;
import X7.r_2;
import X7.s_2;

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

import T8.F_2;
import T8.b_2;

import org.joda.time.c_2;

/**
 * Two paths: trackEvent stores an event and schedules a delayed sync, while sendEvent posts at
 * once. syncPendingEvents later posts stored rows, and SyncResponseCallback removes them.
 */
public final class EventSync {
    public static final Companion companion = new Companion(null);
    private static EventSync instance;
    private final EventDao dao;
    private final KarmaApi api;
    private final Context context;
    private EventQueue queue;

    public EventSync(final EventDao dao, final KarmaApi api, final Context context) {
        r_2.g(dao, "dao");
        r_2.g(api, "api");
        r_2.g(context, "context");
        this.dao = dao;
        this.api = api;
        this.context = context;
        queue = new EventQueue(dao);
    }

    public static final EventDao getDao(EventSync eventSync) {
        return eventSync.dao;
    }

    public static final EventSync getInstance() {
        return instance;
    }

    public static final void setInstance(EventSync eventSync) {
        EventSync.instance = eventSync;
    }

    /**
     * The callback always receives a non-null response. It gets the server body when the call
     * succeeds with a body, and otherwise a fallback whose Result is empty but not null, including
     * after an IOException. Other exceptions reach the caller.
     */
    private final void postEvents(List<? extends Map<String, ? extends Object>> list,
            l_2<? super KarmaResponse, G_2> function1) {
        // Mask 1: the first optional argument falls back to its default value.
        final b_2 call = KarmaApi.DefaultImpls.sendEvents$default(api, null,
                new RequestBody("addJsonEvent", 0, new Params(null, list, 1, null), null, 10, null), 1, null);
        final KarmaResponse fallback = new KarmaResponse();
        fallback.setResult(new KarmaResponse.Result());
        try {
            final F_2 response = call.d();
            final boolean successful = response.d();
            if (successful) {
                KarmaResponse body = (KarmaResponse) response.a();
                if (body == null) {
                    body = fallback;
                }
                r_2.d(body);
                function1.k(body);
                return;
            }
            if (!successful) {
                function1.k(fallback);
                return;
            }
        }
        catch (final IOException ex) {
            function1.k(fallback);
        }
    }

    /**
     * The row is written before the sync is scheduled, so any sync that runs afterwards can read
     * it from the table.
     */
    public final void enqueueEvent(final EventEntity event) {
        r_2.g(event, "event");
        this.dao.insert(event);
        final ResultCallback callback = CallbackProvider.getCallback();
        final CommonFields.Companion fieldsCompanion = CommonFields.companion;
        final CommonFields commonFields = fieldsCompanion.getInstance();
        // The device id is null when CommonFields has no instance yet. It is used only in the
        // diagnostic messages.
        final String hwDeviceId = commonFields != null ? commonFields.getHwDeviceId() : null;
        callback.reportMessage("Before enqueueDelayedSync - event = " + event + "; hw_device_id = " + hwDeviceId);
        final CommonFields commonFields2 = fieldsCompanion.getInstance();
        final String hwDeviceId2 = commonFields2 != null ? commonFields2.getHwDeviceId() : null;
        SdkUtils.log("--test--", "Before enqueueDelayedSync - event = " + event + "; hw_device_id = " + hwDeviceId2);
        SyncScheduler.enqueueDelayedSync(this.context);
    }

    public final void trackEvent(final String eventName, Map<String, ? extends Object> map) {
        r_2.g(eventName, "eventName");
        String payload;
        // A null map stores a null payload.
        if (map == null || (payload = new com.google.gson.e_2().e().b().s(map)) == null) {
            payload = null;
        }
        // Mask 2: the timestamp falls back to its default value.
        enqueueEvent(new EventEntity(eventName, 0L, payload, 2, null));
    }

    /**
     * Posts one event immediately. Only after a response that carries a result is a copy stored,
     * using the event's own time. Errors from that insert are reported, not thrown.
     */
    public final void sendEvent(final String eventName, Map<String, ? extends Object> map) {
        r_2.g(eventName, "eventName");
        Event event;
        if (map != null) {
            // Mask 2: the event time falls back to its default value.
            event = new Event(eventName, 0L, map, 2, null);
        }
        else {
            // Mask 6: both the event time and the map fall back to their default values.
            event = new Event(eventName, 0L, null, 6, null);
        }
        final Event queuedEvent = event;
        final class StoreEventCallback extends s_2 implements l_2 {
            StoreEventCallback() {
                super(1);
            }

            public final void handleResponse(final KarmaResponse response) {
                r_2.g(response, "response");
                if (response.getResult() != null) {
                    try {
                        EventSync.getDao(EventSync.this).insert(new EventEntity(eventName, queuedEvent.getEventTime(),
                                new com.google.gson.e_2().e().b().s(queuedEvent)));
                    }
                    catch (final Exception ex) {
                        final ResultCallback syncUnitValue = KarmaConfig.companion.getSyncUnitValue();
                        if (syncUnitValue != null) {
                            syncUnitValue.reportError(ex);
                        }
                    }
                }
            }

            @Override
            public Object k(Object o) {
                handleResponse((KarmaResponse) o);
                return G_2.a;
            }
        }
        postEvents(q_2.e(event), new StoreEventCallback());
    }

    /**
     * Posts every stored row older than c_2.b() in one request, even when there are none.
     * SyncResponseCallback decides which rows to delete.
     */
    public final void syncPendingEvents() {
        final Iterable pending = dao.getEventsBefore(c_2.b());
        final int size = q_2.v(pending, 10);
        final ArrayList<Event> list = new ArrayList<>(size);
        for (final EventEntity entity : (Iterable<EventEntity>) pending) {
            final String name = entity.getName();
            final long timestamp = entity.getTimestamp();
            final String payload = entity.getPayload();
            // A null payload, as stored by trackEvent without a map, parses to a null map.
            final Map map = new com.google.gson.e_2().e().b().h(payload, Map.class);
            list.add(new Event(name, timestamp, map));
        }
        this.postEvents(list, new SyncResponseCallback(list, this));
    }

    public static final class Companion
    {
        public Companion(final j_2 marker) {
            this();
        }

        /**
         * Meant to be called only after init has created the instance.
         */
        public final EventSync getInstance() {
            final EventSync eventSync = EventSync.getInstance();
            r_2.d(eventSync);
            return eventSync;
        }

        public final void init(final EventDao eventDao, final KarmaApi karmaApi, final Context context) {
            r_2.g(eventDao, "dao");
            r_2.g(karmaApi, "api");
            r_2.g(context, "context");
            // The check is repeated inside the lock so that two concurrent first calls create only
            // one instance. Later calls with other arguments are ignored.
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
