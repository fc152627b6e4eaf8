package mapping

/**
 * A handler run on log out; each one resets the state it keeps.
 */
interface Transformer {
    suspend fun transform()
}
