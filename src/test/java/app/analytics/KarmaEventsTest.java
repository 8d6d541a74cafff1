/*
 * Tests that tracker events are stored locally, kept while sending fails, and sent together once
 * the cloud is up. Events go into the EventsDB table; WorkManager queues the unique work
 * karma_events_sync; EventSync.syncPendingEvents sends what is stored and removes the rows the
 * cloud accepts. The off helper runs database and sync calls on another thread and blocks until
 * they finish, so each assertion sees the finished result. tearDown empties the table, because the
 * table outlives a single test.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.db.EventDao;
import app.db.EventEntity;
import app.quatador.EventSync;

import com.lantavia.centralmgmt.TestApp;
import com.lantavia.karma.cache.EventsDB;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Karma events: stored in EventsDB, kept while the service fails, then sent in one batch with the envelope. */
@RunWith(RobolectricTestRunner.class)
public class KarmaEventsTest {
    @After
    public void tearDown() throws Exception {
        TestApp.stop();
        // rows a test leaves stored would be sent by the next test's sync
        off(() -> {
            EventDao dao = EventsDB.Companion.getDatabase().getEventDao();
            // Long.MAX_VALUE as the cutoff selects every stored row; each row is deleted by its
            // name and timestamp.
            for (EventEntity e : dao.getEventsBefore(Long.MAX_VALUE)) dao.delete(e.getName(), e.getTimestamp());
            return null;
        });
    }

    private static <T> T off(Callable<T> work) throws Exception {
        // Blocks on get, so an exception inside the work is thrown back to the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static int stored() throws Exception {
        // The count of all stored rows.
        return off(() -> EventsDB.Companion.getDatabase().getEventDao().getEventsBefore(Long.MAX_VALUE).size());
    }

    private static void sync() throws Exception {
        off(() -> {
            EventSync.companion.getInstance().syncPendingEvents();
            return null;
        });
    }

    @Test
    public void eventsAreStoredKeptWhileTheServiceFailsAndSentInOneBatch() throws Exception {
        // the service is down: the buffered setup log is stored, the immediate push event fails and is stored too
        KarmaEventTracker.sendQuadeTixLogs("f1", new JSONObject().put("step", "wan"));
        // No cloud is running yet, so this event's immediate send fails and it is stored too: 2
        // rows in all.
        KarmaEventTracker.sendPushDeliveryLatency("L1");
        assertTrue(TestApp.until(() -> { try { return stored() == 2; } catch (Exception e) { return false; } }, 10000));
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("karma_events_sync").get();
        // The failure leaves the sync work queued, waiting to run.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        sync();
        // A sync with the cloud still down removes nothing.
        assertEquals(2, stored());

        TestApp.startCloud();
        sync();
        // Once the cloud is up, one sync empties the table.
        assertEquals(0, stored());
        JSONArray batches = TestApp.cloud.list("karma_batches");
        // Both stored events go out in a single batch.
        assertEquals(1, batches.length());
        JSONObject batch = batches.getJSONObject(0);
        JSONArray events = batch.getJSONArray("data");
        assertEquals(2, events.length());
        String names = events.getJSONObject(0).getString("event_name") + " " + events.getJSONObject(1).getString("event_name");
        // The order of events in the batch is not fixed, so both names are looked for in the
        // joined string.
        assertTrue(names, names.contains("box_setup_logs") && names.contains("push_delivery_rate"));
        JSONObject common = batch.getJSONObject("common_fields");
        assertEquals("central_mgmt_android", common.getString("sensor_name"));
        assertEquals("android", common.optString("os_type").toLowerCase());
        assertFalse(common.getString("hw_device_id").isEmpty());
    }

    @Test
    public void anEventTheServiceRefusesStaysStoredWhileTheAcceptedOneGoes() throws Exception {
        TestApp.startCloud();
        off(() -> {
            // The event with an empty name is the one the cloud refuses.
            EventSync.companion.getInstance().trackEvent("", java.util.Map.of("step", "wan"));
            EventSync.companion.getInstance().trackEvent("box_setup_logs", java.util.Map.of("step", "wan"));
            return null;
        });
        Thread.sleep(5);
        sync();
        // Only the refused event stays stored, yet the batch carried 2 events: both were sent and
        // only the accepted one was deleted.
        assertEquals(1, stored());
        assertEquals(2, TestApp.cloud.list("karma_batches").getJSONObject(0).getJSONArray("data").length());
    }
}
