/*
 * Adapts a GenericCacheManager to EntityStore by forwarding every call unchanged, so it holds no
 * state of its own and results and exceptions come straight from the wrapped manager.
 */
package com.lordedex.api.interfaces.cache.generic

import app.device.EntityStore

/**
 * Exposes the
 * @see GenericCacheManager interface as the cache store used by the Hardware SDK.
 */
class HardwareSDKCacheManager(
    private val genericCacheManager: GenericCacheManager
) : EntityStore {
    override suspend fun <T> add(cache: T, clazz: Class<T>): Long =
        genericCacheManager.addCache(cache, clazz)

    override suspend fun <T> clear(identifierId: Long, clazz: Class<T>) =
        genericCacheManager.clearCache(identifierId, clazz)

    override suspend fun <T> clearAll(clazz: Class<T>) =
        genericCacheManager.clearAllCache(clazz)

    /**
     * clearTable, get and update carry no override modifier, so they are not EntityStore members
     * and callers must hold this concrete type to reach them.
     */
    suspend fun clearTable() =
        genericCacheManager.clearTable()

    suspend fun <T> get(identifierId: Long, clazz: Class<T>): T =
        genericCacheManager.getCache(identifierId, clazz)

    override suspend fun <T> getAll(clazz: Class<T>): List<T> =
        genericCacheManager.getAllCacheOfType(clazz)

    /**
     * identifierId comes last here, matching updateCache, while get and clear take it first.
     */
    suspend fun <T> update(cache: T, clazz: Class<T>, identifierId: Long) =
        genericCacheManager.updateCache(cache, clazz, identifierId)
}
