/*
 * Submits a damage report through createDamageReport; the caller gets no result back.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.requests.DamageModelRequest

suspend fun VehicleRepository.submitDamageInfo(damageModelRequest: DamageModelRequest) {
    createDamageReport(damageModelRequest)
}
