package coroutines.flow

import coroutines.channels.BufferOverflow
import coroutines.context.Job
import coroutines.context.ensureActive
import coroutines.internal.AbstractSlotAllocator
import coroutines.internal.FusibleFlow
import coroutines.internal.NULL
import kotlinx.atomicfu.atomic
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

private class StateFlowImpl<T>(
    initialState: Any
) : AbstractSlotAllocator<FlowSlot>(), MutableStateFlow<T>, Flow<T>, FusibleFlow<T> {
    /**
     * Holds either a T or the NULL marker, so the atomic never stores null and a collector's null
     * oldState can only mean nothing has been emitted yet.
     */
    private val _state = atomic(initialState)
    /**
     * Only read or changed under the lock. It stays odd while a notify loop is running.
     */
    private var sequence = 0 // serializes updates, even sequence means quiescent

    

    @Suppress("UNCHECKED_CAST")
    override var value: T
        get() {
            val state = _state.value
            return if (state === NULL) null as T else state as T
        }
        set(value) {
            updateState(null, value ?: NULL)
        }

    override fun compareAndSet(expect: T, update: T): Boolean =
        updateState(expect ?: NULL, update ?: NULL)
    

    private fun updateState(expectedState: Any?, newState: Any): Boolean {
        var curSequence: Int
        var curSlots: Array<FlowSlot?>?
        synchronized(this) {
            val oldState = _state.value
            // A null expectedState means a plain set. Otherwise the current value must be equal to
            // it, not just the same object.
            if (expectedState != null && oldState != expectedState) return false // CAS support
            // An equal value wakes no collector, and compareAndSet still reports success.
            if (oldState == newState) return true // Don't do anything if value is the same
            _state.value = newState
            
            if ((sequence and 1) == 0) { // even sequence means quiescent state flow (no ongoing update)
                sequence++ // make it odd
                curSequence = sequence
            } else { // update is already in process, notify it, and return
                // For example, a notifier started at sequence 1 finds 3 when it rechecks, so it
                // sends one more round of notifications instead of this caller doing it.
                sequence += 2 // change sequence to notify, keep it odd
                return true // updated
            }
            curSlots = slots // read the collectors under the lock
        }
        // Notify collectors until no other update arrived while notifying
        while (true) {
            
            // Notify all subscribers
            if (curSlots != null) {
                // Collectors are resumed outside the lock. Null entries in the slot array are
                // skipped.
                for (slot in curSlots!!) {
                    slot?.resume()
                }
            }
            
            synchronized(this) {
                // No update arrived during this round, so the notifier stops and sequence becomes
                // even again.
                if (sequence == curSequence) { // no other update happened while notifying
                    sequence = curSequence + 1 // make sequence even again
                    return true // done, updated
                }

                curSlots = slots
                // Another update arrived during the round, so the loop goes again with the current
                // slots.
                curSequence = sequence // different sequence -- redo update
            }
        }
        
    }

    override suspend fun emit(value: T) {
        this.value = value
    }

    override fun tryEmit(value: T): Boolean {
        // Setting the value never suspends or drops anything, so this always succeeds.
        this.value = value
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // The slot is freed in finally, so a cancelled or failed collector releases it too.
        val slot = allocateSlot()
        try {
            if (collector is SubscribedFlowCollector) collector.onSubscription()
            val collectorJob = coroutineContext[Job]
            
            // The loop is arranged so that it starts with initial (null) value
            var oldState: Any? = null // previously emitted T!! | NULL (null -- nothing emitted yet)
            
            
            
            while (true) {
                val newState = _state.value
                // Throws once the job is cancelled. Cancellation or a throwing collector is the
                // only way out of this loop.
                collectorJob?.ensureActive()
                
                // A null oldState forces the first emission. Values equal to the previous one are
                // skipped, so fast updates are conflated to the latest value.
                if (oldState == null || oldState != newState) {
                    collector.emit((if (newState === NULL) null else newState) as T)
                    oldState = newState
                }
                
                // Takes a notification that arrived since the last check, or suspends until
                // resume() is called on this slot.
                if (!slot.takePending()) {
                    slot.awaitPending() // should suspend
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> =
        ChannelFlowFuser.fuse(this, context, capacity, onBufferOverflow)
    

    override fun createSlot() = FlowSlot()

    override fun createSlotArray(size: Int): Array<FlowSlot?> = arrayOfNulls(size)
}
