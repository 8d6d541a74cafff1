/*
 * Signs in, removes last_ping from TestApp.cloud.state, then calls doWork on BDTaskWorker directly
 * with the daily ping's periodic tag as input. It expects a success result and then last_ping to
 * appear in the cloud state within 15000 ms.
 */
package ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.bd.android.shared.scheduler.BDTaskWorker;
import com.lantavia.centralmgmt.TestApp;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily ping, scheduled at sign-in, reaches the cloud stand-in when its work runs. */
@RunWith(RobolectricTestRunner.class)
public class ConnectPingFlowTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void theDailyPingWorkReachesTheCloud() throws Exception {
        TestApp.startSignedIn();
        // Removing it first means that any last_ping seen later was written after this point.
        TestApp.cloud.state.remove("last_ping");
        // As WorkManager runs it: the worker with the periodic task's tag in its input.
        Data input = new Data.Builder().putString("tag", "com.lantavia.connect.daily.ping.periodic").build();
        // Uses no tags and null for the remaining services, because the worker is called directly
        // and is not scheduled.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableWorker.Result result = new BDTaskWorker(RuntimeEnvironment.getApplication(), parameters).doWork();
        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(TestApp.until(() -> TestApp.cloud.state.has("last_ping"), 15000));
    }
}
