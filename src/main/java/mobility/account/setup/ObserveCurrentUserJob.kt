/*
 * Suspending job that, when invoked, asks the view model's entry points to navigate back.
 */
package mobility.account.setup

import kotlinx.coroutines.CoroutineScope

internal class ObserveCurrentUserJob(
    private val viewModel: MobilityViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(viewModel) {
        entryPoints.navigateBack()
    }
}
