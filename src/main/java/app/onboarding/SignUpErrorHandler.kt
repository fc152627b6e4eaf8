/*
 * Reports a failed membership sign-up by passing the throwable to the view model, which logs it
 * and shows a dismissible message.
 */
package app.onboarding

import se.q8.mobileapp.R

/**
 * Error handler for sign up use case.
 */
internal class SignUpErrorHandler(
	private val viewModel: OnboardingViewModel,
) : (Throwable) -> Unit {
	override fun invoke(cause: Throwable) {
		viewModel.showError(
			message = R.string.onboarding_membership_error_failed,
			cause = cause,
			log = "Failed to signUp for membership",
		)
	}
}
