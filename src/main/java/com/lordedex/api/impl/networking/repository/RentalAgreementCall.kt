/*
 * Fetches the agreement for a rental, passing regenerateReport through, then runs
 * CachingStrategy.checkNetwork before returning it.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.RentalAgreement

internal suspend fun RentalRepository.getRentalAgreementCall(
    rentalId: Long,
    regenerateReport: Boolean
): RentalAgreement {
    val rentalAgreement = rentalApiService.getRentalAgreement(rentalId, regenerateReport)
    CachingStrategy.checkNetwork()
    return rentalAgreement
}
