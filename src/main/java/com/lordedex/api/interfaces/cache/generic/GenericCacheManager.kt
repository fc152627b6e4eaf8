/*
 * Declares suspending cache operations keyed by an entry's Class and a Long identifier, which
 * addCache returns and getCache, updateCache and clearCache take back.
 */
package com.lordedex.api.interfaces.cache.generic

interface GenericCacheManager {
    suspend fun <T> addCache(cache: T, clazz: Class<T>): Long
    suspend fun <T> getCache(identifierId: Long, clazz: Class<T>): T
    suspend fun <T> getAllCacheOfType(clazz: Class<T>): List<T>
    suspend fun <T> updateCache(cache: T, clazz: Class<T>, identifierId: Long)
    suspend fun <T> clearCache(identifierId: Long, clazz: Class<T>)
    suspend fun <T> clearAllCache(clazz: Class<T>)
    suspend fun clearTable()
}
