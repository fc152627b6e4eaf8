/*
 * Error callback that only logs the throwable at error level.
 */
package mobility.account.setup

import timber.log.Timber

object ObserveUserErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to observe current user!")
    }
}
