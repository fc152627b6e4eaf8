package stations.screen

import gt.Logger2

/**
 * Only logs filter failures and leaves screen state unchanged.
 */
object FilterErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.e(error, "Failed to filter stations!")
    }
}
