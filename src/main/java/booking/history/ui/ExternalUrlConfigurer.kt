package booking.history.ui

import app.usecase.UseCase
import timber.log.Timber
import time.UiText

internal class ExternalUrlConfigurer(private val url: UiText.Dynamic) : (UseCase.Config.Builder<*>) -> Unit {

    override fun invoke(builder: UseCase.Config.Builder<*>) {
        // A failed open is only logged, with the URL added for context.
        builder.onError = { throwable ->
            Timber.e(throwable, "Failed to open external URL: %s", url)
        }
    }
}
