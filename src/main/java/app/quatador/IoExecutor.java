/*
 * Runs Kotlin lambdas on one lazily created cached thread pool shared by the whole process.
 * runOnExecutor hands a task to the pool and returns its receiver at once. The pool thread invokes
 * the block and then, if one is set, the completion listener. The pool, once created, is reused
 * for every later call.
 */
package app.quatador;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IoExecutor {
    /**
     * Volatile so a pool created under the lock is visible to threads that read it without
     * locking.
     */
    private static volatile ExecutorService executor;
    private static volatile Function0<Unit> completionListener;

    /**
     * Double-checked locking: the lock is taken only while the pool is still null, and the second
     * read inside the lock stops two racing threads from each creating a pool. The lock object is
     * the Kotlin class object for EventSync.
     */
    private static final ExecutorService getExecutor() {
        ExecutorService executorService = executor;
        if (executorService == null) {
            synchronized (Reflection.getOrCreateKotlinClass(EventSync.class)) {
                ExecutorService executorService2 = executor;
                if (executorService2 == null) {
                    executorService2 = Executors.newCachedThreadPool();
                    executor = executorService2;
                }
                executorService = executorService2;
            }
            Intrinsics.checkNotNullExpressionValue(executorService, "synchronized(...)");
        }
        return executorService;
    }

    /**
     * Returns receiver at once and runs block later on a pool thread. Because a cached pool may use
     * several threads, tasks can overlap and run out of order.
     */
    public static final <T> T runOnExecutor(final T receiver, final Function1<? super T, Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                IoExecutor.runBlock$lambda$0(receiver, block);
            }
        });
        return receiver;
    }

    /**
     * Runs on a pool thread. Any exception from block skips the completion listener for that task.
     */
    private static final void runBlock$lambda$0(Object receiver, Function1 block) {
        Intrinsics.checkNotNullParameter(block, "$block");
        Thread.currentThread().isInterrupted();
        block.invoke(receiver);
        // The listener is read after the block has finished, so it sees a value set at any time
        // before then.
        Function0<Unit> function0 = completionListener;
        if (function0 != null) {
            function0.invoke();
        }
    }
}
