package app.util.iter

/**
 * The shared empty sequence: an empty Iterable, and its empty list [items].
 */
object EmptyItems : Iterable<Any> {
    @JvmField
    val items: List<Any> = emptyList()

    override fun iterator(): Iterator<Any> = items.iterator()
}
