/*
 * Room table caching one condition reporting record per rental and vehicle, with a flag that tells
 * whether its pending report has been sent; the DAO builds its queries from the column constants
 * here.
 */
package com.lordedex.api.impl.cache.condition

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

/**
 * Because of this composite key, a second insert for the same rental and vehicle replaces the
 * earlier row under the DAO's replace strategy.
 */
@Entity(
    tableName = VehicleConditionEntity.TABLE_NAME,
    primaryKeys = [
        VehicleConditionEntity.KEY_RENTAL_ID,
        VehicleConditionEntity.KEY_VEHICLE_ID
    ]
)
data class VehicleConditionEntity internal constructor(
    @ColumnInfo(name = KEY_RENTAL_ID)
    val rentalId: Long,
    @ColumnInfo(name = KEY_VEHICLE_ID)
    val vehicleId: Long,
    @ColumnInfo(name = KEY_DATA)
    val data: VehicleConditionDetailsInternal,
    @ColumnInfo(name = KEY_IS_SYNCED)
    val isSynced: Boolean
) {
    companion object {
        const val TABLE_NAME = "vehicle_condition_reporting"
        const val KEY_RENTAL_ID = "rental_id"
        const val KEY_VEHICLE_ID = "vehicle_id"
        const val KEY_DATA = "condition_reporting_data"
        const val KEY_IS_SYNCED = "is_synced"
    }

    // Once synced, the pending report is no longer part of the data.
    @Ignore
    val updatedData =
        if (isSynced) data.copy(unSyncedVehicleConditionReport = null)
        else data
}
