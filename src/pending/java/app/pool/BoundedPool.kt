/*
 * Keeps up to maxSize released objects in a fixed array used as a stack. acquire returns the most
 * recently released object and clears its slot, or null when the pool is empty.
 */
package app.pool

open class BoundedPool<T : Any>(maxSize: Int) : androidx.core.util.Pools.Pool<T> {

    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
    }

    private var size: Int = 0
    private val items: Array<Any?> = arrayOfNulls(maxSize)

    // Identity check, not equals()
    private fun contains(o: T): Boolean {
        for (i in 0..<size) {
            items[i].also { if (it === o) return true }
        }
        return false
    }

    override fun acquire(): T? {
        if (size > 0) {
            val item = items[--size]
            items[size] = null
            @Suppress("UNCHECKED_CAST")
            return item as T
        }
        return null
    }

    /**
     * Releasing the same instance twice throws. When the pool is full, the instance is not stored
     * and false is returned.
     */
    override fun release(instance: T): Boolean {
        check(!contains(instance)) { "Already in the pool!" }
        if (size < items.size) {
            items[size] = instance
            ++size
            return true
        }
        return false
    }
}
