/*
 * Uploads every cached synthesis entry, then calls onComplete on the main dispatcher and clears
 * the cache, all under the connectionState lock so it serializes with other holders of that lock.
 */
package app.mensa

import synthesis.CacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun MensaHardwareProvider.sendMensaSynthesis(onComplete: () -> Unit) {
    connectionState.withLock {
        var done = false
        val all = cacheManager?.getAll(CacheEntry::class.java)
        if (all != null) {
            // An empty cache needs no posts or clearing, so completion fires straight away.
            if (all.isEmpty()) {
                withContext(Dispatchers.Main) { onComplete() }
                done = true
            } else {
                for (entry in all) {
                    // Sends the entries one after another; if a post throws, onComplete is skipped
                    // and the cache is not cleared.
                    mensaApiService.postBLESynthesis(mensaApiConfig.getBaseEndpoint(), buildRefreshAuthHeader(), buildAccessAuthHeader(), entry)
                }
                withContext(Dispatchers.Main) { onComplete() }
                val cache = cacheManager
                if (cache != null) {
                    cache.clearAll(CacheEntry::class.java)
                    done = true
                }
            }
        }
        // Reached when there was no cache to read, or none left to clear
        if (!done) {
            withContext(Dispatchers.Main) { onComplete() }
        }
    }
}
