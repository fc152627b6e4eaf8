package mapping

/**
 * Returns an ArrayList whose element type callers cannot rely on.
 */
interface ListProvider<T> {
    fun createList(): List<T>
}
