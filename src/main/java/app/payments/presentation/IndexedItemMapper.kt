package app.payments.presentation

// Maps an item index to the value the mapper computes for the item at that index.
class IndexedItemMapper<T>(private val mapper: (T) -> Any, private val items: List<T>) : (Int) -> Any? {
    /**
     * An index outside items throws before mapper runs.
     */
    override fun invoke(index: Int): Any? {
        return mapper.invoke(items[index])
    }
}
