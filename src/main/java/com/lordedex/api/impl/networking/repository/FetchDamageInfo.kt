/*
 * Damage lookup for one vehicle and rental; the third argument is always true.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.DamageInfo

suspend fun VehicleRepository.fetchDamageInfo(vehicleId: Long, rentalId: Long): DamageInfo =
    getDamageInformation(vehicleId, rentalId, true)
