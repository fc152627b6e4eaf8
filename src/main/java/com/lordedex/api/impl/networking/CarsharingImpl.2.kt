package com.lordedex.api.impl.networking

import androidx.compose.animation.k_2
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.enums.mapToHardwareSDKVendor
import com.lordedex.api.impl.networking.repository.FacilitiesRepository
import com.lordedex.api.impl.networking.repository.RentalRepository
import com.lordedex.api.impl.networking.repository.ServiceRegionRepository
import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.CancellationFees
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.FacilityAccess
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Price
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalAgreement
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.ScheduledRentalDateTimeDetails
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.impl.responses.VehicleMarkerUrl
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.impl.responses.VehicleTypeTimeLine
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.impl.responses.fuelcard.FuelCard
import com.lordedex.api.impl.responses.multiday.MultiDayPricingPackage
import com.lordedex.api.impl.responses.rentalextension.MaxRentalExtensionDetails
import com.lordedex.api.impl.responses.rentalextension.ScheduledRentalPricingDetails
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch_
import com.lordedex.api.utils.complete
import app.util.iter.b0_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Carsharing facade that delegates to the repositories and to lordedexImpl. Suspend members run in
 * the caller's coroutine, while the callback members launch in carSharingScope.
 */
internal open class CarsharingImpl(
    val lordedexImpl: LordedexImpl,
    private val facilitiesRepository: FacilitiesRepository,
    private val serviceRegionRepository: ServiceRegionRepository,
    private val vehicleRepository: VehicleRepository,
    private val rentalRepository: RentalRepository,
    servicesData: Set<Service>,
    private val carSharingScope: CoroutineScope,
) : Carsharing {

    /**
     * This set is fixed at construction. The initialize overloads never replace it, so every
     * lookup below that passes servicesData stays scoped to the original services.
     */
    private val servicesData: Set<Service> = servicesData

    /**
     * Returns the construction-time set, even after initialize has run with a different set.
     */
    override fun getCarsharingServices(): Set<Service> {
        return servicesData
    }

    suspend fun executeRentalRequestAndWaitForObservableResponse(
        condition: (Rental) -> Boolean,
        isInstantRental: Boolean,
    ): Boolean {
        // Passes this instance so the repository can call back into it while waiting. The returned
        // Boolean reports whether a rental matching `condition` was observed.
        return rentalRepository.executeRentalRequestAndWaitForObservableResponse(this, condition, isInstantRental)
    }

    // Callback variant of the suspend call above; the completion is delivered on the main thread.
    internal fun executeRentalRequestAndWaitForObservableResponse(
        condition: (Rental) -> Boolean,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit,
        isInstantRental: Boolean,
    ) {
        // Only throwables that are com.lordedex.api.interfaces.Error reach `catch`. Any other
        // exception is absorbed by this handler, and neither callback runs.
        carSharingScope.launch(CoroutineExceptionHandler { _, throwable ->
            (throwable as? com.lordedex.api.interfaces.Error)?.let(`catch`)
        }) {
            val isSuccessful = executeRentalRequestAndWaitForObservableResponse(condition, isInstantRental)
            // The child coroutine inherits the handler's parent scope, so cancelling
            // carSharingScope also drops the pending `complete`. When the call returns false,
            // neither `complete` nor `catch` is invoked.
            launch(Dispatchers.Main) {
                if (isSuccessful) {
                    complete()
                }
            }
        }
    }

    /**
     * Two-stage setup. It resolves the market's carsharing services, then initializes with them.
     * Errors from either stage go to the same `catch`.
     */
    override fun initialize(
        market: Market,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit,
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action {
            // currentMarket is assigned before the services lookup, so it stays set to the new
            // market even if the lookup then fails.
            lordedexImpl.currentMarket = market
            lordedexImpl.getCarsharingServicesForMarket(market)
        }
        builder.catch_(`catch`)
        // `complete` is not called here. It is passed on to the services-based initialize, so the
        // caller hears about success only after both stages finish.
        builder.complete { services ->
            initialize(services, `catch`, complete)
        }

        return builder.build()
    }

    /**
     * Delegates to lordedexImpl. servicesData on this instance is left untouched.
     */
    override fun initialize(
        services: Set<Service>,
        completionError: (com.lordedex.api.interfaces.Error) -> Unit,
        completionResult: () -> Unit,
    ): Request {
        return lordedexImpl.initialize(services, completionError, completionResult)
    }

    override fun isInitializedWithServices(): Boolean {
        return lordedexImpl.initializedWithServices
    }

    override suspend fun getVehicleTypes(
        vehicleCategory: Vehicle.VehicleCategory,
        useCache: Boolean?,
    ): List<VehicleType> {
        // Filtered by servicesData. Passing null for useCache leaves the cache decision to the
        // repository.
        return vehicleRepository.getVehicleTypes(lordedexImpl, servicesData, vehicleCategory, useCache)
    }

    override fun observeVehicles(
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        updated: (List<Vehicle>) -> Unit,
        updatedVehicle: (Vehicle) -> Unit,
        available: (Vehicle) -> Unit,
        unavailable: (Vehicle) -> Unit,
        positionChanged: (Vehicle) -> Unit,
        updateInterval: Double,
    ): Observable {
        // The callbacks map by position. updatedVehicle becomes vehicleAdded, and positionChanged
        // becomes vehicleUpdated. ServiceType.ANY is applied as the default service filter.
        return observeVehicles(
            `catch`,
            updated,
            updatedVehicle,
            available,
            unavailable,
            positionChanged,
            updateInterval,
            Vehicle.ServiceType.ANY,
        )
    }

    override fun observeVehicles(
        onError: (com.lordedex.api.interfaces.Error) -> Unit,
        updatedVehicles: (List<Vehicle>) -> Unit,
        vehicleAdded: ((Vehicle) -> Unit)?,
        vehicleAvailable: ((Vehicle) -> Unit)?,
        vehicleUnavailable: ((Vehicle) -> Unit)?,
        vehicleUpdated: ((Vehicle) -> Unit)?,
        updateInterval: Double,
        lbsParams: Vehicle.ServiceType,
    ): Observable {
        // The repository expects the list callback before the error callback, which is the reverse
        // of this method's parameter order. Both take different types, so a swap fails to compile
        // rather than misrouting.
        return vehicleRepository.observeVehicles(
            lordedexImpl,
            b0_2.e1(servicesData),
            updatedVehicles,
            onError,
            vehicleAdded,
            vehicleAvailable,
            vehicleUnavailable,
            vehicleUpdated,
            updateInterval,
            lbsParams,
        )
    }

    override suspend fun getVehicleConditions(vehicleId: Long, locale: String): VehicleConditionDetails {
        return lordedexImpl.getVehicleConditions(vehicleId, locale)
    }

    override suspend fun getVehicleDocuments(
        vehicleId: Long,
        documentType: VehicleDocument.VehicleDocumentType,
    ): List<VehicleDocument> {
        return vehicleRepository.getVehicleDocuments(lordedexImpl, vehicleId, documentType)
    }

    override suspend fun getVehiclePricing(vehicle: Vehicle, profileMode: Customer.ProfileMode): PricingInfo {
        return vehicleRepository.getVehiclePricing(lordedexImpl, servicesData, vehicle, profileMode)
    }

    override suspend fun getVehicleTypeTimeLine(
        stationId: String,
        startDateTime: Date?,
        endDateTime: Date?,
        vehicleTypeId: String?,
        serviceId: String,
        optimized: Boolean,
    ): VehicleTypeTimeLine {
        return vehicleRepository.getVehicleTypeTimeLine(
            lordedexImpl,
            stationId,
            startDateTime,
            endDateTime,
            vehicleTypeId,
            serviceId,
            optimized,
        )
    }

    override suspend fun refreshPricing() {
        rentalRepository.refreshPricing(lordedexImpl)
    }

    override suspend fun lockVehicle(vehicle: Vehicle): Boolean {
        return rentalRepository.lockVehicle(lordedexImpl, servicesData, vehicle)
    }

    override suspend fun getRental(): Rental? {
        return rentalRepository.getRental(lordedexImpl, servicesData)
    }

    override fun getScheduledRental(
        tripActivity: TripActivity,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (ScheduledRental?) -> Unit,
    ): Request {
        // TripActivity.resourceId is used as the scheduled-rental request id. The result is
        // delivered through the callback overload rather than by suspending.
        return getScheduledRentalByRequestID(
            tripActivity.resourceId,
            `catch`,
            complete,
        )
    }

    override suspend fun getScheduledRentalByRequestID(requestId: Long): ScheduledRental? {
        return rentalRepository.getScheduledRentalByRequestID(lordedexImpl, requestId)
    }

    override suspend fun getRentalAgreement(
        rentalId: Long,
        regenerateReport: Boolean,
    ): RentalAgreement? {
        return rentalRepository.getRentalAgreement(lordedexImpl, rentalId, regenerateReport)
    }

    override suspend fun rateRental(
        rental: Rental,
        score: Int,
        comment: String,
        ratingReasons: List<RatingReason>,
    ) {
        rentalRepository.rateRental(lordedexImpl, rental, score, comment, ratingReasons)
    }

    override suspend fun getRatingReasons(): List<RatingReason> {
        // Reads the value held by lordedexImpl. No repository request is made here.
        return lordedexImpl.ratingReasons
    }

    override suspend fun getServiceRegions(rental: Rental): List<ServiceRegion> {
        return lordedexImpl.getServiceRegions(rental)
    }

    /**
     * Internal method
     */
    internal suspend fun getServiceRegions(
        services: Set<Service>,
        pageNumber: Long,
        pageSize: Long,
    ): Paginated<ServiceRegion> {
        return serviceRegionRepository.getServiceRegions(
            lordedexImpl,
            b0_2.e1(services),
            pageNumber,
            pageSize,
        )
    }

    override suspend fun extendScheduledRental(
        scheduledRentalId: String,
        endTime: Date,
    ): ScheduledRental? {
        return rentalRepository.extendScheduledRental(lordedexImpl, scheduledRentalId, endTime)
    }

    override suspend fun getMaxRentalExtensionDetails(scheduledRentalId: String): MaxRentalExtensionDetails? {
        return rentalRepository.getMaxRentalExtensionDetails(
            lordedexImpl,
            scheduledRentalId,
        )
    }

    override suspend fun getScheduledRentalExtensionPrice(
        scheduledRentalId: String,
        endTime: Date,
    ): ScheduledRentalPricingDetails? {
        return rentalRepository.getScheduledRentalExtensionPrice(
            lordedexImpl,
            scheduledRentalId,
            endTime,
        )
    }

    override suspend fun getStation(stationId: String): Station? {
        return lordedexImpl.getStation(stationId)
    }

    override fun getStationAccessCode(
        stationId: String,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (String?) -> Unit,
    ): Request {
        return lordedexImpl.getStationAccessCode(stationId, `catch`, complete)
    }

    override suspend fun getEndStationsList(
        stationId: String,
        rentalMode: String,
        startDate: String?,
        endDate: String?,
        serviceId: String,
        vehicleTypeId: String?,
    ): List<Station> {
        // The target's argument order differs from this method's parameters: rentalMode comes
        // after the dates, and vehicleTypeId comes before serviceId. Reordering either list
        // silently swaps same-typed strings.
        return lordedexImpl.getEndStations(
            stationId,
            startDate,
            endDate,
            rentalMode,
            vehicleTypeId,
            serviceId,
        )
    }

    override suspend fun getFacilities(): List<Facility> {
        return facilitiesRepository.getFacilities(lordedexImpl)
    }

    override suspend fun getFacilitiesQR(vin: String, rentalId: Long): FacilityAccess? {
        return facilitiesRepository.getFacilitiesActionChallenge(lordedexImpl, vin, rentalId)
    }

    override suspend fun getScheduledRentalCancellationFees(rentalId: Long): CancellationFees? {
        return rentalRepository.getScheduledRentalCancellationFees(lordedexImpl, rentalId)
    }

    override suspend fun getAvailableVehicleTypes(
        stationId: String,
        startDate: Date?,
        endDate: Date?,
        mode: Customer.ProfileMode,
    ): List<AvailableVehicleTypeDetail> {
        // An empty stationId is sent as null, so "" and "no station" behave the same downstream.
        return lordedexImpl.getAvailableVehiclesTypes(if (stationId.isEmpty()) null else stationId, startDate, endDate, mode)
    }

    override suspend fun getAvailableStartDates(serviceId: Long): List<Date> {
        return lordedexImpl.getAvailableStartDates(serviceId)
    }

    override suspend fun getAvailableStartTimes(serviceId: Long, startDate: Date): List<Date> {
        return lordedexImpl.getAvailableStartTimes(serviceId, startDate)
    }

    override suspend fun getAvailableEndDates(serviceId: Long, startTime: Date): List<Date> {
        return lordedexImpl.getAvailableEndDates(serviceId, startTime)
    }

    override suspend fun getAvailableEndTimes(serviceId: Long, startTime: Date, endDate: Date): List<Date> {
        return lordedexImpl.getAvailableEndTimes(serviceId, startTime, endDate)
    }

    override suspend fun getAvailableAddOns(vehicleTypeId: String, serviceId: String, startTime: Date?, endTime: Date?, stationId: String): List<AddOn> {
        return lordedexImpl.getAvailableAddOns(vehicleTypeId, serviceId, startTime, endTime, stationId)
    }

    override suspend fun getScheduledRentalEstimate(scheduledRentalRequest: ScheduledRentalRequest): Price? {
        return rentalRepository.getScheduledRentalEstimate(lordedexImpl, scheduledRentalRequest)
    }

    override suspend fun getScheduledRentalDateTimeDetails(
        marketId: Long?,
        stationId: String,
        preferredTimezone: String,
        mode: Customer.ProfileMode,
    ): ScheduledRentalDateTimeDetails? {
        return rentalRepository.getScheduledRentalDateTimeDetails(
            lordedexImpl,
            marketId,
            stationId,
            preferredTimezone,
            mode,
        )
    }

    override suspend fun getFinalMultiDayPrice(
        serviceType: Vehicle.ServiceType,
        rentalHours: Double,
        vehicle: Vehicle,
    ): AvailableVehicleTypeDetail? {
        return lordedexImpl.getFinalMultiDayPricing(serviceType, rentalHours, vehicle)
    }

    override suspend fun getMultiDayPricingPackages(serviceType: Vehicle.ServiceType, vehicle: Vehicle): List<MultiDayPricingPackage> {
        return lordedexImpl.getMultiDayPricingPackages(serviceType, vehicle)
    }

    override suspend fun getFuelCards(vehicleId: Long): List<FuelCard> {
        return lordedexImpl.getFuelCards(vehicleId)
    }

    override fun getLocationFeedbackString(locationFeedback: String): String {
        return facilitiesRepository.getLocationFeedbackString(locationFeedback)
    }

    override fun getShouldEnableEndRental(): Boolean {
        // This event fires on every call, before the decision is made. Both values are sent as the
        // strings "true" or "false", not as booleans.
        Analytics.getInstance().sendAnalytics(
            "end_rental_checks",
            "full_ble",
            mapOf("rental_active" to if (this.lordedexImpl.rental == null) "false" else "true", "network_reachable" to if (NetworkAdapter.isOnline()) "true" else "false"),
            null,
        )
        // When online, end rental is always allowed and the hardware is not consulted. When
        // offline, the result depends on whether the vehicle hardware supports ending a rental
        // offline.
        return if (NetworkAdapter.isOnline()) {
            true
        } else {
            rentalRepository.doesHardwareSupportsOfflineEndRental()
        }
    }

    override fun observeBleConnection(bleConnectionChanged: (Boolean) -> Unit) {
        lordedexImpl.hardwareManager.observeBleConnection(bleConnectionChanged)
    }

    override fun isBleConnected(): Boolean {
        val rental = lordedexImpl.rental
        // The vendor is taken from the current rental's vehicle, so this check reflects only the
        // vehicle that is currently rented.
        val hardwareSdkVendor = rental?.vehicle?.hardwareVendor?.mapToHardwareSDKVendor()

        // A missing rental, vehicle, hardware vendor or vendor mapping yields false without
        // querying the hardware providers.
        return hardwareSdkVendor != null && lordedexImpl.hardwareManager.hardwareProvidersManager.isConnected(hardwareSdkVendor)
    }

    override fun getVehicleMarkerUrl(vehicleId: Long): VehicleMarkerUrl? {
        return vehicleRepository.getVehicleMarkerUrl(vehicleId)
    }

    override suspend fun getStations(
        lat: String,
        lng: String,
        stationId: String,
        marketId: Long?,
        startTime: Date?,
        endTime: Date?,
        mode: Customer.ProfileMode,
        includeEmptyVehicleType: Boolean,
    ): List<Station> {
        return lordedexImpl.getStations(lat, lng, stationId, marketId, startTime, endTime, mode, includeEmptyVehicleType)
    }
}
