package mobility.presentation

import app.mobility.nav.MobilityNavHelper
import app.mobility.nav.Route

class NavigateToSignUpRoutine(private val viewModel: MobilityEntryPointViewModel) {
    suspend operator fun invoke() {
        // The log is written before navigating, so it appears even if navigate throws.
        MobilityNavHelper.logMessage("Navigating to signup screen [SignUpScreen].")
        viewModel.navHelper.navigator.navigate(Route.SignUpRoute)
    }
}
