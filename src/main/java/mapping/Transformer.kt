package mapping

/**
 * A log-out handler: LogOutUseCaseImpl runs every one of them on log-out.
 */
interface Transformer {
    suspend fun transform()
}
