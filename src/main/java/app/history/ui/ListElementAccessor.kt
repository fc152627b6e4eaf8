package app.history.ui

class ListElementAccessor(private val items: List<*>) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException before anything returns.
     */
    override fun invoke(index: Int): Any? {
        // Reads the element only for its index check; no value is assigned.
        items[index]
        // A valid index always yields null, whatever the element holds.
        return null
    }
}
