package mapping

/**
 * Gives every definition of one kind, e.g. all Transformer log-out handlers.
 */
interface ListProvider<T> {
    fun createList(): List<T>
}
