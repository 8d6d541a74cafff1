package kotlinx.coroutines.flow.internal

import kotlin.coroutines.resume


internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    private var slots: Array<S?>? = null // allocated when needed
    private var nCollectors = 0 // number of allocated (!free) slots
    private var nextIndex = 0 // oracle for the next free slot index


    protected inline val collectorCount: Int get() = nCollectors

    protected inline val slotArray: Array<S?>? get() = slots

    protected abstract fun createSlot(): S

    protected abstract fun createSlotArray(size: Int): Array<S?>


    @Suppress("UNCHECKED_CAST", "FINAL_UPPER_BOUND")
    protected fun allocateSlot(): S {
        // Actually create slot under lock
        synchronized(this) {
            val slots = slots
                ?: createSlotArray(2).also { this.slots = it }
            // Grow the array when every slot is taken
            val size =
                if (nCollectors >= slots.size)
                    // Growing whenever the count reaches the size leaves at least one unallocated
                    // slot, so the scan below ends; 2 slots become 4, then 8.
                    slots.copyOf(2 * slots.size).also { this.slots = it }
                else
                    slots

            // The scan resumes after the last allocated slot and wraps around: with 4 slots, index
            // 3 moves to 0.
            var index = nextIndex
            var slot: S
            while (true) {
                slot = size[index] ?: createSlot().also { size[index] = it }
                index = (index + 1) % size.size
                if ((slot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) break // break when found and allocated free slot
            }
            nextIndex = index
            nCollectors += 1
            return slot
        }
    }


    /**
     * Frees the specified [slot] allocated by [allocateSlot].
     */
    @Suppress("UNCHECKED_CAST", "FINAL_UPPER_BOUND")
    protected fun freeSlot(slot: S) {
        val resumes = synchronized(this) {
             nCollectors -= 1
             // With no collectors left, the next allocation scans from index 0 again.
             if (nCollectors == 0) nextIndex = 0
             (slot as AbstractSharedFlowSlot<Any>).freeLocked(this) // continuations to resume outside the lock
        }
        for (cont in resumes) cont?.resume(Unit)
    }
}
