package app.onboarding

import app.usecase.UseCase

/**
 * Use case configuration which uses [OpenUrlErrorHandler].
 *
 * @param url Opened external url.
 */
internal class OpenUrlConfigurer(
	private val url: String,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
	override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
		// Each configuration gets its own handler, so the logged url matches the one opened.
		builder.onError = OpenUrlErrorHandler(url)
	}
}
