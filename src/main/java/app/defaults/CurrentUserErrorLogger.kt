/*
 * Logs any failure while observing the current user to Timber as an error.
 */
package app.defaults

import timber.log.Timber
object CurrentUserErrorLogger : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    Timber.e(error, "Failed to observe current user!")
  }
}
