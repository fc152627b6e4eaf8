package mobility.rent.singletons

import logging.Logger

/**
 * Only logs; userState keeps whatever value it last held.
 */
internal object MobilityUserErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e(error, "Failed to observe mobility user!")
    }
}
