/*
 * Wraps a collector so a subscription action can run before values arrive; emit forwards to
 * upstream unchanged.
 */
package coroutines.flow

import coroutines.internal.SubscribedCollectorScope
import kotlin.coroutines.coroutineContext

// Wrapper for flow collector with subscribe action
class SubscribedFlowCollector<T>(
    private var upstream: FlowCollector<T>,
    private var action: suspend (FlowCollector<in T>) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) = upstream.emit(value)

    /**
     * Runs the action in a scope over upstream and closes the scope even if it throws, then
     * recurses into a wrapped SubscribedFlowCollector, so outer actions run first.
     */
    suspend fun onSubscription() {
        val scope = SubscribedCollectorScope(upstream, coroutineContext)
        try {
            action(scope)
        } finally {
            scope.close()
        }
        val up = upstream
        if (up is SubscribedFlowCollector<*>) up.onSubscription()
    }
}
