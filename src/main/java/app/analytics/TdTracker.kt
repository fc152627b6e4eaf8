package app.analytics

import timber.log.Timber
import ya.i_2
import yi.DebugLogger

internal object TdTracker {
    /**
     * The instance is resolved once, on first use. Later changes to i_2.x are not seen.
     */
    private val instanceLazy = lazy {
        Timber.i("TreasureData Analytics feature is enabled.")
        return@lazy i_2.x ?: synchronized(i_2::class.java) {
            if (i_2.x != null)
                i_2.x
            else {
                DebugLogger.d("i", "sharedInstance is initialized properly for testing only.")
                i_2.b_2()
            }
        }
    }

    fun runWithTracker(block: (i_2) -> Unit) {
        instanceLazy.value?.let {
            // Errors from block are logged and swallowed, never rethrown to the caller.
            runCatching {
                block.invoke(it)
            }.onFailure { exception ->
                Timber.e(exception, "TreasureData call error!")
            }
        }
    }
}
