/*
 * Room access to damage photo rows: stores one path per uuid and image type, reads all rows of a
 * uuid, and deletes one type or all of them.
 */
package com.lordedex.api.impl.cache.damage.photos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DamagePhotosDao {
    /**
     * REPLACE overwrites the row that already holds this image_type and uuid pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addDamagePhoto(damageEntity: DamagePhotosEntity)

    @Query("SELECT * FROM DamagePhotosEntity WHERE uuid = :uuid")
    suspend fun getDamagePhotosByUuid(uuid: String): List<DamagePhotosEntity>?

    @Query("DELETE FROM DamagePhotosEntity WHERE image_type = :imageType AND uuid = :uuid")
    suspend fun delete(imageType: Int, uuid: String)

    /**
     * Removes every image type stored under this uuid.
     */
    @Query("DELETE FROM DamagePhotosEntity WHERE uuid = :uuid")
    suspend fun deleteByUuid(uuid: String)
}
