package app.onboarding

import androidx.compose.runtime.internal.StabilityInferred
import nav.destination.Destination

/**
 * Sealed, so every onboarding destination is one of the objects below. Each takes its route
 * from OnboardingRouteNames rather than a literal.
 */
@StabilityInferred(parameters = 0)
internal sealed class OnboardingRoute : Destination() {
	/**
	 * Main onboarding screen.
	 */
	@StabilityInferred(parameters = 0)
	internal object MainRoute : OnboardingRoute() {
		override val route = OnboardingRouteNames.Main.route
	}

	/**
	 * Screen for adding a phone number.
	 */
	@StabilityInferred(parameters = 0)
	internal object AddPhoneNumberRoute : OnboardingRoute() {
		override val route = OnboardingRouteNames.AddPhoneNumber.route
	}

	/**
	 * Screen with details about membership.
	 */
	@StabilityInferred(parameters = 0)
	internal object AboutMembershipRoute : OnboardingRoute() {
		override val route = OnboardingRouteNames.AboutMembership.route
	}
}
