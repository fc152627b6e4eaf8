package stations.controls

import logging.Logger

class LogFilterFailureAlt : Function1<Throwable, Unit> {
    /**
     * Same as LogFilterFailure: the throwable is ignored, message fixed.
     */
    override fun invoke(throwable: Throwable) {
        Logger.instance.d("Failed to filter stations!")
        return
    }
}
