/*
 * Configures a use case so that a failure to open the given URL is logged. The log entry carries
 * both the URL and the thrown error.
 */
package booking.history.ui

import app.usecase.UseCase
import timber.log.Timber
import time.UiText

internal class ExternalUrlConfigurer(private val url: UiText.Dynamic) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        // Only onError is set here, and every other builder setting is left untouched.
        builder.onError = { throwable: Throwable ->
            Timber.e(throwable, "Failed to open external URL: %s", url)
        }
    }
}
