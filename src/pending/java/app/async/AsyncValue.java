/*
 * Runs a callable on AppContextProvider's executor and stores its return value in result. A
 * one-count latch is released when the call ends.
 */
package app.async;

import app.scan2.AppContextProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

public final class AsyncValue<T> {
   private CountDownLatch latch;
   private T result;

   public AsyncValue(final Callable<T> callable) {
      Intrinsics.checkNotNullParameter(callable, "callable");
      this.latch = new CountDownLatch(1);
      final AsyncValue<T> self = this;
      // FutureTask captures an exception from the callable instead of letting it reach the
      // executor thread.
      AppContextProvider.getExecutor().execute((Runnable)(new FutureTask<Void>(new Callable<Void>() {
         public final Void call() throws Exception {
            try {
               // If the callable throws, result keeps its previous value, null.
               self.result = callable.call();
            } finally {
               // Release waiters even when the callable fails
               CountDownLatch pending = self.latch;
               if (pending != null) {
                  pending.countDown();
               }
            }

            return null;
         }
      })));
   }
}
