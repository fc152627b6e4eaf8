package mobility.presentation

import timber.log.Timber
/**
 * Only logs the failure; it neither rethrows nor changes any state.
 */
val LocationPermissionErrorLogger: (Throwable) -> Unit = { e ->
    Timber.e(e, "Failed to observe location permission in mobility!")
}
