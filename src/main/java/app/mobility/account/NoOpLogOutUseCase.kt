package app.mobility.account

/**
 * Logout that does nothing and never throws.
 */
object NoOpLogOutUseCase : LogOutUseCase() {

    override suspend fun build(input: Unit) = Unit
}
