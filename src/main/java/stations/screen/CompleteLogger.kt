package stations.screen

import logging.Logger2

/**
 * Completion callback for the station stream; it only logs.
 */
internal object CompleteLogger : Function0<Unit> {
    override fun invoke() {
        Logger2.instance.d("onComplete")
    }
}
