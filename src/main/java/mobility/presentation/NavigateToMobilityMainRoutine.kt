/*
 * Suspendable routine that delegates to the view model's
 * entryPointFlag.navigateToMobilityMainScreen, with no log line first.
 */
package mobility.presentation

import kotlinx.coroutines.CoroutineScope

internal class NavigateToMobilityMainRoutine(private val viewModel: MobilityEntryPointViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.entryPointFlag.navigateToMobilityMainScreen()
}
