package mobility.presentation

import app.mobility.nav.MobilityNavHelper
import app.mobility.nav.WelcomeBackRoute

internal suspend fun MobilityEntryPointViewModel.navigateToWelcomeBackScreen() {
    // The message is logged before navigating, so it is written even if navigation fails.
    MobilityNavHelper.logMessage("Navigating to welcome back screen [WelcomeBackScreen].")

    navHelper.navigator.navigate(WelcomeBackRoute)
}
