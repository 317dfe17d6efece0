/*
 * Checks that CollectionToArray builds its arrays from what a collection's iterator yields, not
 * from the size it reports, using a helper collection whose size can disagree with its items.
 */
package app.collections

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {
    // Reports `reported` as its size, whatever its iterator yields.
    private fun coll(reported: Int, vararg items: String) = object : AbstractCollection<String>() {
        override val size get() = reported
        override fun iterator() = items.iterator()
    }

    @Test
    fun toArrayHoldsWhatTheIteratorGives() {
        assertArrayEquals(arrayOf("a", "b"), CollectionToArray.toArray(coll(2, "a", "b")))
        // Size says 1 but three items come out, and all three are kept.
        assertArrayEquals(arrayOf("a", "b", "c"), CollectionToArray.toArray(coll(1, "a", "b", "c")))
        assertArrayEquals(arrayOf("a"), CollectionToArray.toArray(coll(4, "a")))
        assertEquals(0, CollectionToArray.toArray(coll(2)).size)
    }

    @Test
    fun toArrayIntoReusesOrMakesArray() {
        val big = arrayOf<String?>("x", "x", "x", "x")
        assertSame(big, CollectionToArray.toArrayInto(coll(3, "a", "b"), big))
        // With room to spare, the given array is filled and returned; the slot right after the
        // last item is set to null and later slots keep their old value.
        assertArrayEquals(arrayOf("a", "b", null, "x"), big)
        CollectionToArray.toArrayInto(coll(2), big)
        assertEquals(null, big[0])

        // An array that is too small leads to a new one of the same component type, sized to the
        // two items even though size says three.
        val made = CollectionToArray.toArrayInto(coll(3, "a", "b"), arrayOfNulls<String>(1))
        assertArrayEquals(arrayOf("a", "b"), made)
        assertEquals(String::class.java, made.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b", "c"), CollectionToArray.toArrayInto(coll(1, "a", "b", "c"), arrayOfNulls<String>(1)))
    }
}
