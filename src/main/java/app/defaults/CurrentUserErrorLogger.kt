package app.defaults

import timber.log.Timber
/**
 * onError handler for the current-user stream; it only logs and leaves currentUser unchanged.
 */
object CurrentUserErrorLogger : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {
    Timber.e(p1, "Failed to observe current user!")
  }
}
