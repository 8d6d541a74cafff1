/*
 * Callback that syncPendingEvents passes to postEvents with the batch it sent; it removes stored
 * rows based on the reply. With a Result that has details, each sent event the reply does not list
 * is deleted. With no Result, or when matching fails and no sync callback is set, the whole batch
 * is deleted. A Result without details keeps every row.
 */
package app.quatador;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.callback.ResultCallback;

import com.google.gson.Gson;
import com.lantavia.karma.http.response.KarmaResponse;

import subscriptions.bridge.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SyncResponseCallback extends Lambda implements Function1 {
    final List<Event> events;
    final EventSync eventSync;

    SyncResponseCallback(List<Event> events, EventSync eventSync) {
        super(1);
        this.events = events;
        this.eventSync = eventSync;
    }

    public final void handleResponse(KarmaResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        KarmaResponse.Result result = response.getResult();
        Unit handled = null;
        // The fallback response of a failed post has a Result without details: the batch stays
        // stored for the next sync.
        if (result != null) {
            Iterable sentEvents = this.events;
            EventSync sync = this.eventSync;
            // Gathers the event maps the reply lists; entries without an event are skipped.
            List reportedEvents = new ArrayList<>();
            KarmaResponse.Result.Details details = result.getDetails();
            if (details == null) {
                return;
            }
            if (details != null) {
                Iterable entries = details.getEntries();
                if (entries != null) {
                    for (KarmaResponse.Result.Details.Entry entry : (Iterable<KarmaResponse.Result.Details.Entry>) entries) {
                        Map<String, Object> map = entry.getEvent();
                        if (map != null) {
                            reportedEvents.add(map);
                        }
                    }
                }
            }
            try {
                // Delete every sent event that the response does not list. Each sent event is
                // compared in its JSON form, parsed back the way the response's events are.
                Gson gson = new Gson();
                ArrayList toDelete = new ArrayList<>();
                for (Object item : sentEvents) {
                    // Map equality needs matching value types. Gson reads every JSON number as a
                    // Double, so an event time of 42 becomes 42.0 after the round trip.
                    if (!reportedEvents.contains(gson.fromJson(gson.toJson((Event) item), Map.class))) {
                        toDelete.add(item);
                    }
                }
                int size = toDelete.size();
                int i = 0;
                while (i < size) {
                    Object item = toDelete.get(i);
                    i++;
                    Event event = (Event) item;
                    // Rows are deleted by event name and event time.
                    EventSync.getDao(sync).delete(event.getEventName(), event.getEventTime());
                }
                // Marks success so the block below does not also delete the whole batch.
                handled = Unit.INSTANCE;
            } catch (Exception e) {
                ResultCallback callback = KarmaConfig.companion.getSyncUnitValue();
                if (callback != null) {
                    callback.reportThrowable(e);
                    // A reported failure counts as handled and keeps the rows; with no callback
                    // set, control falls through to deleting them all.
                    handled = Unit.INSTANCE;
                }
            }
        }
        // Each delete has its own try, so one failed delete does not stop the rest.
        if (handled == null) {
            Iterable sentEvents = this.events;
            EventSync sync = this.eventSync;
            for (Event event : (Iterable<Event>) sentEvents) {
                try {
                    EventSync.getDao(sync).delete(event.getEventName(), event.getEventTime());
                } catch (Exception e) {
                    ResultCallback callback = KarmaConfig.companion.getSyncUnitValue();
                    if (callback != null) {
                        callback.reportThrowable(e);
                    }
                }
            }
        }
    }

    @Override
    public Object invoke(Object o) {
        // Function1 entry point; postEvents passes a KarmaResponse, and any other type fails the
        // cast.
        handleResponse((KarmaResponse) o);
        return Unit.INSTANCE;
    }
}
