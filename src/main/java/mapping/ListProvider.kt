package mapping

/**
 * Returns an ArrayList whose element type callers cannot rely on.
 */
interface ListProvider {
    fun createList(): ArrayList<*>
}
