package stations.screen

import logging.Logger2

/**
 * Error callback for filtered stations; it only logs, nothing is retried.
 */
internal object FilterErrorLogger2 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Logger2.instance.e(throwable, "Failed to get filtered stations!")
    }
}
