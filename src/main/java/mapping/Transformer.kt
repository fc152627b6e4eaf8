package mapping

/**
 * A handler run on logout (see LogOutUseCaseImpl.runLogOutHandlers).
 */
interface Transformer {
    suspend fun transform()
}
