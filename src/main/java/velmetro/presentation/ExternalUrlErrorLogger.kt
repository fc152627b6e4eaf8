package velmetro.presentation

import timber.log.Timber

/**
 * Only logs, so a failed external URL open changes no state.
 */
object ExternalUrlErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.e(p1, "Failed to open external url!")
    }
}
