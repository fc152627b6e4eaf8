/*
 * Room entity holding cached damage info, one row per rental and vehicle pair. DamageInfo needs a
 * type converter such as DamageConverter to be stored.
 */
package com.lordedex.api.impl.cache.damage

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.lordedex.api.impl.responses.DamageInfo

@Entity(primaryKeys = ["rental_id","vehicle_id"])
data class DamageEntity(
    @ColumnInfo(name = "rental_id") val rentalId: Long,
    @ColumnInfo(name = "vehicle_id") val vehicleId: Long,
    @ColumnInfo(name = "damage_info") val data: DamageInfo,
    @ColumnInfo(name = "is_synced") var isSynced: Boolean
)
