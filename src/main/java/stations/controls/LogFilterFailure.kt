package stations.controls

import logging.Logger

class LogFilterFailure : Function1<Throwable, Unit> {
    /**
     * The throwable is ignored; only a fixed debug message is logged.
     */
    override fun invoke(throwable: Throwable) {
        Logger.instance.d("Failed to filter stations!")
        return
    }
}
