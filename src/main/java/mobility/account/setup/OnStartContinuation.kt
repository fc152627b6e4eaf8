/*
 * Suspend continuation that ignores the given scope and delegates to the view model's
 * onStartAsync.
 */
package mobility.account.setup

import kotlinx.coroutines.CoroutineScope

internal class OnStartContinuation(
    private val viewModel: MobilityAccountSetupViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onStartAsync()
    }
}
