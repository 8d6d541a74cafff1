package runtime

private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // An empty collection always gets the same shared zero-length array, never a new one.
    if (size == 0) return EMPTY_ARRAY

    val itr = collection.iterator()
    // size is only a hint: an iterator that is already empty also yields the shared empty array.
    if (!itr.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any?>(size)
    var n = 0
    while (true) {
        result[n++] = itr.next()
        if (n >= result.size) {
            if (!itr.hasNext()) return result
            // The collection grew while iterating: enlarge by about half
            var newSize = (n * 3 + 1).ushr(1)
            // For n = 10 the new size is 31 >>> 1 = 15. If 3n + 1 wraps past 32 bits the result is
            // not above n, so the size is capped instead, and once n reaches the cap there is
            // nowhere left to grow.
            if (newSize <= n) {
                newSize = Int.MAX_VALUE - 2
                if (n >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!itr.hasNext()) {
            // Fewer elements than announced: trim to the ones read
            return result.copyOf(n)
        }
    }
}

fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null target array fails with NullPointerException
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // An empty collection still writes null into the first slot when the array has one.
        if (array.size > 0) array[0] = null
        return array
    }

    val itr = collection.iterator()
    if (!itr.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }

    // The caller's array is reused when it is large enough. Otherwise the new array takes its
    // component type, so the result has the same runtime element type.
    var result = if (size <= array.size)
        array
    else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

    var n = 0
    while (true) {
        result[n++] = itr.next()
        if (n >= result.size) {
            if (!itr.hasNext()) return result
            // The collection grew while iterating: enlarge by about half
            var newSize = (n * 3 + 1).ushr(1)
            if (newSize <= n) {
                newSize = Int.MAX_VALUE - 2
                if (n >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!itr.hasNext()) {
            if (result === array) {
                // Mark the end of the elements in the caller's array
                array[n] = null
                return array
            }
            return result.copyOf(n)
        }
    }
}
