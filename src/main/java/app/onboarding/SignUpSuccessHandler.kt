package app.onboarding

import app.event.AccountMigrationEvent
import timber.log.Timber

/**
 * Success handler for sign up membership use case.
 */
internal class SignUpSuccessHandler(
	private val viewModel: OnboardingViewModel,
) : (Unit) -> Unit {

	override fun invoke(value: Unit) {
		Timber.e("Did sign up for membership account.")
		// Broadcasts MembershipActivate so listeners outside this screen can react to the signup.
		viewModel.eventChannel.dispatch(AccountMigrationEvent.MembershipActivate)
	}
}
