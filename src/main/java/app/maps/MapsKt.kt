package app.maps

@Suppress("UNCHECKED_CAST")
fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> {
  val size = pairs.size
  return if (size > 0) {
    // LinkedHashMap keeps the pairs' order; for a duplicate key, the later pair's value wins.
    val map: MutableMap<K, V> = LinkedHashMap(mapCapacity(size))
    pairs.toMap(map)
    map
  } else {
    emptyMap()
  }
}

fun <K, V> MutableMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>) {
  for (pair: Pair<K, V> in pairs) this[pair.first] = pair.second
}

inline fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.toMap(destination: M): M {
  destination.putAll(this)
  return destination
}
