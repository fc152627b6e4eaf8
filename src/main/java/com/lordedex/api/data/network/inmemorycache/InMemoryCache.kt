package com.lordedex.api.data.network.inmemorycache

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * An in-memory cache implementation with expiration functionality.
 *
 * This cache stores key-value pairs in memory, with each entry having a configurable expiration time.
 * Expired entries are removed when the cache is accessed.
 * The implementation uses a thread-safe ConcurrentHashMap along with a synchronized reordering set
 * to track entry write times for efficient expiration cleanup.
 *
 * @param Value Type of values stored in the cache (must be a non-null type)
 * @param expirationDuration Duration after which entries should expire (specified using kotlin.time.Duration)
 * @param timeProvider Interface providing current time in nanoseconds, defaults to SystemTimeProvider.
 */
class InMemoryCache<Value : Any>(
    private val expirationDuration: Duration,
    private val timeProvider: TimeProvider = SystemTimeProvider(),
) {
    private val cacheEntries: MutableMap<String, CacheEntry<Value>> = ConcurrentHashMap()

    // Only create writeQueue if expirationDuration is not infinite
    private val writeQueue: MutableSet<CacheEntry<Value>>? =
        if (!expirationDuration.isInfinite()) {
            // Kept in write order: re-adding an entry moves it to the end, so the head is the
            // least recently written entry.
            Collections.synchronizedSet(ReorderingLinkedHashSet())
        } else {
            // With an infinite duration nothing can expire, so no write order is tracked and the
            // sweep does nothing.
            null
        }

    private fun clearExpiredEntries(currentTimeNanos: Long) {
        writeQueue?.let { queue ->
            synchronized(queue) {
                val iterator = queue.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (isExpired(entry, currentTimeNanos)) {
                        cacheEntries.remove(entry.key, entry)
                        iterator.remove()
                    } else {
                        // Entries behind this one were written later, so none of them can be
                        // expired yet; stop scanning here.
                        break
                    }
                }
            }
        }
    }

    /**
     * Expiry is inclusive: written at 1_000 ns with a 500 ns duration, the entry counts as expired
     * from 1_500 ns on.
     */
    private fun isExpired(entry: CacheEntry<Value>, currentTimeNanos: Long): Boolean =
        (currentTimeNanos - entry.lastUpdated).toDuration(DurationUnit.NANOSECONDS) >= expirationDuration

    /**
     * Clears a specific cache entry associated with the provided key,
     * also cleans up all expired entries in the cache.
     *
     * @param key The unique identifier used to locate the cache entry.
     */
    fun clear(key: String) {
        clearExpiredEntries(timeProvider.getCurrentTimeNanos())
        cacheEntries.remove(key)?.also { writeQueue?.remove(it) }
    }

    /**
     * Clears all entries in the cache.
     */
    fun clearAll() {
        cacheEntries.clear()
        writeQueue?.clear()
    }

    /**
     * Retrieves the value associated with the given key from the cache.
     *
     * @param key The key whose associated value is to be returned.
     * @return The value associated with the key, or null if no such entry exists or it has expired.
     */
    operator fun get(key: String): Value? {
        val currentTimeNanos = timeProvider.getCurrentTimeNanos()
        return cacheEntries[key]?.let { entry ->
            if (isExpired(entry, currentTimeNanos)) {
                // The sweep also removes this entry, because every entry ahead of it in the queue
                // is older.
                clearExpiredEntries(currentTimeNanos)
                null
            } else {
                entry.value
            }
        }
    }

    /**
     * Associates the specified value with the specified key in the cache.
     *
     * If the cache already contains an entry for the specified key, the existing entry is updated
     * with a new timestamp and the new value.
     *
     * @param key The key with which the specified value is to be associated.
     * @param value The value to be associated with the specified key.
     */
    fun put(key: String, value: Value) {
        val currentTimeNanos = timeProvider.getCurrentTimeNanos()

        // An expired entry under this key is dropped first, so the code below creates a fresh
        // entry instead of reviving it.
        clearExpiredEntries(currentTimeNanos)

        cacheEntries[key]?.let { cachedEntry ->
            cachedEntry.lastUpdated = currentTimeNanos
            // The timestamp is set before re-adding, so moving the entry to the queue end keeps
            // queue order matching lastUpdated.
            writeQueue?.add(cachedEntry)
            cachedEntry.value = value
        } ?: CacheEntry(key, value, currentTimeNanos).let {
            writeQueue?.add(it)
            cacheEntries[key] = it
        }
    }

    /** cache[key] = value puts the value; a null value clears the key. */
    operator fun set(key: String, value: Value?) {
        if (value == null) clear(key) else put(key, value)
    }
}
