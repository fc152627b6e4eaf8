/*
 * Error callback that logs a fixed debug message and ignores the throwable.
 */
package stations.controls

import timber.log.Timber
class LogFilterFailureAlt : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Timber.d("Failed to filter stations!")
        return
    }
}
