/*
 * Error callback that writes the throwable to Timber at error level.
 */
package mobility.presentation

import timber.log.Timber

object LogUpcomingBookingsError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to observe upcoming bookings methods")
    }
}
