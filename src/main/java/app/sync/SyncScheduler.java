/*
 * enqueueDelayedSync hands a one-time SyncWorker request to WorkManager as unique work, so at most
 * one sync waits; when it runs, the worker asks EventSync to send the pending events.
 */
package app.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.quatador.EventSync;
import app.quatador.KarmaConfig;

/**
 * Schedules the sync of stored Karma events: one pending job at a time, run after the configured
 * sync interval once the network is up.
 */
public final class SyncScheduler {
    private static final String WORK_NAME = "karma_events_sync";

    private SyncScheduler() {
    }

    public static void enqueueDelayedSync(Context context) {
        // A negative interval is clamped to 0: -5 gives no delay, so the job waits only for a
        // connection.
        int interval = Math.max(KarmaConfig.getSyncInterval(), 0);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncWorker.class)
                .setInitialDelay(interval, KarmaConfig.getSyncTimeUnit())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // KEEP leaves an enqueued or running job under this name in place and drops the new
        // request, so the first call's delay stands.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request);
    }

    public static class SyncWorker extends Worker {
        public SyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            EventSync.companion.getInstance().syncPendingEvents();
            // Success is reported once syncPendingEvents returns, so WorkManager schedules no
            // retry; another sync needs a new enqueue call.
            return Result.success();
        }
    }
}
