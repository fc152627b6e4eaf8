/*
 * Logs a throwable at error level through Timber with a fixed message about opening the store.
 */
package app.playstore.ui

import timber.log.Timber
object StoreOpenErrorLogger: Function1<Throwable, Unit>{

    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to open play store!")
    }
}
