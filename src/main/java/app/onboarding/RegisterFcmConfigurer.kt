package app.onboarding

import app.usecase.UseCase

/**
 * Configures error handling of register FCM token use case.
 */
internal class RegisterFcmConfigurer(
	private val viewModel: OnboardingViewModel,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
	override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
		// Only the error callback is set. onSuccess is left unchanged.
		builder.onError = RegisterFcmErrorHandler(viewModel)
	}
}
