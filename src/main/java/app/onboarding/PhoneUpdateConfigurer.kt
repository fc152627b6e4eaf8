package app.onboarding

import app.usecase.UseCase

private class PhoneUpdateConfigurer(
	private val viewModel: OnboardingViewModel,
) : (UseCase.Config.Builder) -> Unit {
	override fun invoke(builder: UseCase.Config.Builder) {
		// Only the error callback is set. onSuccess is left unchanged.
		builder.onError = PhoneUpdateErrorHandler(viewModel)
	}
}
