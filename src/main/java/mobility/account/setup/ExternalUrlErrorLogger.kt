/*
 * Error callback that logs the throwable at error level through Timber, along with the url it was
 * built with.
 */
package mobility.account.setup

import timber.log.Timber

class ExternalUrlErrorLogger constructor(
    private val url: String
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(
            error,
            "Failed to open external url: %s",
            url
        )
    }
}
