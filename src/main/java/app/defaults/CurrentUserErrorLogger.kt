package app.defaults

import logging.Logger2

/**
 * onError handler for the current-user stream; it only logs and leaves currentUser unchanged.
 */
object CurrentUserErrorLogger : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {
    Logger2.instance.e(p1, "Failed to observe current user!")
  }
}
