package app.onboarding

import se.q8.mobileapp.R

/**
 * Error handler for phone number update use case.
 */
internal class PhoneUpdateErrorHandler(
	private val viewModel: OnboardingViewModel,
) : (Throwable) -> Unit {
	override fun invoke(cause: Throwable) {
		// Delegates to showError, which logs the cause and shows a dismissible message.
		viewModel.showError(
			message = R.string.onboarding_phone_number_error_failed,
			cause = cause,
			log = "Failed to update user phone number",
		)
	}
}
