/*
 * Logs a message, then navigates to the welcome back route through the entry point view model's
 * navigator.
 */
package mobility.presentation

import app.mobility.nav.Route

import app.mobility.nav.MobilityNavHelper

internal suspend fun MobilityEntryPointViewModel.navigateToWelcomeBackScreen() {
    MobilityNavHelper.logMessage("Navigating to welcome back screen [WelcomeBackScreen].")

    entryPointFlag.navigator(Route.WelcomeBackRoute)
}
