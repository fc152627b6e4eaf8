/*
 * Sends sign-up success to the membership activation broadcast and sign-up failure to the view
 * model's error message.
 */
package app.onboarding

import app.usecase.UseCase

internal class SignUpConfigurer(
	private val viewModel: OnboardingViewModel,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
	override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
		builder.onSuccess = SignUpSuccessHandler(viewModel)

		builder.onError = SignUpErrorHandler(viewModel)
	}
}
