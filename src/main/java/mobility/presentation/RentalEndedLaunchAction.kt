/*
 * Navigates to the mobility main screen when invoked, launching the navigation in the given scope
 * so invoke returns without waiting for it.
 */
package mobility.presentation

import app.mobility.nav.MobilityNavHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RentalEndedLaunchAction(
    private val scope: CoroutineScope,
    private val source: MobilityNavHelper
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            source.navigateToMobilityMainScreen()
        }
    }
}
