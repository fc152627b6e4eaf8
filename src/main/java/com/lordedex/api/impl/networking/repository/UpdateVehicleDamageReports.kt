package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Rental

internal suspend fun VehicleRepository.updateVehicleDamageReports(
    rental: Rental,
    vehicleId: Long,
    reports: List<DamageInfo.Report>
) {
    // The reports are passed through unchanged, always with the true flag.
    damageInfoCacheManager.updateDamageReports(rental.id, vehicleId, reports, true)
}
