/*
 * Suspend continuation that ignores its scope and sends the navigator to the mobility main screen.
 */
package mobility.account.setup

import kotlinx.coroutines.CoroutineScope

internal class NavigateToMainContinuation(
    private val viewModel: MobilityAccountSetupViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.navigator.navigateToMobilityMainScreen()
    }
}
