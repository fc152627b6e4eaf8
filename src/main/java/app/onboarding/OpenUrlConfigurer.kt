package app.onboarding

import app.usecase.UseCase

/**
 * Use case configuration which uses [OpenUrlErrorHandler].
 *
 * @param url Opened external url.
 */
private class OpenUrlConfigurer(
	private val url: String,
) : (UseCase.Config.Builder) -> Unit {
	override fun invoke(builder: UseCase.Config.Builder) {
		// Each configuration gets its own handler, so the logged url matches the one opened.
		builder.onError = OpenUrlErrorHandler(url)
	}
}
