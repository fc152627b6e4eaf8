/*
 * Exposes the carsharing API in two forms: suspend methods that forward to five repositories or to
 * lordedexImpl, and callback methods that run those suspend methods through RequestBuilder or
 * RequestBuilderEmpty and return the built Request. The only shared state is servicesData, which
 * initialize(services) clears and refills. Vehicle observation, service-region lookup and the
 * multi-day pricing and rental calls all read it, so before that initialization they get an empty
 * set. initialize(market) sets the current market, fetches that market's services and then runs
 * initialize(services). That call also resets repository caches and recreates vehicle observers.
 * Construction hands vehicleRepository to VehicleConditionSyncHelper.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.utils.RequestBuilder
import android.app.Application
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.data.network.services.RentalApiService
import com.lordedex.api.data.network.services.ScheduleRentalsApiService
import com.lordedex.api.data.network.services.ServicesApiService
import com.lordedex.api.data.network.services.VehicleApiService
import com.lordedex.api.impl.events.firebase.VehicleObservableCallbacks
import com.lordedex.api.impl.networking.repository.FacilitiesRepository
import com.lordedex.api.impl.networking.repository.RentalRepository
import com.lordedex.api.impl.networking.repository.ScheduledRentalRepository
import com.lordedex.api.impl.networking.repository.ServiceRegionRepository
import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch_
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.Date
import android.net.Uri
import android.util.SparseArray
import com.lordedex.api.impl.cache.condition.VehicleConditionSyncHelper
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.requests.UpdateScheduledRentalRequest
import com.lordedex.api.impl.requests.VehicleConditionReport
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.utils.filterOnDemandPickupServices
import com.lordedex.api.utils.createRequestBuilder
import com.lordedex.api.utils.createEmptyBuilder
import com.lordedex.api.utils.ClockProvider
import com.lordedex.api.impl.convertToDateTimeString
import operations.DoorOperation
import java.util.LinkedHashSet
import kotlinx.coroutines.CompletableJob
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.enums.mapToHardwareSDKVendor
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.CancellationFees
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.FacilityAccess
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Price
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.RentalAgreement
import com.lordedex.api.impl.responses.ScheduledRentalDateTimeDetails
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.responses.VehicleMarkerUrl
import com.lordedex.api.impl.responses.VehicleTypeTimeLine
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.impl.responses.fuelcard.FuelCard
import com.lordedex.api.impl.responses.multiday.MultiDayPricingPackage
import com.lordedex.api.impl.responses.rentalextension.MaxRentalExtensionDetails
import com.lordedex.api.impl.responses.rentalextension.ScheduledRentalPricingDetails
import com.lordedex.api.offline.NetworkAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.`catch`
import com.lordedex.api.impl.responses.FacilityFeedback
import kotlinx.coroutines.SupervisorJob

/**
 * Implements Carsharing by delegating to repositories. Each default repository is built from
 * lordedexImpl's Retrofit client, and each create call makes its own service proxy, so the rental
 * and vehicle repositories never share one. Any repository can be passed in instead.
 */
open class CarsharingImpl(
    internal val lordedexImpl: LordedexImpl,
    internal val handler: AnalyticsHandler,
    internal val application: Application,
    private val scheduledRentalRepository: ScheduledRentalRepository = ScheduledRentalRepository(
        lordedexImpl,
        lordedexImpl.retrofitClient.client.create(ScheduleRentalsApiService::class.java)
    ),
    private val facilitiesRepository: FacilitiesRepository = FacilitiesRepository(
        lordedexImpl
    ),
    private val serviceRegionRepository: ServiceRegionRepository = ServiceRegionRepository(
        lordedexImpl,
        lordedexImpl.retrofitClient.client.create(ServicesApiService::class.java)
    ),
    internal val vehicleRepository: VehicleRepository = VehicleRepository(
        lordedexImpl,
        lordedexImpl.retrofitClient.client.create(RentalApiService::class.java),
        lordedexImpl.retrofitClient.client.create(ScheduleRentalsApiService::class.java),
        lordedexImpl.retrofitClient.client.create(VehicleApiService::class.java),
        handler
    ),
    private val rentalRepository: RentalRepository = RentalRepository(
        lordedexImpl,
        lordedexImpl.getEndRentalWithoutNetworkCache(),
        application,
        lordedexImpl.retrofitClient.client.create(RentalApiService::class.java)
    )
) : Carsharing {
    /**
     * A SupervisorJob, so one failing request does not cancel the scope and the requests after it.
     */
    private val carSharingJob: CompletableJob = SupervisorJob()

    /**
     * Most callback wrappers build their RequestBuilder on this scope, whose context starts with
     * Dispatchers.Main; the photo-saving and photo-deleting methods add Dispatchers.IO when they
     * launch on it.
     */
    private val carSharingScope = CoroutineScope(Dispatchers.Main + carSharingJob)

    /**
     * The action resolves to the suspend getVehicleTypes(category, includeHidden) overload, so
     * useCache arrives there as its second argument.
     */
    override fun getVehicleTypes(
        vehicleCategory: Vehicle.VehicleCategory?,
        useCache: Boolean?,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<VehicleType>) -> Unit)
    ): Request {
        // Same sequence as the other builder wrappers: bind a builder to the scope, set the
        // suspend action, attach the error callback with catch_, attach the completion, then
        // return what build produces.
        val builder = RequestBuilder<List<VehicleType>>(carSharingScope)
        builder.action { getVehicleTypes(vehicleCategory, useCache) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }




    /**
     * Station-based availability queries with an explicit profile mode; the mode-less String
     * overloads further down call these with the personal mode.
     */
    override suspend fun getAvailableEndDates(
        stationId: String,
        startTime: Date,
        mode: Customer.ProfileMode
    ): List<Date> {
        return scheduledRentalRepository
            .getAvailableEndDates(stationId, startTime, mode)
    }

    /**
     * Forwards all four values in order; the end date narrows the times returned to that day's
     * slots as the repository computes them.
     */
    override suspend fun getAvailableEndTimes(
        stationId: String,
        startTime: Date,
        endDate: Date,
        mode: Customer.ProfileMode
    ): List<Date> {
        return scheduledRentalRepository
            .getAvailableEndTimes(stationId, startTime, endDate, mode)
    }

    override suspend fun getAvailableStartTimes(
        stationId: String,
        startDate: Date,
        mode: Customer.ProfileMode
    ): List<Date> {
        return scheduledRentalRepository
            .getAvailableStartTimes(stationId, startDate, mode)
    }



    /**
     * Long-keyed variant: the action resolves to the Long-keyed suspend overload, which passes the
     * id and date straight to scheduledRentalRepository.
     */
    override fun getAvailableEndDates(
        serviceId: Long,
        startTime: Date,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableEndDates(serviceId, startTime) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Resolves to the Long-keyed suspend getAvailableEndTimes, which forwards to
     * scheduledRentalRepository.
     */
    override fun getAvailableEndTimes(
        serviceId: Long,
        startTime: Date,
        endDate: Date,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableEndTimes(serviceId, startTime, endDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Resolves to the Long-keyed suspend getAvailableStartDates.
     */
    override fun getAvailableStartDates(
        serviceId: Long,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableStartDates(serviceId) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Resolves to the Long-keyed suspend getAvailableStartTimes with the chosen date.
     */
    override fun getAvailableStartTimes(
        serviceId: Long,
        startDate: Date,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableStartTimes(serviceId, startDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Paged service-region lookup for one rental; pageNumber and pageSize reach the repository
     * unchanged, and the internal services-based paged overload further down is its counterpart.
     */
    internal suspend fun getServiceRegions(
        rental: Rental,
        pageNumber: Long,
        pageSize: Long): Paginated<ServiceRegion> {
        return serviceRegionRepository
            .getServiceRegions(
                rental,
                pageNumber,
                pageSize
            )
    }

    /**
     * Locks through the same repository call as lockVehicle but with the third argument true
     * instead of false; passing this gives the repository a reference back to this object.
     */
    internal suspend fun endRentalLock(vehicle: Vehicle): Boolean {
        return vehicleRepository.lockVehicle(this, vehicle, true)
    }

    /**
     * Insertion-ordered store of the services set by initialize(services), which clears it before
     * refilling it. getCarsharingServices returns this set itself, while carsharingServices
     * returns a new copy on each read.
     */
    internal val servicesData: MutableSet<Service> = LinkedHashSet()

    /**
     * Overload without a service filter; every other argument, including intervalSeconds, passes
     * straight to the full observeVehicles.
     */
    override fun observeVehicles(
        onError: (Error) -> Unit,
        onVehicles: (List<Vehicle>) -> Unit,
        onVehicleAdded: (Vehicle?) -> Unit,
        onVehicleChanged: (Vehicle?) -> Unit,
        onVehicleRemoved: (Vehicle?) -> Unit,
        onVehicleUpdated: (Vehicle?) -> Unit,
        intervalSeconds: Double
    ): Observable {
        // ServiceType.ANY is applied as the default service filter.
        return observeVehicles(onError, onVehicles, onVehicleAdded, onVehicleChanged, onVehicleRemoved, onVehicleUpdated, intervalSeconds, Vehicle.ServiceType.ANY)
    }

    override fun observeVehicles(
        onError: (Error) -> Unit,
        onVehicles: (List<Vehicle>) -> Unit,
        onVehicleAdded: (Vehicle?) -> Unit,
        onVehicleChanged: (Vehicle?) -> Unit,
        onVehicleRemoved: (Vehicle?) -> Unit,
        onVehicleUpdated: (Vehicle?) -> Unit,
        intervalSeconds: Double,
        serviceType: Vehicle.ServiceType
    ): Observable {
        // intervalSeconds is capped at 1.0 before it reaches the callbacks: 5.0 becomes 1.0, while
        // 0.25, 0.0 or a negative value passes unchanged.
        val adjustedRadius = if (intervalSeconds > 1.0) {
            1.0
        } else {
            intervalSeconds
        }
        // Bundles the service filter and all six listeners into one object for the repository; the
        // capped value is its last argument.
        val callbacks = VehicleObservableCallbacks(
            serviceType,
            onError,
            onVehicles,
            onVehicleAdded,
            onVehicleChanged,
            onVehicleRemoved,
            onVehicleUpdated,
            adjustedRadius
        )

        // The set passed is servicesData as it stands, not a copy, so before initialize(services)
        // has filled it the repository receives an empty set.
        return vehicleRepository.observeVehicles(getCarsharingServices(), callbacks)
    }

    /**
     * Unlike most wrappers, this builds on the scope the caller passes and returns nothing; the
     * Request from build is not handed back, so the caller has no handle on it.
     */
    override fun abortEndRental(scope: CoroutineScope, rentalId: Long, onError: (Error) -> Unit, onComplete: () -> Unit) {
        val builder = RequestBuilderEmpty(scope)
        builder.action { abortEndRental(rentalId) }
        builder.catch_(onError)
        builder.complete(onComplete)
        builder.build()
    }

    /**
     * Defaults to the personal profile with no reason.
     */
    override fun createInstantRental(vehicle: Vehicle, pricingId: String, onError: (Error) -> Unit, onComplete: () -> Unit): Request =
        createInstantRental(vehicle, pricingId, Customer.ProfileMode.PERSONAL, null, onError, onComplete)

    /**
     * The Boolean from the suspend call is dropped by the completion lambda, so onComplete cannot
     * tell a true result from a false one.
     */
    override fun createInstantRental(vehicle: Vehicle, pricingId: String, profileMode: Customer.ProfileMode, reason: String?, onError: (Error) -> Unit, onComplete: () -> Unit): Request {
        val builder = RequestBuilder<Boolean>(carSharingScope)
        builder.action { createInstantRental(vehicle, pricingId, profileMode, reason) }
        builder.catch_(onError)
        builder.complete { onComplete() }
        return builder.build()
    }

    /**
     * Same personal-profile, no-reason default as createInstantRental, but for a regular rental.
     */
    override fun createRental(vehicle: Vehicle, pricingId: String, onError: (Error) -> Unit, onComplete: () -> Unit): Request =
        createRental(vehicle, pricingId, Customer.ProfileMode.PERSONAL, null, onError, onComplete)

    override fun createRental(vehicle: Vehicle, pricingId: String, profileMode: Customer.ProfileMode, reason: String?, onError: (Error) -> Unit, onComplete: () -> Unit): Request {
        val builder = RequestBuilder<Boolean>(carSharingScope)
        builder.action { createRental(vehicle, pricingId, profileMode, reason) }
        builder.catch_(onError)
        builder.complete { onComplete() }
        return builder.build()
    }

    /**
     * The five values go by position to the suspend getAvailableAddOns, which forwards them to
     * scheduledRentalRepository.getAvailableAddons.
     */
    override fun getAvailableAddOns(vehicleTypeId: String, serviceId: String, startTime: Date, endTime: Date, stationId: String, onError: (Error) -> Unit, onSuccess: (List<AddOn>) -> Unit): Request {
        val builder = RequestBuilder<List<AddOn>>(carSharingScope)
        builder.action { getAvailableAddOns(vehicleTypeId, serviceId, startTime, endTime, stationId) }
        builder.catch_(onError)
        builder.complete(onSuccess)
        return builder.build()
    }

    /**
     * Builds on the scope the caller passes instead of carSharingScope; the six strings go by
     * position to the suspend getEndStationsList.
     */
    override fun getEndStationsList(scope: CoroutineScope, stationId: String, rentalMode: String, startDate: String, endDate: String, serviceId: String, vehicleTypeId: String, onError: (Error) -> Unit, onSuccess: (List<Station>) -> Unit): Request {
        val builder = RequestBuilder<List<Station>>(scope)
        builder.action { getEndStationsList(stationId, rentalMode, startDate, endDate, serviceId, vehicleTypeId) }
        builder.catch_(onError)
        builder.complete(onSuccess)
        return builder.build()
    }

    override fun getRental(onError: (Error) -> Unit, onSuccess: (Rental) -> Unit): Request {
        // Typed Rental? to match the suspend getRental result, so the completion must unwrap it
        // before calling onSuccess.
        val builder = RequestBuilder<Rental?>(carSharingScope)
        builder.action { getRental() }
        builder.catch_(onError)
        // No current rental means there is nothing to hand over.
        builder.complete { it?.let(onSuccess) }
        return builder.build()
    }

    /**
     * regenerateReport is passed as the savePdf argument of the suspend overload; a null agreement
     * skips onSuccess.
     */
    override fun getRentalAgreement(rentalId: Long, regenerateReport: Boolean, onError: (Error) -> Unit, onSuccess: (RentalAgreement) -> Unit): Request {
        val builder = RequestBuilder<RentalAgreement?>(carSharingScope)
        builder.action { getRentalAgreement(rentalId, regenerateReport) }
        builder.catch_(onError)
        builder.complete { it?.let(onSuccess) }
        return builder.build()
    }

    override fun getScheduledRental(tripActivity: TripActivity, onError: (Error) -> Unit, onSuccess: (ScheduledRental) -> Unit): Request {
        // TripActivity.resourceId is used as the scheduled-rental request id.
        return getScheduledRentalByRequestID(tripActivity.resourceId, onError, onSuccess)
    }

    /**
     * marketId may be null; the suspend overload's !! turns a missing result into a failure rather
     * than a null passed to complete.
     */
    override fun getScheduledRentalDateTimeDetails(marketId: Long?, stationId: String, preferredTimezone: String, mode: Customer.ProfileMode, onError: (Error) -> Unit, complete: (ScheduledRentalDateTimeDetails) -> Unit): Request {
        val builder = RequestBuilder<ScheduledRentalDateTimeDetails>(carSharingScope)
        builder.action { getScheduledRentalDateTimeDetails(marketId, stationId, preferredTimezone, mode) }
        builder.catch_(onError)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Delegated whole to lordedexImpl, which builds and returns the Request itself.
     */
    override fun getStationAccessCode(stationId: String, onError: (Error) -> Unit, onSuccess: (String) -> Unit): Request =
        lordedexImpl.getStationAccessCode(stationId, onError, onSuccess)

    /**
     * Forwards all eight query values to the suspend getStations; lat, lng, stationId and marketId
     * may be null and are passed as given.
     */
    override fun getStations(lat: String?, lng: String?, stationId: String?, marketId: Long?, startTime: Date, endTime: Date, mode: Customer.ProfileMode, includeEmptyVehicleType: Boolean, onError: (Error) -> Unit, complete: (List<Station>) -> Unit): Request {
        val builder = RequestBuilder<List<Station>>(carSharingScope)
        builder.action { getStations(lat, lng, stationId, marketId, startTime, endTime, mode, includeEmptyVehicleType) }
        builder.catch_(onError)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * The completion receives Unit, so onSuccess only signals that the rating call finished.
     */
    override fun rateRental(rental: Rental, score: Int, comment: String, ratingReasons: List<RatingReason>, onError: (Error) -> Unit, onSuccess: (Unit) -> Unit): Request {
        val builder = RequestBuilder<Unit>(carSharingScope)
        builder.action { rateRental(rental, score, comment, ratingReasons) }
        builder.catch_(onError)
        builder.complete(onSuccess)
        return builder.build()
    }

    /**
     * Personal-mode default with no reason, forwarding to the four-argument overload.
     */
    override suspend fun createInstantRental(vehicle: Vehicle, pricingId: String): Boolean =
        createInstantRental(vehicle, pricingId, Customer.ProfileMode.PERSONAL, null)

    /**
     * The repository also receives this object along with the rental parameters.
     */
    override suspend fun createInstantRental(vehicle: Vehicle, pricingId: String, mode: Customer.ProfileMode, reason: String?): Boolean =
        rentalRepository.createInstantRental(this, vehicle, pricingId, mode, reason)

    override suspend fun createRental(vehicle: Vehicle, pricingId: String): Boolean =
        createRental(vehicle, pricingId, Customer.ProfileMode.PERSONAL, null)

    override suspend fun createRental(vehicle: Vehicle, pricingId: String, mode: Customer.ProfileMode, reason: String?): Boolean =
        rentalRepository.createRental(this, vehicle, pricingId, mode, reason)

    /**
     * Only the services that filterOnDemandPickupServices keeps for serviceType are offered to the
     * repository. The list starts from a fresh copy of servicesData, so it reflects the set stored
     * by the last initialize(services).
     */
    override suspend fun createMultiDayRental(serviceType: Vehicle.ServiceType, vehicle: Vehicle, rentalHours: Double): ScheduledRental? {
        val eligibleServices: List<Service> = filterOnDemandPickupServices(carsharingServices.toList(), serviceType)
        return rentalRepository.createMultiDayRental(this, vehicle, rentalHours, eligibleServices)
    }

    override suspend fun createScheduledRental(scheduledRentalRequest: ScheduledRentalRequest): ScheduledRental =
        scheduledRentalRepository.createScheduledRental(scheduledRentalRequest)

    // Only the end date is set; the other request fields keep their defaults.
    override suspend fun extendScheduledRental(scheduledRentalId: String, endTime: Date): ScheduledRental =
        scheduledRentalRepository.updateScheduledRental(scheduledRentalId, UpdateScheduledRentalRequest(endTime = endTime))

    override suspend fun getAvailableEndTimes(serviceId: Long, startTime: Date, endDate: Date): List<Date> =
        scheduledRentalRepository.getAvailableEndTimes(serviceId, startTime, endDate)

    override suspend fun getAvailableVehicleTypes(stationId: String, startDate: Date, endDate: Date, mode: Customer.ProfileMode): List<AvailableVehicleTypeDetail> =
        vehicleRepository.getAvailableVehicleTypes(stationId, startDate, endDate, mode)

    override suspend fun getFacilitiesQR(vin: String, rentalId: Long): FacilityAccess =
        facilitiesRepository.getFacilitiesQR(vin, rentalId)

    /**
     * The repository result is nullable; the !! turns a null into a NullPointerException, so
     * callers get either details or an exception. The other !! getters below behave the same way.
     */
    override suspend fun getMaxRentalExtensionDetails(scheduledRentalId: String): MaxRentalExtensionDetails =
        scheduledRentalRepository.getMaxRentalExtensionDetails(scheduledRentalId)!!

    override suspend fun getScheduledRentalByRequestID(requestId: Long): ScheduledRental =
        scheduledRentalRepository.getScheduledRentalByRequestID(requestId)!!

    override suspend fun getScheduledRentalCancellationFees(rentalId: Long): CancellationFees =
        scheduledRentalRepository.getCancellationFees(rentalId)!!

    override suspend fun getScheduledRentalDateTimeDetails(marketId: Long?, stationId: String, preferredTimezone: String, mode: Customer.ProfileMode): ScheduledRentalDateTimeDetails =
        scheduledRentalRepository.getScheduledRentalDateTimeDetails(marketId, stationId, preferredTimezone, mode)!!

    override suspend fun getScheduledRentalEstimate(scheduledRentalRequest: ScheduledRentalRequest): Price =
        scheduledRentalRepository.getScheduledRentalEstimate(scheduledRentalRequest)!!

    override suspend fun getScheduledRentalExtensionPrice(scheduledRentalId: String, endTime: Date): ScheduledRentalPricingDetails =
        scheduledRentalRepository.getScheduledRentalExtensionPrice(scheduledRentalId, endTime)!!

    /**
     * Unlike the getters above, a null list is returned as is.
     */
    override suspend fun getServiceRegions(rental: Rental): List<ServiceRegion>? =
        serviceRegionRepository.getServiceRegions(rental)

    override suspend fun getStation(stationId: String): Station = lordedexImpl.getStation(stationId)

    override suspend fun getStations(lat: String?, lng: String?, stationId: String?, marketId: Long?, startTime: Date, endTime: Date, mode: Customer.ProfileMode, includeEmptyVehicleType: Boolean): List<Station> =
        scheduledRentalRepository.getStations(lat, lng, stationId, marketId, startTime, endTime, mode, includeEmptyVehicleType)

    /**
     * A missing condition record comes back as null, and the callback variant then skips complete.
     */
    override suspend fun getVehicleConditions(vehicleId: Long, locale: String): VehicleConditionDetails? =
        vehicleRepository.fetchVehicleConditionData(vehicleId, locale)

    override suspend fun getVehicleDocuments(vehicleId: Long, documentType: VehicleDocument.VehicleDocumentType): List<VehicleDocument>? =
        vehicleRepository.getVehicleDocuments(vehicleId, documentType)

    /**
     * Pricing is always requested for the personal profile mode when no mode is given.
     */
    override suspend fun getVehiclePricing(vehicle: Vehicle): PricingInfo =
        getVehiclePricing(vehicle, Customer.ProfileMode.PERSONAL)

    override suspend fun getVehiclePricing(vehicle: Vehicle, profileMode: Customer.ProfileMode): PricingInfo =
        vehicleRepository.getVehiclePricing(vehicle, profileMode)!!

    override suspend fun getVehicleTypeTimeLine(stationId: String, startDateTime: Date, endDateTime: Date, vehicleTypeId: String, serviceId: String, optimized: Boolean): VehicleTypeTimeLine =
        scheduledRentalRepository.getVehicleTypeTimeLine(stationId, startDateTime, endDateTime, vehicleTypeId, serviceId, optimized)

    /**
     * The false third argument is what separates this from endRentalLock.
     */
    override suspend fun lockVehicle(vehicle: Vehicle): Boolean {
        return vehicleRepository.lockVehicle(this, vehicle, false)
    }

    override suspend fun rateRental(rental: Rental, score: Int, comment: String, ratingReasons: List<RatingReason>) {
        rentalRepository.rateRental(rental, score, comment, ratingReasons)
    }

    override suspend fun reportVehicleCondition(report: VehicleConditionReport) {
        // The repository receives the report's internal form, stamped with the time and place of
        // sending.
        val latLng = lordedexImpl.getLatLng()
        // The timestamp is taken from ClockProvider.kronosClock and formatted with
        // convertToDateTimeString; the location was read once just before.
        vehicleRepository.postVehicleConditions(
            report.getVehicleConditionReportInternal(),
            Date(ClockProvider.kronosClock.getCurrentTimeMs()).convertToDateTimeString(),
            latLng.latitude,
            latLng.longitude
        )
    }

    override suspend fun updateDoorStatus(vehicleId: String, operation: DoorOperation) {
        vehicleRepository.updateDoorStatus(vehicleId, operation)
    }


    /**
     * The return type is inferred from rentalRepository.getRentalAgreement; the callback wrapper
     * treats it as RentalAgreement?.
     */
    override suspend fun getRentalAgreement(rentalId: Long, savePdf: Boolean) =
        rentalRepository.getRentalAgreement(rentalId, savePdf)


    /**
     * Photos are keyed by the SparseArray's integer keys and stored under reportUuid; the
     * IO-dispatched callback variant wraps this.
     */
    override suspend fun saveDamagePhotos(requestData: SparseArray<Uri>, reportUuid: String) {
        vehicleRepository.saveDamagePhotos(requestData, reportUuid)
    }

    override suspend fun deleteDamagePhotosByUuid(uuid: String) {
        vehicleRepository.deleteDamagePhotosByUuid(uuid)
    }

    /**
     * Only the vehicle's id reaches the repository, with the location-to-type map; a Map holds one
     * damage type per location, so a location cannot carry two types here.
     */
    override suspend fun createVehicleDamageReport(
        vehicle: Vehicle,
        damageLocationToDamageTypes: Map<DamageInfo.Location, DamageInfo.Type>
    ) {
        vehicleRepository.createVehicleDamageReport(vehicle.id, damageLocationToDamageTypes)
    }

    /**
     * Callback form of endRentalLock; like lockVehicle's wrapper, it drops the Boolean result.
     */
    internal fun endRentalLock(
        vehicle: Vehicle,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilder<Boolean>(carSharingScope)
        builder.action {
            endRentalLock(vehicle)
        }
        builder.catch_(`catch`)
        builder.complete { complete() }
        return builder.build()
    }



    /**
     * disableChirp and allowEmulatedBound go to the repository unchanged, along with this object.
     */
    override suspend fun unlockVehicle(vehicle: Vehicle, disableChirp: Boolean, allowEmulatedBound: Boolean) =
        vehicleRepository.unlockVehicle(this, vehicle, disableChirp, allowEmulatedBound)






    override suspend fun getRatingReasons() = rentalRepository.getRatingReasons()

    /**
     * This object is passed to the repository, as in the other rental-lifecycle calls.
     */
    override suspend fun endRental(rental: Rental): Boolean = rentalRepository.endRental(this, rental)

    /**
     * includeHidden may be null and is forwarded as given.
     */
    override suspend fun getVehicleTypes(category: Vehicle.VehicleCategory?, includeHidden: Boolean?) =
        vehicleRepository.getVehicleTypes(category, includeHidden)

    /**
     * Each read builds a new LinkedHashSet from servicesData in the same order. For example, three
     * stored services yield a new set of those three, and changing the result leaves servicesData
     * alone.
     */
    override val carsharingServices: Set<Service> get() {
        return getFeatureServices(null, servicesData)
    }

    // A null product keeps every service; otherwise only the services of that product.
    private fun getFeatureServices(product: Service.Product?, services: Set<Service>): Set<Service> =
        services.filterTo(LinkedHashSet()) { product == null || it.product == product }

    /**
     * Passes lordedexImpl and a copy of the current services, so the regions follow what
     * initialize(services) last stored.
     */
    override suspend fun getServiceRegions() =
        serviceRegionRepository.getServiceRegions(lordedexImpl, carsharingServices)

    override suspend fun getFacilities() = facilitiesRepository.getFacilities()


    override suspend fun revokeFacilitiesAccess(accessId: String) {
        facilitiesRepository.revokeFacilitiesAccess(accessId)
    }




    override suspend fun cancelScheduledRental(scheduledRental: ScheduledRental) {
        scheduledRentalRepository.cancelScheduledRental(scheduledRental)
    }



    /**
     * The six strings are forwarded in the same order; nothing is parsed here.
     */
    override suspend fun getEndStationsList(facilityRegionID: String, startFacilityRegionId: String, startDate: String, startTime: String, duration: String, country: String) =
        scheduledRentalRepository.getEndStationsList(facilityRegionID, startFacilityRegionId, startDate, startTime, duration, country)


    /**
     * The start is given as strings and the end as Date values, forwarded in order to
     * getAvailableAddons.
     */
    override suspend fun getAvailableAddOns(fromDate: String, fromTime: String, toDate: Date, toTime: Date, facilityRegionID: String) =
        scheduledRentalRepository.getAvailableAddons(fromDate, fromTime, toDate, toTime, facilityRegionID)


    /**
     * May give null; the callback variant then skips complete.
     */
    override suspend fun getFuelCards(rentalID: Long) = vehicleRepository.getFuelCards(rentalID)

    override suspend fun updateScheduledRental(rentalID: String, request: UpdateScheduledRentalRequest) =
        scheduledRentalRepository.updateScheduledRental(rentalID, request)


    override suspend fun sendFacilityFeedback(
        category: String,
        canMove: Boolean,
        photoId: Long?,
        rating: Long,
        stationId: Long
    ) = facilitiesRepository.sendFacilityFeedback(category, canMove, photoId, rating, stationId)

    override suspend fun sendLocationFeedback(
        rating: Long,
        additionalInfo: String
    ) {
        facilitiesRepository.sendLocationFeedback(rating, additionalInfo)
    }


    /**
     * These Long-keyed overloads back the callback methods that take a serviceId.
     */
    override suspend fun getAvailableStartDates(vehicleTypeID: Long) =
        scheduledRentalRepository.getAvailableStartDates(vehicleTypeID)

    override suspend fun getAvailableStartTimes(vehicleTypeID: Long, atDate: Date) =
        scheduledRentalRepository.getAvailableStartTimes(vehicleTypeID, atDate)

    /**
     * Always uses the personal profile; the three-date callback getAvailableVehicleTypes resolves
     * here.
     */
    override suspend fun getAvailableVehicleTypes(region: String, startDate: Date, endDate: Date) =
        vehicleRepository.getAvailableVehicleTypes(region, startDate, endDate, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableEndDates(vehicleTypeID: Long, atDate: Date) =
        scheduledRentalRepository.getAvailableEndDates(vehicleTypeID, atDate)




    /**
     * The argument order changes on the way down: hours first, then the vehicle, then the services
     * that filterOnDemandPickupServices keeps for the requested service type.
     */
    override suspend fun getFinalMultiDayPrice(extensionRequestServiceType: Vehicle.ServiceType, totalEstimatedHours: Double, vehicle: Vehicle) =
        vehicleRepository.fetchFinalMultiDayPrice(
            totalEstimatedHours,
            vehicle,
            filterOnDemandPickupServices(carsharingServices.toList(), extensionRequestServiceType)
        )

    /**
     * The services are filtered from the current servicesData the same way as in
     * getFinalMultiDayPrice.
     */
    override suspend fun getMultiDayPricingPackages(extensionRequestServiceType: Vehicle.ServiceType, vehicle: Vehicle) =
        vehicleRepository.getMultiDayPricingPackages(
            vehicle,
            filterOnDemandPickupServices(carsharingServices.toList(), extensionRequestServiceType)
        )


    override suspend fun cancelRental(rental: Rental): Boolean = rentalRepository.cancelRental(this, rental)

    override suspend fun abortEndRental(rentalId: Long) {
        rentalRepository.abortEndRental(rentalId)
    }

    /**
     * The result may be null; the callback getRental relies on that to skip onSuccess.
     */
    override suspend fun getRental() = rentalRepository.getRental()

    override suspend fun refreshPricing() {
        vehicleRepository.refreshPricing()
    }

    /**
     * Runs once per construction, after the fields declared above it are set, so the helper gets
     * this instance's vehicleRepository, default or injected, before any method can run.
     */
    init {
        VehicleConditionSyncHelper.initialize(vehicleRepository)
    }

    /**
     * The property carsharingServices already compiles to a JVM method getCarsharingServices(), so
     * this function needs another JVM name. Unlike the property, it returns the live servicesData
     * set, whose contents change on the next initialize(services).
     */
    @JvmName("getCarsharingServicesData")
    fun getCarsharingServices(): Set<Service> {
        return servicesData
    }

    /**
     * Returns the repository's Boolean, which the callback variant below uses to decide whether to
     * call complete.
     */
    suspend fun executeRentalRequestAndWaitForObservableResponse(
        condition: (Rental?) -> Boolean,
        isInstantRental: Boolean,
    ): Boolean {
        return rentalRepository.executeRentalRequestAndWaitForObservableResponse(this, condition, isInstantRental)
    }

    // Callback variant of the suspend call above; the completion is delivered on the main thread.
    internal fun executeRentalRequestAndWaitForObservableResponse(
        condition: (Rental?) -> Boolean,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit,
        isInstantRental: Boolean,
    ) {
        // Only throwables that are com.lordedex.api.interfaces.Error reach `catch`. Any other
        // exception is absorbed by this handler, and neither callback runs.
        carSharingScope.launch(CoroutineExceptionHandler { _, throwable ->
            (throwable as? com.lordedex.api.interfaces.Error)?.let(`catch`)
        }) {
            // A false result is not treated as an error: neither complete nor catch runs for it.
            val isSuccessful = executeRentalRequestAndWaitForObservableResponse(condition, isInstantRental)
            launch(Dispatchers.Main) {
                if (isSuccessful) {
                    complete()
                }
            }
        }
    }

    /**
     * Two stages: the action sets the current market on lordedexImpl and fetches that market's
     * services, then the completion starts initialize(services), whose own Request is not
     * returned. The caller's complete therefore fires only after the second stage, and errors from
     * either stage go to the same catch.
     */
    override fun initialize(
        market: Market,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit,
    ): Request {
        val builder = RequestBuilder<Set<Service>>(carSharingScope)
        builder.action {
            // The market is set before the services are fetched, so it stays set even when the
            // fetch fails.
            lordedexImpl.setCurrentMarket(market)
            lordedexImpl.getCarsharingServicesForMarket(market)
        }
        builder.catch_(`catch`)
        builder.complete { services ->
            initialize(services, `catch`, complete)
        }

        return builder.build()
    }

    /**
     * Reflects lordedexImpl's flag, which initialize(services) sets to true only when online; an
     * offline initialization leaves it as it was.
     */
    override val isInitializedWithServices: Boolean get() {
        return lordedexImpl.initializedWithServices
    }










    /**
     * Internal method
     */
    internal suspend fun getServiceRegions(
        services: Set<Service>,
        pageNumber: Long,
        pageSize: Long,
    ): Paginated<ServiceRegion> {
        // toSet makes a copy, so a later initialize that clears servicesData cannot change the set
        // this request works with, even when servicesData itself was passed.
        return serviceRegionRepository.getServiceRegions(
            lordedexImpl,
            services.toSet(),
            pageNumber,
            pageSize,
        )
    }













    override fun getLocationFeedbackString(locationFeedback: String): String {
        return facilitiesRepository.getLocationFeedbackString(locationFeedback)
    }

    override val shouldEnableEndRental: Boolean get() {
        // Each read of this property sends an end_rental_checks analytics event recording whether
        // a rental is active and whether the network is reachable.
        Analytics.getInstance().sendAnalytics(
            "end_rental_checks",
            "full_ble",
            mapOf("rental_active" to if (this.lordedexImpl.getRental() == null) "false" else "true", "network_reachable" to if (NetworkAdapter.isOnline()) "true" else "false"),
            null,
        )
        // When online, ending is allowed. When offline, the answer depends on whether the rental
        // hardware supports ending without a network. isOnline is read again here, separately from
        // the value sent in the event.
        return if (NetworkAdapter.isOnline()) {
            true
        } else {
            rentalRepository.doesHardwareSupportsOfflineEndRental()
        }
    }

    override fun observeBleConnection(bleConnectionChanged: (Boolean) -> Unit) {
        lordedexImpl.hardwareManager.observeBleConnection(bleConnectionChanged)
    }

    /**
     * True only when a current rental exists, its vehicle has a hardware vendor that maps to an
     * SDK vendor, and the providers manager has a pending report for that vendor; any null along
     * the way gives false.
     */
    override val isBleConnected: Boolean get() {
        val rental = lordedexImpl.getRental()
        val hardwareSdkVendor = rental?.vehicle?.hardwareVendor?.mapToHardwareSDKVendor()

        return hardwareSdkVendor != null && lordedexImpl.hardwareManager.hardwareProvidersManager.hasPendingReport(hardwareSdkVendor)
    }

    override fun getVehicleMarkerUrl(vehicleId: Long): VehicleMarkerUrl? {
        return vehicleRepository.getVehicleMarkerUrl(vehicleId)
    }


    // The variants without a profile mode use the personal profile.
    override suspend fun getAvailableEndDates(vehicleId: String, startDate: Date) =
        getAvailableEndDates(vehicleId, startDate, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableEndTimes(vehicleId: String, startDate: Date, endDate: Date) =
        getAvailableEndTimes(vehicleId, startDate, endDate, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableStartDates(vehicleId: String) =
        getAvailableStartDates(vehicleId, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableStartTimes(vehicleId: String, startDate: Date) =
        getAvailableStartTimes(vehicleId, startDate, Customer.ProfileMode.PERSONAL)


    override suspend fun getVehicleTypes(serviceRegionId: Long?, category: Vehicle.VehicleCategory?) =
        vehicleRepository.getVehicleTypes(serviceRegionId, category)


    /**
     * This and several wrappers below attach the error callback through the imported catch
     * extension instead of catch_; both take the same (Error) -> Unit callback here.
     */
    override fun cancelRental(
        rental: Rental,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilder<Boolean>(carSharingScope)
        builder.action { cancelRental(rental) }
        builder.catch(catch)
        builder.complete { complete() }
        return builder.build()
    }

    override fun cancelScheduledRental(
        scheduledRental: ScheduledRental,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilderEmpty(carSharingScope)
        builder.action { cancelScheduledRental(scheduledRental) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun createMultiDayRental(
        serviceType: Vehicle.ServiceType,
        vehicle: Vehicle,
        rentalHours: Double,
        catch: (Error) -> Unit,
        complete: ScheduledRental.() -> Unit
    ): Request {
        // Typed nullable because createMultiDayRental may return null; complete is a receiver
        // lambda, so it is invoked on the created rental and skipped for null.
        val builder = RequestBuilder<ScheduledRental?>(carSharingScope)
        builder.action { createMultiDayRental(serviceType = serviceType, vehicle = vehicle, rentalHours = rentalHours) }
        builder.catch(catch)
        builder.complete { it?.complete() }
        return builder.build()
    }

    override fun createScheduledRental(
        scheduledRentalRequest: ScheduledRentalRequest,
        catch: (Error) -> Unit,
        complete: ScheduledRental.() -> Unit
    ): Request {
        val builder = RequestBuilder<ScheduledRental>(carSharingScope)
        builder.action { createScheduledRental(scheduledRentalRequest) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun createVehicleDamageReport(
        vehicle: Vehicle,
        damageLocationToDamageTypes: Map<DamageInfo.Location, DamageInfo.Type>,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilderEmpty(carSharingScope)
        builder.action { createVehicleDamageReport(vehicle, damageLocationToDamageTypes) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Returns no Request. The completion runs inside the IO-dispatched coroutine, so
     * complete(true) is called off the main thread, and true is passed whenever deletion returns
     * without throwing. Throwables other than Error are absorbed by the handler, and no callback
     * runs.
     */
    override fun deleteDamagePhotosByUuid(
        uuid: String,
        catch: (Error) -> Unit,
        complete: Boolean.() -> Unit
    ) {
        // Failures of the launched job are reported through the catch callback.
        carSharingScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            (throwable as? Error)?.let(catch)
        }) {
            deleteDamagePhotosByUuid(uuid)
            complete(true)
        }
    }

    override fun endRental(
            rental: Rental,
            function: Function1<Error, Unit>,
            complete: Function0<Unit>
    ): Request {
        val builder = RequestBuilder<Boolean>(carSharingScope)
        builder.action {
            endRental(rental)
        }
        builder.`catch`(function)
        // The caller only wants to know that the request finished, not its result.
        builder.complete { complete() }
        return builder.build()
    }

    /**
     * The scheduled rental returned by extendScheduledRental goes straight to complete.
     */
    override fun extendScheduledRental(
            scheduledRentalId: String,
            endTime: Date,
            function: Function1<Error, Unit>,
            complete: Function1<ScheduledRental, Unit>
    ): Request {
        val builder = RequestBuilder<ScheduledRental>(carSharingScope)
        builder.action {
            extendScheduledRental(scheduledRentalId, endTime)
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }



    override fun getFacilities(
            function: Function1<Error, Unit>,
            complete: Function1<List<Facility>, Unit>
    ): Request {
        val builder = RequestBuilder<List<Facility>>(carSharingScope)
        builder.action {
            getFacilities()
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }

    override fun getFacilitiesQR(
            vin: String,
            rentalId: Long,
            function: Function1<Error, Unit>,
            complete: Function1<FacilityAccess, Unit>
    ): Request {
        val builder = RequestBuilder<FacilityAccess>(carSharingScope)
        builder.action {
            getFacilitiesQR(vin, rentalId)
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * serviceType is forwarded as extensionRequestServiceType, which selects the services the
     * price is computed against.
     */
    override fun getFinalMultiDayPrice(
            serviceType: Vehicle.ServiceType,
            rentalHours: Double,
            vehicle: Vehicle,
            function: Function1<Error, Unit>,
            complete: Function1<AvailableVehicleTypeDetail, Unit>
    ): Request {
        val builder = RequestBuilder<AvailableVehicleTypeDetail>(carSharingScope)
        builder.action {
            getFinalMultiDayPrice(serviceType, rentalHours, vehicle)
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }

    override fun getFuelCards(
        vehicleId: Long,
        `catch`: (Error) -> Unit,
        complete: (List<FuelCard>) -> Unit
    ): Request {
        // Offline: answer from the current rental's vehicle when it is the one asked for
        if (!NetworkAdapter.isOnline()) {
            val rental = lordedexImpl.getRental()
            rental?.vehicle?.let { vehicle ->
                if (vehicle.id == vehicleId) {
                    // A null card list skips complete but still returns DummyRequest, so neither
                    // callback runs and no network call is made.
                    vehicle.getFuelCards()?.let(complete)
                    return DummyRequest()
                }
            }
        }
        // Reached when online, and also when offline with no current rental or with a different
        // vehicle, e.g. rental vehicle 7 and vehicleId 9.
        val builder = RequestBuilder<List<FuelCard>?>(carSharingScope)
        builder.action { getFuelCards(vehicleId) }
        builder.`catch`(`catch`)
        builder.complete { it?.let(complete) }
        return builder.build()
    }

    override fun getMaxRentalExtensionDetails(
        scheduledRentalId: String,
        `catch`: (Error) -> Unit,
        complete: (MaxRentalExtensionDetails) -> Unit
    ): Request {
        val builder = RequestBuilder<MaxRentalExtensionDetails>(carSharingScope)
        builder.action { getMaxRentalExtensionDetails(scheduledRentalId) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getMultiDayPricingPackages(
        serviceType: Vehicle.ServiceType,
        vehicle: Vehicle,
        `catch`: (Error) -> Unit,
        complete: (List<MultiDayPricingPackage>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<MultiDayPricingPackage>>(carSharingScope)
        builder.action { getMultiDayPricingPackages(serviceType, vehicle) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * getRatingReasons may give null, and complete is then skipped.
     */
    override fun getRatingReasons(
        `catch`: (Error) -> Unit,
        complete: (List<RatingReason>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<RatingReason>?>(carSharingScope)
        builder.action { getRatingReasons() }
        builder.`catch`(`catch`)
        builder.complete { it?.let(complete) }
        return builder.build()
    }



    override fun getScheduledRentalByRequestID(
        requestId: Long,
        `catch`: (Error) -> Unit,
        complete: (ScheduledRental) -> Unit
    ): Request {
        val builder = RequestBuilder<ScheduledRental>(carSharingScope)
        builder.action { getScheduledRentalByRequestID(requestId) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getScheduledRentalCancellationFees(
        rentalId: Long,
        `catch`: (Error) -> Unit,
        complete: (CancellationFees) -> Unit
    ): Request {
        val builder = RequestBuilder<CancellationFees>(carSharingScope)
        builder.action { getScheduledRentalCancellationFees(rentalId) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    // region getter functions


    override fun getScheduledRentalEstimate(
        scheduledRentalRequest: ScheduledRentalRequest,
        catch: (Error) -> Unit,
        complete: (Price) -> Unit
    ): Request {
        val builder: RequestBuilder<Price> = RequestBuilder<Price>(carSharingScope)
        builder.action {
            getScheduledRentalEstimate(scheduledRentalRequest)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getScheduledRentalExtensionPrice(
        scheduledRentalId: String,
        endTime: Date,
        catch: (Error) -> Unit,
        complete: (ScheduledRentalPricingDetails) -> Unit
    ): Request {
        val builder: RequestBuilder<ScheduledRentalPricingDetails> = RequestBuilder<ScheduledRentalPricingDetails>(carSharingScope)
        builder.action {
            getScheduledRentalExtensionPrice(scheduledRentalId, endTime)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getStation(
        stationId: String,
        catch: (Error) -> Unit,
        complete: (Station) -> Unit,
    ): Request {
        // Built by lordedexImpl rather than on carSharingScope, unlike the other callback methods
        // here.
        return lordedexImpl.getStation(stationId, catch, complete)
    }


    override fun getVehicleConditions(
        vehicleId: Long,
        locale: String,
        catch: (Error) -> Unit,
        complete: (VehicleConditionDetails) -> Unit
    ): Request {
        val builder = RequestBuilder<VehicleConditionDetails?>(carSharingScope)
        builder.action {
            getVehicleConditions(vehicleId, locale)
        }
        builder.catch_(catch)
        builder.complete { it?.let(complete) }
        return builder.build()
    }

    override fun getVehicleDocuments(
        vehicleId: Long,
        documentType: VehicleDocument.VehicleDocumentType,
        catch: (Error) -> Unit,
        complete: (List<VehicleDocument>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<VehicleDocument>?>(carSharingScope)
        builder.action {
            getVehicleDocuments(vehicleId, documentType)
        }
        builder.catch_(catch)
        builder.complete { it?.let(complete) }
        return builder.build()
    }

    override fun getVehicleTypeTimeLine(
        stationId: String,
        startDateTime: Date,
        endDateTime: Date,
        vehicleTypeId: String,
        serviceId: String,
        optimized: Boolean,
        catch: (Error) -> Unit,
        complete: (VehicleTypeTimeLine) -> Unit
    ): Request {
        val builder: RequestBuilder<VehicleTypeTimeLine> = RequestBuilder<VehicleTypeTimeLine>(carSharingScope)
        builder.action {
            getVehicleTypeTimeLine(
                stationId,
                startDateTime,
                endDateTime,
                vehicleTypeId,
                serviceId,
                optimized
            )
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }


    /**
     * Drops the Boolean lock result, as the endRentalLock wrapper does.
     */
    override fun lockVehicle(
        vehicle: Vehicle,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilder<Boolean>(carSharingScope)
        builder.action {
            lockVehicle(vehicle)
        }
        builder.catch_(catch)
        builder.complete { complete() }
        return builder.build()
    }


    override fun refreshPricing(
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilderEmpty(carSharingScope)
        builder.action {
            refreshPricing()
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun reportVehicleCondition(
        report: VehicleConditionReport,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilderEmpty(carSharingScope)
        builder.action {
            reportVehicleCondition(report)
        }
        // Wrapping catch in a lambda has the same effect as passing it directly, as the
        // neighbouring methods do.
        builder.catch_ { error -> catch(error) }
        builder.complete(complete)
        return builder.build()
    }

    override fun revokeFacilitiesAccess(
        vin: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilderEmpty(carSharingScope)
        builder.action {
            revokeFacilitiesAccess(vin)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Same pattern as deleteDamagePhotosByUuid: no Request is returned, the upload runs on
     * Dispatchers.IO, complete(true) is called from that coroutine, and throwables that are not
     * Error reach no callback.
     */
    override fun saveDamagePhotos(
        vehicleConditionImages: SparseArray<Uri>,
        uuid: String,
        catch: (Error) -> Unit,
        complete: (Boolean) -> Unit
    ) {
        // Failures of the upload are reported through the catch callback
        val handler = CoroutineExceptionHandler { _, throwable ->
            if (throwable is Error) catch(throwable)
        }
        carSharingScope.launch(Dispatchers.IO + handler) {
            saveDamagePhotos(vehicleConditionImages, uuid)
            complete(true)
        }
    }

    /**
     * Arguments go by position to the five-argument suspend sendFacilityFeedback, and its
     * FacilityFeedback result is handed to complete.
     */
    override fun sendFacilityFeedback(
        comment: String,
        rating: Boolean,
        rentalId: Long?,
        customerId: Long,
        facilityId: Long,
        catch: (Error) -> Unit,
        complete: (FacilityFeedback) -> Unit
    ): Request {
        val builder = RequestBuilder<FacilityFeedback>(carSharingScope)
        builder.action {
            sendFacilityFeedback(comment, rating, rentalId, customerId, facilityId)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * The Long and the String go by position to the suspend sendLocationFeedback.
     */
    override fun sendLocationFeedback(
        vehicleId: Long,
        locationFeedback: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilderEmpty(carSharingScope)
        builder.action {
            sendLocationFeedback(vehicleId, locationFeedback)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * The two flags go by position to the suspend unlockVehicle as its second and third arguments.
     */
    override fun unlockVehicle(
        vehicle: Vehicle,
        isInstantRental: Boolean,
        isFirstUnlock: Boolean,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilder<Boolean> = RequestBuilder<Boolean>(carSharingScope)
        builder.action {
            unlockVehicle(vehicle, isInstantRental, isFirstUnlock)
        }
        builder.catch(catch)
        // The unlock result is not passed on to the caller
        builder.complete { complete() }
        return builder.build()
    }

    override fun updateDoorStatus(
        vehicleId: String,
        operation: DoorOperation,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val empty: RequestBuilderEmpty = RequestBuilderEmpty(carSharingScope)
        empty.action { updateDoorStatus(vehicleId, operation) }
        empty.catch(catch)
        empty.complete(complete)
        return empty.build()
    }

    override fun updateScheduledRental(
        schedulesRentalId: String,
        updateScheduledRentalRequest: UpdateScheduledRentalRequest,
        catch: (Error) -> Unit,
        complete: (ScheduledRental) -> Unit
    ): Request {
        val builder: RequestBuilder<ScheduledRental> = RequestBuilder<ScheduledRental>(carSharingScope)
        builder.action { updateScheduledRental(schedulesRentalId, updateScheduledRentalRequest) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Station-based start dates with an explicit mode; the mode-less String overload calls this
     * with the personal mode.
     */
    override suspend fun getAvailableStartDates(stationId: String, mode: Customer.ProfileMode): List<Date> =
        scheduledRentalRepository.getAvailableStartDates(stationId, mode)



    /**
     * Without a mode, the action resolves to the three-argument suspend overload, which uses the
     * personal profile.
     */
    override fun getAvailableVehicleTypes(
        stationId: String,
        startDate: Date,
        endDate: Date,
        catch: (Error) -> Unit,
        complete: (List<AvailableVehicleTypeDetail>) -> Unit
    ): Request {
        val builder: RequestBuilder<List<AvailableVehicleTypeDetail>> = RequestBuilder<List<AvailableVehicleTypeDetail>>(carSharingScope)
        builder.action { getAvailableVehicleTypes(stationId, startDate, endDate) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Uses the services-based region lookup, so the results follow the current servicesData.
     */
    override fun getServiceRegions(
        catch: (Error) -> Unit,
        complete: (List<ServiceRegion>) -> Unit
    ): Request {
        val builder: RequestBuilder<List<ServiceRegion>> = RequestBuilder<List<ServiceRegion>>(carSharingScope)
        builder.action { getServiceRegions() }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Without a mode, pricing is requested for the personal profile.
     */
    override fun getVehiclePricing(
        vehicle: Vehicle,
        catch: (Error) -> Unit,
        complete: (PricingInfo) -> Unit
    ): Request {
        val builder: RequestBuilder<PricingInfo> = RequestBuilder<PricingInfo>(carSharingScope)
        builder.action { getVehiclePricing(vehicle) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Stores a new service set and rebuilds the repositories' state for it. The argument must not
     * be the live set from getCarsharingServices(): clear() would empty it before addAll copies
     * it, leaving servicesData empty.
     */
    override fun initialize(
        services: Set<Service>,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit
    ): Request  {
        return carSharingScope.createEmptyBuilder().apply {
            action {
                /**If the Network Adapter is online we want to
                 * set the initializedWithServices boolean to true in LordedexImpl
                 */
                if (NetworkAdapter.isOnline()) {
                    lordedexImpl.initializedWithServices = true
                }
                // Replaces rather than merges, so services from an earlier initialize that are
                // absent now are dropped.
                servicesData.clear()
                servicesData.addAll(services)
                // All steps run inside one action, so a throw from any cache or observer step
                // skips the rest and goes to catch while servicesData already holds the new set.
                facilitiesRepository.initCache()
                serviceRegionRepository.initServiceRegionLists()
                vehicleRepository.initCache()
                vehicleRepository.createVehicleMarkerObservables()
                // Observers are recreated from the passed set, after the marker observables were
                // created by the previous step.
                vehicleRepository.recreateVehicleObservers(services)
            }
            `catch`(`catch`)
            complete(complete)
        }.build()
    }

    override fun getServiceRegions(
        rental: Rental,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<ServiceRegion>) -> Unit
    ): Request {
        // Built with the createRequestBuilder scope extension; a null region list skips complete.
        return carSharingScope.createRequestBuilder<List<ServiceRegion>?>().apply {
            action { getServiceRegions(rental) }
            `catch`(`catch`)
            complete { it?.let(complete) }
        }.build()
    }

    /**
     * marketId may be null and is forwarded as given to the two-argument suspend getVehicleTypes.
     */
    override fun getVehicleTypes(
        marketId: Long?,
        vehicleCategory: Vehicle.VehicleCategory?,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<VehicleType>) -> Unit
    ): Request {
        return carSharingScope.createRequestBuilder<List<VehicleType>>().apply {
            action { getVehicleTypes(marketId, vehicleCategory) }
            `catch`(`catch`)
            complete(complete)
        }.build()
    }

    override fun getAvailableVehicleTypes(
        stationId: String,
        startDate: Date,
        endDate: Date,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<AvailableVehicleTypeDetail>) -> Unit
    ): Request {
        return carSharingScope.createRequestBuilder<List<AvailableVehicleTypeDetail>>().apply {
            action {
                getAvailableVehicleTypes(
                    stationId,
                    startDate,
                    endDate,
                    mode
                )
            }
            `catch`(`catch`)
            complete(complete)
        }.build()
    }


    /**
     * Explicit-mode pricing, reaching vehicleRepository.getVehiclePricing through the suspend
     * overload and its !!.
     */
    override fun getVehiclePricing(
        vehicle: Vehicle,
        profileMode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (PricingInfo) -> Unit
    ): Request {
        return carSharingScope.createRequestBuilder<PricingInfo>().apply {
            action { getVehiclePricing(vehicle, profileMode) }
            `catch`(`catch`)
            complete(complete)
        }.build()
    }


    /**
     * The mode-less station variants resolve to the String suspend overloads, which fill in the
     * personal profile.
     */
    override fun getAvailableEndDates(
        stationId: String,
        startTime: Date,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableEndDates(stationId, startTime) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableEndTimes(
        stationId: String,
        startTime: Date,
        endDate: Date,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableEndTimes(stationId, startTime, endDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartDates(
        stationId: String,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableStartDates(stationId) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartTimes(
        stationId: String,
        startDate: Date,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableStartTimes(stationId, startDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * The mode-aware station variants call the suspend overloads that reach
     * scheduledRentalRepository directly.
     */
    override fun getAvailableEndDates(
        stationId: String,
        startTime: Date,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableEndDates(stationId, startTime, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableEndTimes(
        stationId: String,
        startTime: Date,
        endDate: Date,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableEndTimes(stationId, startTime, endDate, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartDates(
        stationId: String,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableStartDates(stationId, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartTimes(
        stationId: String,
        startDate: Date,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder = RequestBuilder<List<Date>>(carSharingScope)
        builder.action { getAvailableStartTimes(stationId, startDate, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }
}
