package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.ScheduleRentalsApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.requests.UpdateScheduledRentalRequest
import com.lordedex.api.impl.responses.CancellationFees
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Price
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.ScheduledRentalDateTimeDetails
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.impl.responses.rentalextension.MaxRentalExtensionDetails
import com.lordedex.api.impl.responses.rentalextension.ScheduledRentalPricingDetails
import com.lordedex.api.offline.NetworkAdapter
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

/**
 * Repository to fetch data related to scheduled rentals
 *
 * @property cachingStrategy Strategy handling failed network requests
 */
class ScheduledRentalRepository(
        private val lordedexImpl: LordedexImpl,
        internal val scheduleRentalsApiService: ScheduleRentalsApiService,
        private val cachingStrategy: CachingStrategy = CachingStrategy
) {
    /**
     * Resolved once when the repository is built; later changes from the provider are not picked
     * up by this instance.
     */
    internal val microServiceBaseUrl = ApiGatewayUrlProvider.instance.provideUrl()

    /**
     * Fetches Available Start Stations List, page by page
     *
     * @return list of stations
     */
    suspend fun getStations(
            lat: String?,
            lng: String?,
            stationId: String?,
            marketId: Long?,
            startTime: Date,
            endTime: Date,
            mode: Customer.ProfileMode,
            includeEmptyVehicleType: Boolean
    ): List<Station> {
        // Uses the relaxed timeout, like every request in this repository.
        val resultsFromFirstPage = cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) {
            getStationsPageOne(
                    lat,
                    lng,
                    stationId,
                    startTime,
                    endTime,
                    marketId,
                    mode,
                    includeEmptyVehicleType
            )
        }
        val list = mutableListOf<Station>().apply {
            addAll(resultsFromFirstPage.results)
        }
        var next: String? = resultsFromFirstPage.next
        // Each page's next link drives the following request, and the loop stops once a page
        // reports a null or empty link.
        while (!next.isNullOrEmpty()) {
            // A failure on any later page propagates, and the stations already collected are
            // discarded.
            cache(
                    timeoutPolicy = TimeoutPolicy.RELAXED
            ) { this.getStationsNextPage(next) }?.let {
                list.addAll(it.results)
                next = it.next
            }
        }
        return list
    }

    /**
     * Fetches End Stations List
     *
     * @return list of stations
     */
    suspend fun getEndStationsList(
            startStationId: String,
            rentalMode: String,
            startDate: String,
            endDate: String,
            serviceId: String,
            vehicleTypeId: String
    ) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { fetchEndStationsList(startStationId, rentalMode, startDate, endDate, serviceId, vehicleTypeId) }

    /**
     * Create Scheduled Rental Request
     *
     * @return the created ScheduledRental
     */
    suspend fun createScheduledRental(scheduledRentalRequest: ScheduledRentalRequest) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { createScheduledRentalNetworkOnly(scheduledRentalRequest) }

    /**
     * Update Scheduled Rental Request; refreshes the cached current rental when it belongs to the updated request
     *
     * @return the updated ScheduledRental
     */
    suspend fun updateScheduledRental(scheduledRentalId: String, updateScheduledRentalRequest: UpdateScheduledRentalRequest) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { updateScheduledRentalNetworkOnly(scheduledRentalId, updateScheduledRentalRequest) }.apply {
        val currentRental = lordedexImpl.getRental()
        // The Long request id is compared to the String id through toString, so a null
        // scheduledRentalId never matches. If the update throws, the cached rental is left
        // untouched.
        if (currentRental != null && currentRental.scheduledRentalRequestId.toString() == scheduledRentalId) {
            // The update response is attached first and its end date copied onto the existing
            // scheduled rental. Only then is the rental persisted, so the store holds both
            // changes.
            currentRental.internalScheduledRental = this
            currentRental.scheduledRental?._endsOnDate = endsOnDate
            lordedexImpl.getRentalCache().set(currentRental)
        }
    }

    /**
     * Get Available Scheduled Rental Start Dates
     *
     * @return list of available start dates
     */
    suspend fun getAvailableStartDates(stationId: String, mode: Customer.ProfileMode) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { fetchAvailableStartDatesForStation(stationId, mode) }

    /**
     * Get Available Scheduled Rental Start Dates
     *
     * @return list of available start dates
     */
    suspend fun getAvailableStartDates(serviceId: Long) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { fetchAvailableStartDates(serviceId) }

    /**
     * Get Available Start Times
     *
     * @return list of start times usable in combination with start date
     */
    suspend fun getAvailableStartTimes(stationId: String, startDate: Date, mode: Customer.ProfileMode) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { fetchAvailableStartTimesForStation(stationId, startDate, mode) }

    /**
     * Get Available Start Times
     *
     * @return list of start times usable in combination with start date
     */
    suspend fun getAvailableStartTimes(serviceId: Long, startDate: Date) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { fetchAvailableStartTimes(serviceId, startDate) }

    /**
     * Get Available Scheduled Rental End Dates
     *
     * @return list of available end dates
     */
    suspend fun getAvailableEndDates(stationId: String, startTime: Date, mode: Customer.ProfileMode) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { getAvailableEndDatesByStationNetworkOnly(stationId, startTime, mode) }

    /**
     * Get Available Scheduled Rental End Dates
     *
     * @return list of available end dates
     */
    suspend fun getAvailableEndDates(serviceId: Long, startTime: Date) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { getAvailableEndDatesNetworkOnly(serviceId, startTime) }

    /**
     * Get Available End Times
     *
     * @return list of end times usable in combination with start date and end date
     */
    suspend fun getAvailableEndTimes(stationId: String, startTime: Date, endDate: Date, mode: Customer.ProfileMode) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { fetchAvailableEndTimesForStation(stationId, startTime, endDate, mode) }

    /**
     * Get Available End Times
     *
     * @return list of end times usable in combination with start date and end date
     */
    suspend fun getAvailableEndTimes(serviceId: Long, startTime: Date, endDate: Date) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { getAvailableEndTimesNetworkOnly(serviceId, startTime, endDate) }

    /**
     * Get Vehicle Type Times Line
     *
     * @return object with available start/end dates and start/end times
     */
    suspend fun getVehicleTypeTimeLine(stationId: String, startDateTime: Date, endDateTime: Date, vehicleTypeId: String, serviceId: String, optimized: Boolean) = cache(
            timeoutPolicy = TimeoutPolicy.RELAXED
    ) { getVehicleTypeTimeLineNetworkOnly(stationId, startDateTime, endDateTime, vehicleTypeId, serviceId, optimized) }

    /**
     * Calculates and returns the estimated price of rental for the given endpoints
     * as a Price object.
     *
     * @param scheduledRentalRequest Scheduled rental related details
     * @return A [Price] object
     */
    suspend fun getScheduledRentalEstimate(scheduledRentalRequest: ScheduledRentalRequest): Price? {
        return cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { getScheduledRentalEstimateNetworkOnly(scheduledRentalRequest) }
    }

    /**
     * Calculates and returns the date time details for future booking
     *
     * @param marketId Market identifier
     * @param stationId Station id where vehicle is going to be picked up
     * @param preferredTimezone Timezone of returned start dates and end duration based on station
     * @param mode User personal / business profile if it is supported for this tenant
     * @return A [ScheduledRentalDateTimeDetails] object containing the time zone, modifier limits details
     */
    suspend fun getScheduledRentalDateTimeDetails(
            marketId: Long?,
            stationId: String,
            preferredTimezone: String,
            mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL
    ): ScheduledRentalDateTimeDetails? {
        // The network call takes preferredTimezone first, unlike this method's own parameter
        // order. mode defaults to PERSONAL when omitted.
        return cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { getScheduledRentalDateTimeDetailsNetworkOnly(preferredTimezone, marketId, stationId, mode) }
    }

    /**
     * Calculates and returns the estimated price of scheduled rental extension for the given scheduledRentalId and endDate
     *
     * @param scheduledRentalId Id of the scheduled rental.
     * @param endDate Value of endDate to be updated in scheduled rental
     * @return A [ScheduledRentalPricingDetails] object
     */
    suspend fun getScheduledRentalExtensionPrice(scheduledRentalId: String, endDate: Date): ScheduledRentalPricingDetails? {
        return cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { getScheduledRentalExtensionPriceNetworkOnly(scheduledRentalId, endDate) }
    }

    /**
     * Get the scheduled rental details for the given rental request id.
     * While the network is unreliable, the scheduled rental of the cached current rental is returned if it matches.
     *
     * @param id Scheduled rental request id
     * @return [ScheduledRental] details for the given id
     */
    suspend fun getScheduledRentalByRequestID(id: Long): ScheduledRental? {
        val cachedRental = lordedexImpl.getRental()
        // The cached scheduled rental is served only while the network is unreliable. When the
        // network is reliable, the server is always asked.
        if (!NetworkAdapter.isNetworkReliable() && cachedRental != null) {
            val internalScheduledRental = cachedRental.internalScheduledRental
            // The shortcut needs both a stored scheduled rental and a matching request id;
            // otherwise the request below is made even while offline.
            if (internalScheduledRental != null && cachedRental.scheduledRentalRequestId == id) {
                return internalScheduledRental
            }
        }
        val scheduledRental = cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { getScheduledRentalByRequestIdNetworkOnly(id) }

        // The rental read before the request is the one updated and persisted, and the fetched
        // value replaces its stored scheduled rental.
        if (cachedRental != null && cachedRental.scheduledRentalRequestId == id) {
            cachedRental.internalScheduledRental = scheduledRental
            lordedexImpl.getRentalCache().set(cachedRental)
        }

        return scheduledRental
    }

    /**
     * The response is discarded; failures still propagate from cache to the caller.
     */
    suspend fun cancelScheduledRental(scheduledRental: ScheduledRental) {
        cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { cancelScheduledRentalNetworkOnly(scheduledRental) }
    }

    /**
     * Gets all the available Addons for selected vehicle type, page by page
     *
     * @param vehicleTypeId Selected Vehicle Type
     * @param serviceId Current Service Identifier
     * @param startTime start time of the reservation selected
     * @param endTime end time of the reservation selected
     * @param stationId Station from which reservation is being initiated
     * @return A list of AddOns objects
     */
    suspend fun getAvailableAddons(vehicleTypeId: String, serviceId: String, startTime: Date, endTime: Date, stationId: String): List<AddOn> {
        val addonPaginated: Paginated<AddOn> = cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { getAvailableAddonsFirstPage(vehicleTypeId, serviceId, startTime, endTime, stationId) }
        val addons = mutableListOf<AddOn>()
        addons += addonPaginated.results

        var nextPage: String? = addonPaginated.next

        // Same paging rule as getStations: follow next until it is null or empty. A failing page
        // throws away the add-ons gathered so far.
        while (!nextPage.isNullOrEmpty()) {
            cache(
                    timeoutPolicy = TimeoutPolicy.RELAXED
            ) { getAvailableAddonsNextPage(nextPage) }?.let {
                addons += it.results
                nextPage = it.next
            }
        }
        return addons
    }

    /**
     * Gets Maximum Rental Extension Details
     *
     * @param scheduledRentalId Id of the scheduled rental
     * @return A [MaxRentalExtensionDetails] object
     */
    suspend fun getMaxRentalExtensionDetails(scheduledRentalId: String): MaxRentalExtensionDetails? {
        return cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { getMaxRentalExtensionDetailsNetworkOnly(scheduledRentalId) }
    }

    /**
     * Gets Cancellation Fees for scheduled rental
     *
     * @param rentalId Rental id of the scheduled rental
     * @return A [CancellationFees] object
     */
    suspend fun getCancellationFees(rentalId: Long): CancellationFees? {
        return cache(
                timeoutPolicy = TimeoutPolicy.RELAXED
        ) { fetchCancellationFees(rentalId) }
    }

    /**
     * Executes a network request within the timeout of the given policy.
     *
     * Any exception thrown by the request is logged and rethrown. An [HttpException] is
     * converted by the caching strategy; a timeout or an I/O failure makes the caching
     * strategy check the network before the exception is rethrown.
     *
     * @param timeoutPolicy Policy providing the request timeout
     * @param request The request to execute
     * @return the result of the request
     */
    private suspend inline fun <U> cache(
            timeoutPolicy: TimeoutPolicy,
            crossinline request: suspend () -> U
    ): U {
        // Any exception from the request, including the timeout, is logged and rethrown. Callers
        // never get a fallback value from here, so failures always reach them.
        return try {
            // withTimeout cancels the request once timeoutPolicy.timeout is exceeded and throws
            // TimeoutCancellationException. That exception is caught below like any other failure.
            withTimeout(timeoutPolicy.timeout) {
                request()
            }
        } catch (exception: Exception) {
            Timber.d(exception, "Facing exception")

            // An HttpException is replaced by whatever handleHttpException returns, so callers see
            // that exception instead of the raw HTTP error. Exceptions not listed here are
            // rethrown unchanged.
            when (exception) {
                is HttpException -> throw cachingStrategy.handleHttpException(exception)
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    cachingStrategy.checkNetwork()
                }
            }

            // Reached for every non-HTTP exception, after any network check has run.
            throw exception
        }
    }
}
