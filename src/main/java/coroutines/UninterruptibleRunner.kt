package coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Runs a suspending block to completion on the calling thread, even if that thread is interrupted
 * while waiting.
 */
object UninterruptibleRunner {
    @JvmStatic
    fun <T> runBlockingUninterruptible(
        block: suspend CoroutineScope.() -> T
    ): T {
        //  Clear the current thread's interrupted status before blocking.
        var wasInterrupted = Thread.interrupted()


        return try { kotlinx.coroutines.runBlocking {
            val interceptor = coroutineContext[ContinuationInterceptor]!!

            val completableDeferred = CompletableDeferred<T>()
            // Undispatched in GlobalScope so the block starts at once on this thread and is not
            // cancelled if the outer runBlocking fails.
            GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
                completableDeferred.completeWith(runCatching { block() })
            }

            // An interrupt only aborts the inner wait; the loop waits again until the block
            // finishes.
            while (!completableDeferred.isCompleted) {
                try {
                    return@runBlocking runBlocking(interceptor) { completableDeferred.await() }
                } catch (e: InterruptedException) { // catch all interruption
                    // Remember the interruption and keep waiting for the block to complete.
                    wasInterrupted = true
                }
            }

            // Rethrows the block's exception if it failed.
            return@runBlocking completableDeferred.getCompleted()
        } } finally {
            // Restore the interrupted status once the block has finished.
            if (wasInterrupted) Thread.currentThread().interrupt()
        }
    }
}
