/*
 * Merges several flows into one by collecting each of them in its own coroutine and sending every
 * value into a single shared channel. Values from different flows arrive interleaved in the order
 * they are produced. Fusing goes through create, which keeps the same flows and replaces only
 * context, capacity and overflow policy.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class ChannelLimitedFlowMerge<T>(
    private val flows: Iterable<Flow<T>>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> =
    ChannelLimitedFlowMerge(flows, context, capacity, onBufferOverflow)

    /**
     * Returns right after launching. The producer scope stays open until every launched collector
     * finishes, and a failure in one cancels the others.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) {
        val send = SendingCollector(scope)
        flows.forEach { flow ->
            scope.launch { flow.collect(send) }
        }
    }

    override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> =
        scope.produce(context, capacity) {
            collectTo(this)
        }
}
