package settings.presentation

import logging.Logger

/**
 * Same message as UserObserveErrorLogger; CurrentUserRequestConfigurer uses this one.
 */
object UserObserveErrorHandler : (kotlin.Throwable) -> kotlin.Unit {
    override fun invoke(e: Throwable) {
        Logger.e(e, "Failed to observe current user!")
    }
}
