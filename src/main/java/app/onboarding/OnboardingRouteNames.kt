package app.onboarding

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs
import navigation4.NavDestination2

/**
 * The route strings and arguments of the onboarding graph; all three take the full-screen argument,
 * so the tab bar hides over the steps and the sheets.
 */
internal sealed class OnboardingRouteNames(route: String, vararg arguments: NamedNavArgument) :
    NavDestination2(route, *arguments) {
    data object Main : OnboardingRouteNames("onboarding-main", FullScreenArgs.fullScreenArg)
    data object AddPhoneNumber : OnboardingRouteNames("onboarding-add-phone-number", FullScreenArgs.fullScreenArg)
    data object AboutMembership : OnboardingRouteNames("onboarding-about-membership", FullScreenArgs.fullScreenArg)
}
