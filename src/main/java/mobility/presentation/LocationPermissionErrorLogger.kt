package mobility.presentation

import app.logging.Logger

/**
 * Only logs the failure; it neither rethrows nor changes any state.
 */
val LocationPermissionErrorLogger: (Throwable) -> Unit = { e ->
    Logger.e(e, "Failed to observe location permission in mobility!")
}
