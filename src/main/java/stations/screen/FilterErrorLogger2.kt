/*
 * Error callback that logs the throwable at error level and has no other effect.
 */
package stations.screen

import timber.log.Timber
internal object FilterErrorLogger2 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable, "Failed to get filtered stations!")
    }
}
