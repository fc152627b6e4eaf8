/*
 * Suspending job that logs the move, then asks the view model's entry points to navigate to the
 * account setup route.
 */
package mobility.account.setup

import app.mobility.nav.Route
import app.mobility.nav.MobilityNavHelper
import kotlinx.coroutines.CoroutineScope

internal class NavigateToAccountSetupJob(
    private val viewModel: MobilityViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = with(viewModel) {

        MobilityNavHelper.logMessage("Navigating to account setup [AccountSetupScreen].")

        entryPoints.navigator(Route.AccountSetupRoute)
    }
}
