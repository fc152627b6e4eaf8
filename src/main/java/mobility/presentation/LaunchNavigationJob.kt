/*
 * Adapts a no-argument callback so each call launches a new coroutine in the given scope.
 */
package mobility.presentation

import app.mobility.nav.MobilityNavHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchNavigationJob(
    private val scope: CoroutineScope,
    private val navigator: MobilityNavHelper
) : () -> Unit {
    override fun invoke() {
        // It runs ConfirmCancelCoroutine with the navigator; invoke returns without awaiting it.
        scope.launch { ConfirmCancelCoroutine(navigator)() }
    }
}
