/*
 * Suspendable routine that logs a message and then sends the entry point's navigator to the
 * sign-up route.
 */
package mobility.presentation

import kotlinx.coroutines.CoroutineScope

import app.mobility.nav.MobilityNavHelper
import app.mobility.nav.Route

internal class NavigateToSignUpRoutine(private val viewModel: MobilityEntryPointViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MobilityNavHelper.logMessage("Navigating to signup screen [SignUpScreen].")
        // The message is logged before this navigator call runs.
        viewModel.entryPointFlag.navigator(Route.SignUpRoute)
    }
}
