/*
 * Suspend continuation that ignores its scope and sends the navigator back to home.
 */
package mobility.account.setup

import kotlinx.coroutines.CoroutineScope

internal class ExitMobilityContinuation(
    private val viewModel: MobilityAccountSetupViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.navigator.exitToHome()
    }
}
