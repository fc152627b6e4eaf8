/*
 * Loads settings on the IO dispatcher under the strict timeout, then writes the result to the
 * persisted cache and to the shared in-memory map under the key "Settings". On a timeout or I/O
 * failure it asks the caching strategy to check the network. It then serves the in-memory copy,
 * then the persisted one, and throws OfflineModeException when both are absent. HTTP errors are
 * converted by the strategy's handleHttpException, and any other exception is rethrown.
 */
package com.lordedex.api.impl.networking.repository.settings

import com.lordedex.api.data.network.services.SettingsService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.offline.objectcache.SettingsCache
import com.lordedex.api.utils.error.exception.ServerException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

internal class SettingsRepository(
    private val settingsApiService: SettingsService,
    private val settingsCache: SettingsCache,
    private val cachingStrategy: CachingStrategy = CachingStrategy,
) {
    @Throws(ServerException::class, OfflineModeException::class, UnknownHostException::class)
    suspend fun getSettings(): Settings =
        withContext(Dispatchers.IO) {
            try {
                // When time runs out, withTimeout throws TimeoutCancellationException, which the
                // catch below treats like a network failure.
                val settings = withTimeout(TimeoutPolicy.STRICT.timeout) {
                    Timber.d("Making network request for %s", "Settings")
                    // network call
                    val response = settingsApiService.getSettings()
                    CachingStrategy.checkNetwork()
                    response
                }
                Timber.d("Updating cache for %s", "Settings")
                // Both caches receive the same fresh instance, so either fallback path returns the
                // last successful response.
                settingsCache.set(settings)
                CachingStrategy.inMemoryCacheMap["Settings"] = settings
                settings
            } catch (e: Exception) {
                Timber.d(e, "Facing exception while making request for %s", "Settings")
                when (e) {
                    is TimeoutCancellationException, is IOException -> {
                        Timber.d("Marking network unreliable")
                        cachingStrategy.checkNetwork()
                        // fall back to the in-memory cache, then the persisted one
                        Timber.d("In-memory cache lookup")
                        (CachingStrategy.inMemoryCacheMap["Settings"] as Settings?)
                            ?: (settingsCache.get() ?: throw OfflineModeException()).also {
                                // Reloading the persisted value into the map lets later failures
                                // be served from memory without reading the persisted cache.
                                CachingStrategy.inMemoryCacheMap["Settings"] = it
                            }
                    }
                    is HttpException -> throw cachingStrategy.handleHttpException(e)
                    else -> throw e
                }
            }
        }
}
