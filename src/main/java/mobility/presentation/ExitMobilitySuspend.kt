/*
 * Suspending step that asks the owner view model's entryPointFlag to exit to home.
 */
package mobility.presentation

internal class ExitMobilitySuspend(private val owner: UpcomingBookingsViewModel) {
    suspend fun invoke() {
        owner.entryPointFlag.exitToHome()
    }
}
