package app.onboarding

import se.q8.mobileapp.R

/**
 * Error handler for register FCM token use case.
 */
internal class RegisterFcmErrorHandler(
	private val viewModel: OnboardingViewModel,
) : (Throwable) -> Unit {
	override fun invoke(cause: Throwable) {
		// Delegates to showError, which logs the cause and shows a dismissible message.
		viewModel.showError(
			message = R.string.onboarding_push_notifications_error_failed,
			cause = cause,
			log = "Failed register FCM token",
		)
	}
}
