/*
 * Stores objects of any class as JSON rows through the DAO, keyed by a row id plus the class's
 * fully qualified name, behind one shared instance. Writes stamp the current analytics session id
 * and a time from the shared clock, and reads turn the stored JSON back into the class asked for.
 * The session id is read on the caller's context, and DAO work then runs on the IO dispatcher.
 */
package com.lordedex.api.impl.cache.generic

import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.impl.utils.GsonUtil
import com.lordedex.api.interfaces.cache.generic.GenericCacheManager
import com.lordedex.api.utils.ClockProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoomGenericCacheManager private constructor(private val generalCacheDao: GeneralizedDao, private val analyticsHandler: AnalyticsHandler) : GenericCacheManager {

    companion object {
        /**
         * Volatile with the double-checked lock in getInstance, so other threads see a fully built
         * instance.
         */
        @Volatile
        private var instance: RoomGenericCacheManager? = null

        /**
         * Once the instance exists, later calls return it and ignore the DAO and handler passed
         * in.
         */
        fun getInstance(generalizedDao: GeneralizedDao, analyticsHandler: AnalyticsHandler): RoomGenericCacheManager {
            return instance ?: synchronized(this) {
                instance ?: RoomGenericCacheManager(generalizedDao, analyticsHandler).also { instance = it }
            }
        }
    }

    /**
     * Returns whatever insertGeneralCache returns, which callers then pass as identifierId to the
     * other methods.
     */
    override suspend fun <T : Any?> addCache(cache: T, clazz: Class<T>): Long {
        val currentSessionId = analyticsHandler.getSessionId()
        return withContext(Dispatchers.IO) {
            val identifier = clazz.name
            // createdAt and modifiedAt come from two separate clock reads, so the two values can
            // differ slightly.
            generalCacheDao.insertGeneralCache(GeneralizedEntity(
                    clazz = identifier,
                    sessionId = currentSessionId,
                    data = GsonUtil.GSON.toJson(cache),
                    modifiedAt = ClockProvider.kronosClock.getCurrentTimeMs(),
                    createdAt = ClockProvider.kronosClock.getCurrentTimeMs()
            ))
        }
    }

    override suspend fun <T : Any?> getCache(identifierId: Long, clazz: Class<T>): T {
        return withContext(Dispatchers.IO) {
            val identifier = clazz.name
            // No row for the id and class asked for (never stored or cleared) reads as null.
            GsonUtil.GSON.fromJson(generalCacheDao.getCacheOfType(identifierId, identifier)?.data, clazz)
        }
    }

    /**
     * The update entity has no class name, so the row is matched by id alone and createdAt is
     * kept.
     */
    override suspend fun <T : Any?> updateCache(cache: T, clazz: Class<T>, identifierId: Long) {
        val currentSessionId = analyticsHandler.getSessionId()
        return withContext(Dispatchers.IO) {
            generalCacheDao.updateGeneralCache(GeneralizedEntityUpdate(
                    id = identifierId,
                    sessionId = currentSessionId,
                    data = GsonUtil.GSON.toJson(cache),
                    modifiedAt = ClockProvider.kronosClock.getCurrentTimeMs()
            ))
        }
    }

    override suspend fun <T : Any?> clearCache(identifierId: Long, clazz: Class<T>) {
        return withContext(Dispatchers.IO) {
            val identifier = clazz.name
            // Deletes a row only when both the id and the class name match.
            generalCacheDao.deleteGeneralCache(identifierId, identifier)
        }
    }

    override suspend fun <T : Any?> clearAllCache(clazz: Class<T>) {
        return withContext(Dispatchers.IO) {
            val identifier = clazz.name
            generalCacheDao.deleteAllCache(identifier)
        }

    }

    override suspend fun clearTable() {
        return withContext(Dispatchers.IO) {
            // Removes rows of every class, not just one type.
            generalCacheDao.deleteAllRows()
        }

    }

    override suspend fun <T : Any?> getAllCacheOfType(clazz: Class<T>): List<T> {
        return withContext(Dispatchers.IO) {
            val identifier = clazz.name
            // Each row's JSON is decoded on its own, and no rows for the class give an empty list.
            generalCacheDao.getAllCacheOfType(identifier).map {
                GsonUtil.GSON.fromJson(it.data, clazz)
            }
        }
    }
}
