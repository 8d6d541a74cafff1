/*
 * Holds one version counter per table id in a state flow, and collectors receive each updated
 * array.
 */
package app.room.invalidation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ObservedTableVersions(size: Int) {
    private val versions = MutableStateFlow(IntArray(size))

    suspend fun collect(collector: FlowCollector<IntArray>): Nothing = versions.collect(collector)

    // Bumps the version of every table whose id is in tableIds
    fun incrementVersions(tableIds: Set<Int>) {
        if (tableIds.isNotEmpty()) {
            versions.update { current ->
                IntArray(current.size).apply {
                    // A fresh array is filled so the flow sees a new value. Ids outside 0 until
                    // size are skipped, so {1, 9} with size 3 bumps only index 1.
                    repeat(current.size) { tableId ->
                        this[tableId] = if (tableIds.contains(tableId)) current[tableId] + 1 else current[tableId]
                    }
                }
            }
        }
    }
}
