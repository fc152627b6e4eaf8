package stations.screen

import gt.Logger2

/**
 * Only logs the failure; the applied filter state is left as it was.
 */
object AppliedFiltersErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.e(error, "Failed to get applied station filters!")
    }
}
