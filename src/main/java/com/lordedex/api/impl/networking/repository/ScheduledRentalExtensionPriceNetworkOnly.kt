/*
 * Fetches the pricing details for extending a scheduled rental to a new end date, then runs the
 * network check and returns the details.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.rentalextension.ScheduledRentalPricingDetails
import java.util.Date

suspend fun ScheduledRentalRepository.getScheduledRentalExtensionPriceNetworkOnly(
    scheduledRentalId: String,
    endDate: Date
): ScheduledRentalPricingDetails {

    // The end date is sent as a one-entry map under the key end_date_time, formatted by
    // convertToDateTimeString, so the service receives a string rather than a Date.
    val cachingResult =
        scheduleRentalsApiService.getScheduledRentalExtensionPrice(
            microServiceBaseUrl,
            scheduledRentalId,
            hashMapOf("end_date_time" to endDate.convertToDateTimeString())
        )

    // Runs only after the price request has completed.
    CachingStrategy.checkNetwork()

    return cachingResult
}
