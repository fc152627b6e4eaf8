package carrental.stepper

/**
 * Maps a list index to the value [mapper] gives for the item at that index.
 */
class IndexedItemMapper<T>(
    private val mapper: NullResultFunction,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * An index outside items throws; the result is always null because mapper ignores its input.
     */
    override fun invoke(input: Int): Any? = mapper(items[input])
}
