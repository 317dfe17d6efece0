/*
 * Checks this package's own mapOf: a repeated key keeps its first place but takes its last value,
 * and an empty call returns the shared emptyMap.
 */
package app.maps

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MapsKtTest {
    @Test
    fun mapOfKeepsOrderAndLaterValueWins() {
        assertEquals(listOf("b" to 3, "a" to 2), mapOf("b" to 1, "a" to 2, "b" to 3).toList())
        val none = mapOf<String, Int>()
        assertSame(emptyMap<String, Int>(), none)
        assertTrue(none.isEmpty() && none["a"] == null && none == kotlin.collections.mapOf<String, Int>())
    }
}
