/*
 * Room access to the generalized_cache table, where each lookup and per-row delete matches on both
 * id and class_name; an insert returns the new row id, which later reads, updates and deletes then
 * use.
 */
package com.lordedex.api.impl.cache.generic

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface GeneralizedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGeneralCache(cache: GeneralizedEntity): Long

    /**
     * Writes only session_id, data and modified_at of the row with a matching id, so created_at
     * and class_name keep their values.
     */
    @Update(entity = GeneralizedEntity::class)
    suspend fun updateGeneralCache(cache: GeneralizedEntityUpdate)

    @Query("SELECT * FROM generalized_cache WHERE class_name = :clazz")
    suspend fun getAllCacheOfType(clazz: String?): List<GeneralizedEntity>

    @Query("SELECT * FROM generalized_cache WHERE id = :id AND class_name = :clazz")
    suspend fun getCacheOfType(id: Long, clazz: String?): GeneralizedEntity?

    @Query("DELETE FROM generalized_cache WHERE class_name = :clazz")
    suspend fun deleteAllCache(clazz: String?)

    @Query("DELETE FROM generalized_cache WHERE  id = :id AND class_name = :clazz")
    suspend fun deleteGeneralCache(id: Long, clazz: String?)

    /**
     * Clears every row, whatever its class_name.
     */
    @Query("DELETE FROM generalized_cache")
    suspend fun deleteAllRows()
}
