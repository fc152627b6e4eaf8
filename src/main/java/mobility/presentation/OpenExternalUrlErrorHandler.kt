/*
 * Error callback that logs a failure to open an external URL with Timber, resolving the message
 * text through the view model's resources.
 */
package mobility.presentation

import timber.log.Timber
import time.UiText
import time.toDisplayString

internal class OpenExternalUrlErrorHandler(
    val message: UiText,
    val context: UpcomingBookingsViewModel
) : (Throwable) -> Unit {
    override fun invoke(
        e: Throwable
    ) {
        Timber.e(
            e,
            "Failed to open external URL: %s",
            message.toDisplayString(context.resources)
        )
    }
}
