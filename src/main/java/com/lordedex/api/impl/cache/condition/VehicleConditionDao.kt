/*
 * Room data access for cached vehicle condition rows: rows are written with replace-on-conflict,
 * pending rows are found by their sync flag and marked synced per rental, and rows are removed by
 * vehicle, by rental or all at once.
 */
package com.lordedex.api.impl.cache.condition

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VehicleConditionDao {
    @Query(
        """
        SELECT * FROM ${VehicleConditionEntity.TABLE_NAME}
            WHERE ${VehicleConditionEntity.KEY_VEHICLE_ID} = :vehicleId
    """
    )
    /**
     * This filters on vehicle only, but the key also includes rental, so when several rentals hold
     * a row for the vehicle Room returns just one of them; null means no row matched.
     */
    suspend fun getVehicleCondition(vehicleId: Long): VehicleConditionEntity?

    @Query(
        """
        SELECT * FROM ${VehicleConditionEntity.TABLE_NAME}
            WHERE ${VehicleConditionEntity.KEY_IS_SYNCED} = 0
    """
    )
    /**
     * Room stores the Boolean flag as an integer, so 0 selects the rows whose report is still
     * waiting to be sent.
     */
    suspend fun getUnSyncedConditions(): List<VehicleConditionEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addVehicleCondition(entity: VehicleConditionEntity)

    @Query(
        """
        UPDATE ${VehicleConditionEntity.TABLE_NAME} SET
            ${VehicleConditionEntity.KEY_IS_SYNCED} = 1 WHERE 
            ${VehicleConditionEntity.KEY_RENTAL_ID} = :rentalId
    """
    )
    /**
     * This flags every row of the rental at once, whatever its vehicle.
     */
    suspend fun setSynced(rentalId: Long)

    @Query(
        """
        DELETE FROM ${VehicleConditionEntity.TABLE_NAME} 
        WHERE ${VehicleConditionEntity.KEY_VEHICLE_ID} = :vehicleId
    """
    )
    /**
     * This removes the vehicle's row under every rental, not just one.
     */
    suspend fun delete(vehicleId: Long)

    @Query(
        """
        DELETE FROM ${VehicleConditionEntity.TABLE_NAME} 
        WHERE ${VehicleConditionEntity.KEY_RENTAL_ID} = :rentalId
    """
    )
    suspend fun deleteConditionsCacheForRental(rentalId: Long)

    @Query(
        """
       DELETE FROM ${VehicleConditionEntity.TABLE_NAME}
    """
    )
    suspend fun clearAll()
}
