package com.lordedex.api.data.network.inmemorycache

/**
 * Represents a single entry in the cache with a key, a value, and the last updated timestamp.
 *
 * @param key The unique key for the cache entry.
 * @param value The value associated with the key.
 * @param lastUpdated The timestamp when the entry was last updated, initialized to the maximum possible value.
 */
internal class CacheEntry<Value : Any>(
    val key: String,
    @Volatile var value: Value,
    @Volatile var lastUpdated: Long = Long.MAX_VALUE
)
