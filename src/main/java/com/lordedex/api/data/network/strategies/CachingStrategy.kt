package com.lordedex.api.data.network.strategies

import com.lordedex.api.data.network.inmemorycache.InMemoryCache
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.Cacheable
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.ServerException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import java.io.IOException
import java.net.UnknownHostException
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

/**
 * Object to house the generic repository functions related to caching
 */
object CachingStrategy {

    private const val IN_MEMORY_DURATION = 5

    /**
     * PublishedApi lets the public inline functions below reference this internal field. Without
     * it, their inlined bodies could not compile at call sites.
     */
    @PublishedApi
    @JvmField
    internal val inMemoryCacheMap = InMemoryCache<Any>(IN_MEMORY_DURATION.minutes)

    enum class HttpResponse(val code: Int) {
        UNAUTHORIZED(401),
        FORBIDDEN(403)
    }


    /**
     * Clears the in-memory cache for all the entities cached till now
     */
    fun clearAllInMemoryCache() {
        inMemoryCacheMap.clearAll()
    }

    /**
     * Clears the cache for parameter of type [T] passed
     *
     * @param cache [Cacheable] function to set cache respectively
     *
     */
    inline fun <reified T> clearCache(cache: Cacheable<T>) {
        cache.set(null)
        // The in-memory key is the erased class name, so all values of one class share a slot.
        // List<A> and List<B> both map to "java.util.List" and overwrite each other.
        inMemoryCacheMap[T::class.java.name] = null
    }

    /**
     * Updates the cache for parameter of type [T] passed
     *
     * @param value value to store
     * @param cache [Cacheable] function to set cache respectively
     *
     */
    inline fun <reified T : Any> updateCache(value: T, cache: Cacheable<T>) {
        cache.set(value)
        inMemoryCacheMap[T::class.java.name] = value
    }

    /**
     * Gets the cached value for parameter of type [T] passed
     *
     * @param cache [Cacheable] function to get cache respectively
     *
     */
    inline fun <reified T> cacheOnly(cache: Cacheable<T>): T? {
        // get cache value from In-Memory Cache
        val cacheObjectInMemory = inMemoryCacheMap[T::class.java.name]
        if (cacheObjectInMemory != null) {
            return cacheObjectInMemory as T
        }

        // get cache value from the persistent cache
        val cacheObjectInStorage = cache.get()
        if (cacheObjectInStorage != null) {
            // This copies the stored value into memory so the next read skips the persistent
            // cache. A null value is not copied.
            inMemoryCacheMap[T::class.java.name] = cacheObjectInStorage
        }
        return cacheObjectInStorage
    }

    /**
     * Tries online call only, fails if online request fails
     *
     * @param timeoutPolicy which timeout to use in this call
     * @param networkRequest lambda to make network request
     *
     * @return get the value of the result
     */
    @Throws(
            ServerException::class,
            OfflineModeException::class,
            UnknownHostException::class,
            SdkException::class,
            KotlinNullPointerException::class
    )
    /**
     * crossinline is required because networkRequest runs inside the withTimeout lambda, where a
     * non-local return is not allowed.
     */
    suspend inline fun <T> networkOnly(
            timeoutPolicy: TimeoutPolicy = TimeoutPolicy.RELAXED,
            crossinline networkRequest: suspend () -> T
    ) =
            try {
                withTimeout(timeoutPolicy.timeout) {
                    val result = networkRequest()
                    // This runs after a successful response too and counts against the timeout. It
                    // only acts when NetworkAdapter reports the device offline.
                    checkNetwork()
                    result
                }
            } catch (e: Exception) {
                Timber.d(e, "Facing exception")
                when (e) {
                    is HttpException -> throw handleHttpException(e)
                    is TimeoutCancellationException, is IOException -> {
                        Timber.d("Marking network unreliable")
                        checkNetwork()
                        throw e
                    }
                    else -> throw e
                }
            }


    /**
     * Try networkRequest and use [fallback] if the request times out or the network is unreachable.
     *
     * @param networkRequest lambda to make network request
     * @param fallback alternate function if network request fails
     * @param timeoutPolicy which timeout to use in this call
     *
     * @return get the value of the result
     */
    @Throws(ServerException::class)
    suspend inline fun <T> networkFirstWithFallback(
            crossinline networkRequest: suspend () -> T,
            fallback: () -> T,
            timeoutPolicy: TimeoutPolicy = TimeoutPolicy.RELAXED
    ) = try {
        withTimeout(timeoutPolicy.timeout) {
            val result = networkRequest()
            checkNetwork()
            result
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        when (e) {
            is HttpException -> throw handleHttpException(e)
            is TimeoutCancellationException, is IOException -> {
                Timber.d("Marking network unreliable")
                checkNetwork()
                // The fallback is not a suspend function and runs outside the timeout, so its
                // duration is not limited.
                fallback()
            }
            else -> throw e
        }
    }

    /**
     * Tries the network request first and stores the result in the cache.
     * Falls back to the cached value if the request times out or the network is unreachable.
     *
     * @param networkRequest lambda to make network request
     * @param cache [Cacheable] function to set cache respectively
     * @param timeoutPolicy which timeout to use in this call
     *
     * @return get the value of the result
     */
    @Throws(
            ServerException::class,
            OfflineModeException::class,
            UnknownHostException::class,
            SdkException::class
    )
    suspend inline fun <reified T> networkFirst(
            crossinline networkRequest: suspend () -> T,
            cache: Cacheable<T>,
            timeoutPolicy: TimeoutPolicy = TimeoutPolicy.RELAXED
    ): T {
        try {
            val result = withTimeout(timeoutPolicy.timeout) {
                Timber.d("Requesting ${T::class.java.simpleName} from network")
                val response = networkRequest()
                checkNetwork()
                response
            }
            // Both caches are written only after a successful request. Because T may be nullable,
            // a null result clears both caches the same way clearCache does.
            cache.set(result)
            inMemoryCacheMap[T::class.java.name] = result
            return result
        } catch (e: Exception) {
            Timber.d(e, "Falling back to cache for ${T::class.java.simpleName}")
            when (e) {
                is HttpException -> throw handleHttpException(e)
                is TimeoutCancellationException, is IOException -> {
                    checkNetwork()
                    // Only a timeout or IOException falls back to the cache. If neither cache
                    // holds a value, the original network exception is rethrown. An HttpException
                    // never uses the cache.
                    return cacheOnly(cache) ?: throw e
                }
                else -> throw e
            }
        }
    }

    /**
     * Makes the network request and stores the result in the cache.
     *
     * @param networkRequest lambda to make network request
     * @param cache [Cacheable] function to set cache respectively
     * @param timeoutPolicy which timeout to use in this call
     *
     * @return get the value of the result
     */
    @Throws(
            ServerException::class,
            OfflineModeException::class,
            UnknownHostException::class,
            SdkException::class,
            KotlinNullPointerException::class
    )
    suspend inline fun <reified T> networkAndUpdateCache(
            crossinline networkRequest: suspend () -> T,
            cache: Cacheable<T>,
            timeoutPolicy: TimeoutPolicy = TimeoutPolicy.RELAXED
    ) = try {
        withTimeout(timeoutPolicy.timeout) {
            val result = networkRequest()
            checkNetwork()
            result
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        when (e) {
            is HttpException -> throw handleHttpException(e)
            is TimeoutCancellationException, is IOException -> {
                Timber.d("Marking network unreliable")
                checkNetwork()
                throw e
            }
            else -> throw e
        }
    }.also {
        // also runs only when the try returns normally, because every catch branch throws. So a
        // failed request leaves both caches unchanged.
        cache.set(it)
        inMemoryCacheMap[T::class.java.name] = it
    }

    /**
     * Marks the network as slow and re-checks the connection when the device is offline
     *
     */
    fun checkNetwork() {
        // When the device is online this does nothing, and the fast flag is left as it is.
        if (!NetworkAdapter.isOnline()) {
            NetworkAdapter.isNetworkFast = false
            NetworkAdapter.checkConnection()
        }
    }

    @Throws(ServerException::class)
    suspend inline fun <R> collectPaginatedResults(
            noinline networkRequest: (suspend () -> Paginated<R>),
            noinline paginatedNetworkRequest: (suspend (String) -> Paginated<R>?)
    ): List<R> {
        val collectedResults = mutableListOf<R>()
        var nextPaginatedUrl: String? = null

        //First call
        try {
            // Each page gets its own RELAXED timeout, so the total time grows with the number of
            // pages.
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val firstResults = networkRequest()
                collectedResults += firstResults.results
                nextPaginatedUrl = firstResults.next
                checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> throw handleHttpException(e)
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    checkNetwork()
                    throw e
                }
                else -> throw e
            }
        }

        //Remaining pages
        while (!nextPaginatedUrl.isNullOrEmpty()) {
            // Any page that fails throws, and every result collected so far is discarded. The
            // caller gets either the full list or an exception.
            try {
                withTimeout(TimeoutPolicy.RELAXED.timeout) {
                    val subsequentResults = paginatedNetworkRequest(nextPaginatedUrl!!)
                    checkNetwork()
                    subsequentResults?.let {
                        collectedResults += subsequentResults.results
                        nextPaginatedUrl = subsequentResults.next
                    }
                    if (subsequentResults == null) nextPaginatedUrl = null
                }
            } catch (e: Exception) {
                Timber.d(e, "Facing exception")
                when (e) {
                    is HttpException -> throw handleHttpException(e)
                    is TimeoutCancellationException, is IOException -> {
                        Timber.d("Marking network unreliable")
                        checkNetwork()
                        throw e
                    }
                    else -> throw e
                }
            }
        }
        return collectedResults
    }

    fun handleHttpException(exception: HttpException): ServerException {
        val response = exception.response()
        val errorResponse = response?.errorBody()
        // This reads the error body once; a later read of the same body would not return the text
        // again. An empty body counts as having no message.
        val errorMessage = errorResponse?.string()
        // Both 401 and 403 map to SdkErrorCode.UNAUTHORIZED. Only this branch passes the HTTP
        // status on to ServerException. Other codes keep just the body text or fall back to
        // RESPONSE_ERROR_BODY_NULL.
        return if (exception.code() == HttpResponse.UNAUTHORIZED.code ||
                exception.code() == HttpResponse.FORBIDDEN.code) {
            when {
                response != null && errorResponse != null && !errorMessage.isNullOrEmpty()
                -> ServerException(errorMessage, SdkErrorCode.UNAUTHORIZED, response.code())
                else -> ServerException(SdkErrorCode.UNAUTHORIZED)
            }
        } else {
            when {
                errorResponse != null && !errorMessage.isNullOrEmpty()
                -> ServerException(errorMessage, SdkErrorCode.RESPONSE_ERROR_BODY)
                else -> ServerException(SdkErrorCode.RESPONSE_ERROR_BODY_NULL)
            }
        }
    }

}
