/*
 * Builds maps from pairs: mapOf fills an insertion-ordered LinkedHashMap presized by mapCapacity,
 * through toMap and putAll, and returns the shared EmptyMap object when no pairs are given.
 */
package app.maps

@Suppress("UNCHECKED_CAST")
fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> {
  val size = pairs.size
  return if (size > 0) {
    // Presized so the pairs fit without a rehash: for 4 pairs, mapCapacity gives (4 / 0.75 + 1) =
    // 6.33, truncated to 6.
    val map: MutableMap<K, V> = LinkedHashMap(mapCapacity(size))
    pairs.toMap(map)
    map
  } else {
    emptyMap()
  }
}

fun <K, V> MutableMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>) {
  // A later pair with a duplicate key overwrites the earlier value, and the key keeps its first
  // insertion position.
  for (pair: Pair<K, V> in pairs) this[pair.first] = pair.second
}

inline fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.toMap(destination: M): M {
  destination.putAll(this)
  return destination
}

/**
 * The shared empty map that emptyMap() hands out.
 */
private object EmptyMap : Map<Any?, Nothing>, java.io.Serializable {
  override val size: Int get() = 0
  override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()
  override val keys: Set<Any?> get() = emptySet()
  override val values: Collection<Nothing> get() = emptyList()
  override fun isEmpty(): Boolean = true
  override fun containsKey(key: Any?): Boolean = false
  override fun containsValue(value: Nothing): Boolean = false
  override fun get(key: Any?): Nothing? = null
  override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
  override fun hashCode(): Int = 0
  override fun toString(): String = "{}"
  /**
   * Deserialization returns the single instance, so the unchecked cast in emptyMap always refers
   * to this object.
   */
  private fun readResolve(): Any = EmptyMap
}

/**
 * A hash map capacity that holds expectedSize entries at the default load factor of 0.75
 * without growing.
 */
fun mapCapacity(expectedSize: Int): Int =
  if (expectedSize < 3) expectedSize + 1 else (expectedSize / 0.75f + 1.0f).toInt()
