package app.onboarding

import app.usecase.UseCase

/**
 * Configures error handling of register FCM token use case.
 */
private class RegisterFcmConfigurer(
	private val viewModel: OnboardingViewModel,
) : (UseCase.Config.Builder) -> Unit {
	override fun invoke(builder: UseCase.Config.Builder) {
		// Only the error callback is set. onSuccess is left unchanged.
		builder.onError = RegisterFcmErrorHandler(viewModel)
	}
}
