/*
 * Gates a suspend block on a Lifecycle's state, and whenCreated is the CREATED case.
 * whenStateAtLeast fails at once without a parent Job and hands the pausing dispatcher's queue and
 * that Job to a LifecycleController. It finishes the controller in finally, whether the block
 * returns, throws or is cancelled.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun <T> Lifecycle.whenCreated(block: suspend CoroutineScope.() -> T): T =
    whenStateAtLeast(Lifecycle.State.CREATED, block)

// Runs the block on a dispatcher that is paused while the lifecycle is below minState.
internal suspend fun <T> Lifecycle.whenStateAtLeast(
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): T = withContext(Dispatchers.Main.immediate) {
    val job = coroutineContext[Job] ?: error("when[State] methods should have a parent job")
    val dispatcher = PausingDispatcher()
    val controller = LifecycleController(this@whenStateAtLeast, minState, dispatcher.dispatchQueue, job)
    try {
        withContext(dispatcher, block)
    } finally {
        controller.finish()
    }
}
