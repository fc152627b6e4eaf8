package app.onboarding

import timber.log.Timber

/**
 * Error handler for opening an external url.
 *
 * @param url External url to open
 */
internal class OpenUrlErrorHandler(
	private val url: String,
) : (Throwable) -> Unit {
	override fun invoke(cause: Throwable) {
		// Only logs. The user sees no message when the url fails to open.
		Timber.e(cause, "Failed to open external url: %s", url)
	}
}
