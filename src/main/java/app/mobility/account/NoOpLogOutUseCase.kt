/*
 * Log-out use case that does nothing and completes at once with Unit.
 */
package app.mobility.account

object NoOpLogOutUseCase : LogOutUseCase() {

    override suspend fun doInvoke(input: Unit) = Unit
}
