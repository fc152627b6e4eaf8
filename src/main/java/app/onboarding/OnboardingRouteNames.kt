package app.onboarding

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs
import navigation4.NavDestination2

/**
 * The route strings and arguments of the onboarding graph; the two sheets take the full-screen
 * argument.
 */
internal sealed class OnboardingRouteNames(route: String, vararg arguments: NamedNavArgument) :
    NavDestination2(route, *arguments) {
    data object Main : OnboardingRouteNames("onboarding-main")
    data object AddPhoneNumber : OnboardingRouteNames("onboarding-add-phone-number", FullScreenArgs.fullScreenArg)
    data object AboutMembership : OnboardingRouteNames("onboarding-about-membership", FullScreenArgs.fullScreenArg)
}
