/*
 * Suspending step that just awaits the view model's onStartAsync.
 */
package mobility.presentation

internal class RunEntryPointSuspend(private val viewModel: MobilityEntryPointViewModel) {
    suspend fun invoke() {
        viewModel.onStartAsync()
    }
}
