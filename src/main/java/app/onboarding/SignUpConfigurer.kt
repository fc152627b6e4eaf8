package app.onboarding

import app.usecase.UseCase

private class SignUpConfigurer(
	private val viewModel: OnboardingViewModel,
) : (UseCase.Config.Builder) -> Unit {
	/**
	 * Sets both callbacks: success dispatches an event, failure shows an error.
	 */
	override fun invoke(builder: UseCase.Config.Builder) {
		builder.onSuccess = SignUpSuccessHandler(viewModel)

		builder.onError = SignUpErrorHandler(viewModel)
	}
}
