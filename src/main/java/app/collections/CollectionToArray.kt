package app.collections

import java.util.Arrays

/**
 * Copies the elements of a collection into an array, growing the result when the
 * collection yields more elements than its reported size.
 */
public object CollectionToArray {

    private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

    fun toArray(collection: Collection<*>): Array<Any?> {
        val size: Int = collection.size

        // Shortcut if empty
        if (size == 0) return CollectionToArray.EMPTY_ARRAY

        var iterator: Iterator<Any?> = collection.iterator()

        // Shortcut if the collection is empty
        if (!iterator.hasNext()) return CollectionToArray.EMPTY_ARRAY

        // The reported size is only a first guess; the array is grown or trimmed to the number of
        // elements the iterator actually yields.
        var i = 0
        var result: Array<Any?> = arrayOfNulls(size)
        while (true) {
            // Copy elements into array until capacity is reached.
            result[i++] = iterator.next()

            if (i >= result.size) {
                // Array is full.

                // Break if the iterator is exhausted.
                if (!iterator.hasNext()) {
                    break
                }

                // Grow by about half; newSize <= i means the computation overflowed.
                val newSize: Int = (i * 3 + 1).ushr(1)

                if (newSize <= i) {
                    // Once near the limit, fall back to the largest length used here; a full array
                    // of that length cannot grow further.
                    if (i >= Integer.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    } else {
                        val newArraySize: Int = Integer.MAX_VALUE - 2
                        result = result.copyOf(newArraySize)
                    }
                } else {
                    result = result.copyOf(newSize)
                }
            } else if (!iterator.hasNext()) {
                // The iterator ended early: trim the array to the elements read.
                result = result.copyOf(i)
                break
            }
        }
        // The length always equals the number of elements read.
        return result
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> toArrayInto(collection: Collection<*>, array: Array<T>): Array<T> {
        // This is the capacity of the caller's array, which is reused when the reported size fits.
        val capacity: Int = array.size

        val size: Int = collection.size

        // Shortcut if the collection is empty
        if (size == 0) {
            // Mark the end of the (empty) contents
            if (capacity > 0) array[0] = null as T
            return array
        }

        var iterator: Iterator<*> = collection.iterator()

        // Shortcut if the collection is empty
        if (!iterator.hasNext()) {
            if (capacity > 0) array[0] = null as T
            return array
        }

        var i = 0
        // Reuse the given array if it is large enough, else allocate one with the same component type.
        var result: Array<T> = if (size <= capacity) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>
        while (true) {
            // Copy elements into array until capacity is reached.
            result[i++] = iterator.next() as T

            if (i >= result.size) {
                // Array is full.

                // Break if the iterator is exhausted.
                if (!iterator.hasNext()) {
                    break
                }

                // Grow by about half; newSize <= i means the computation overflowed.
                val newSize: Int = (i * 3 + 1).ushr(1)

                if (newSize <= i) {
                    if (i >= Integer.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    } else {
                        val newArraySize: Int = Integer.MAX_VALUE - 2
                        result = Arrays.copyOf(result, newArraySize)
                    }
                } else {
                    result = Arrays.copyOf(result, newSize)
                }
            } else if (!iterator.hasNext()) {
                // Break if the iterator is exhausted.
                if (result == array) {
                    // The given array was used: mark the end of the contents with null.
                    array[i] = null as T
                    break
                } else {
                    // Trim the new array to the elements read.
                    result = Arrays.copyOf(result, i)
                    break
                }
            }
        }
        // This is either the caller's array, when it held everything, or a new array exactly as
        // long as the element count.
        return result
    }
}
