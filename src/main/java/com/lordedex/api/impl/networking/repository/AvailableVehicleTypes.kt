/*
 * Fetches one page of vehicle types available between two dates from the scheduled-rentals
 * service, acting in the customer role, and returns the paginated response unchanged.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import java.util.Date

internal suspend fun VehicleRepository.availableVehicleTypes(
    pageNumber: Long,
    pageSize: Long,
    startDate: Date,
    endDate: Date,
    stationId: String?,
    vehicleTypeId: String?,
    mode: Customer.ProfileMode
): Paginated<AvailableVehicleTypeDetail> {
    // Both dates go through convertToDateTimeString, and the profile mode is sent as its value.
    // The station and vehicle-type filters are passed through as given, including null.
    val result = scheduleRentalsApiService.getAvailableVehicleTypes(
        baseUrl = microServiceBaseUrl,
        pageNumber = pageNumber,
        pageSize = pageSize,
        role = Role.CUSTOMER,
        startDateTimeString = startDate.convertToDateTimeString(),
        endDateTimeString = endDate.convertToDateTimeString(),
        stationId = stationId,
        vehicleTypeId = vehicleTypeId,
        mode = mode.value
    )
    // Runs only after the request returns, so a request that throws skips this check.
    CachingStrategy.checkNetwork()
    return result
}
