/*
 * Room DAO for DamageEntity rows keyed by rental and vehicle ids. It can read one row, list rows
 * whose is_synced is 0, delete one row, or insert.
 */
package com.lordedex.api.impl.cache.damage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DamageDao {

    /**
     * Returns null when no row matches the pair.
     */
    @Query("SELECT * FROM DamageEntity WHERE rental_id = :rentalId AND vehicle_id = :vehicleId")
    suspend fun getDamageInfo(rentalId: Long,vehicleId: Long): DamageEntity?

    @Query("SELECT * FROM DamageEntity WHERE is_synced = 0")
    suspend fun getAllUnsyncedDamages(): List<DamageEntity>

    @Query("DELETE FROM DamageEntity WHERE rental_id = :rentalId AND vehicle_id = :vehicleId")
    suspend fun delete(rentalId: Long, vehicleId: Long)

    /**
     * Saving an existing rental/vehicle pair again overwrites its stored info and sync flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addDamageInfo(damageEntity: DamageEntity)
}
