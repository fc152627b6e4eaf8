/*
 * Stateless singleton that logs errors raised while observing the current user.
 */
package account.presentation

import timber.log.Timber

internal object ObserveUserErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to observe current user!")
    }
}
