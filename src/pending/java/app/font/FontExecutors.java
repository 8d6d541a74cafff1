/*
 * Runs font work away from the caller's thread and hands results back. createThreadPool builds a
 * pool of at most one thread that runs queued tasks in order at a set process priority and ends
 * after an idle period. createHandlerExecutor wraps a Handler as an Executor. executeAsync runs a
 * Callable on any executor and posts its result through a main-thread handler. executeBlocking
 * waits up to a timeout and reports a timeout as InterruptedException.
 */
package app.font;

import android.os.Handler;

import app.pool.Preconditions;
import app.pool.ResultListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class FontExecutors {
    /**
     * Runs the callable on the executor's thread, then calls the listener exactly once on the
     * handler's thread.
     */
    private static class CallbackTask<T> implements Runnable {
        private Callable<T> callable;
        private ResultListener<T> callback;
        private Handler handler;

        CallbackTask(Handler handler, Callable<T> callable, ResultListener<T> callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            T result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                // a failed call delivers null to the callback
            }
            final ResultListener<T> listener = callback;
            final T value = result;
            // Posting moves the listener call off the worker thread onto the handler's looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.accept(value);
                }
            });
        }
    }

    private static class HandlerExecutor implements Executor {
        private final Handler handler;

        HandlerExecutor(Handler handler) {
            this.handler = Preconditions.checkNotNull(handler);
        }

        @Override
        public void execute(Runnable runnable) {
            // Handler.post returns false when its looper is quitting; that case surfaces as a
            // RejectedExecutionException.
            if (!handler.post(Preconditions.checkNotNull(runnable))) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
        }
    }

    private static class PriorityThreadFactory implements ThreadFactory {
        private int priority;
        private String threadName;

        PriorityThreadFactory(String threadName, int priority) {
            this.threadName = threadName;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, threadName, priority);
        }

        private static class PriorityThread extends Thread {
            private final int priority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // Process.setThreadPriority acts on the calling thread, so it has to run here,
                // inside the new thread, before the task.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    static ThreadPoolExecutor createThreadPool(String threadName, int priority, int keepAliveTime) {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(threadName, priority);
        // Zero core threads with a maximum of one and an unbounded queue means tasks run one at a
        // time in submission order on a single thread.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                0 /* core */, 1 /* max */, keepAliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>()/* work queue */, threadFactory);
        // ThreadPoolExecutor rejects core timeout with a keepAliveTime of zero, so callers must
        // pass a positive value.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    static Executor createHandlerExecutor(Handler handler) {
        return new HandlerExecutor(handler);
    }


    static <T> void executeAsync(Executor executor, Callable<T> callable, ResultListener<T> callback) {
        // The listener runs on the handler from MainThreadHandlers.create, not on the executor.
        executor.execute(new CallbackTask<>(MainThreadHandlers.create(), callable, callback));
    }

    static <T> T executeBlocking(ExecutorService executor, Callable<T> callable, int timeout)
            throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            // A failure inside the callable comes back wrapped in a RuntimeException. A timeout
            // becomes InterruptedException("timeout"), so callers handle both through the declared
            // exception.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }
}
