package app.playstore.ui

import logging.Logger2

object StoreOpenErrorLogger: Function1<Throwable, Unit>{

    /**
     * Logs the failure only; the throwable is not rethrown.
     */
    override fun invoke(e: Throwable) {
        Logger2.LoggerInstance.e(e, "Failed to open play store!")
    }
}
