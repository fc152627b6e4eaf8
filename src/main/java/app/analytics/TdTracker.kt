package app.analytics

import timber.log.Timber
import com.treasuredata.android.TreasureData

internal object TdTracker {
    /**
     * The instance is resolved once, on first use. A shared instance set up later is not seen.
     */
    private val instanceLazy = lazy {
        Timber.i("TreasureData Analytics feature is enabled.")
        return@lazy TreasureData.sharedInstance()
    }

    fun runWithTracker(block: (TreasureData) -> Unit) {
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
