package com.lordedex.api.impl.networking

import android.app.Application
import android.net.Uri
import android.util.SparseArray
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.impl.cache.condition.VehicleConditionSyncHelper
import com.lordedex.api.impl.networking.repository.FacilitiesRepository
import com.lordedex.api.impl.networking.repository.RentalRepository
import com.lordedex.api.impl.networking.repository.ScheduledRentalRepository
import com.lordedex.api.impl.networking.repository.ServiceRegionRepository
import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.requests.UpdateScheduledRentalRequest
import com.lordedex.api.impl.requests.VehicleConditionReport
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch_
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.filterOnDemandPickupServices
import door.DoorOperation
import java.util.Date
import java.util.LinkedHashSet
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * All the carsharing services and utilities.
 */
internal open class CarsharingImpl(
    private val lordedexImpl: LordedexImpl,
    analyticsHandler: AnalyticsHandler,
    application: Application,
    private val scheduledRentalRepository: ScheduledRentalRepository,
    private val facilitiesRepository: FacilitiesRepository,
    private val serviceRegionRepository: ServiceRegionRepository,
    private val vehicleRepository: VehicleRepository,
    private val rentalRepository: RentalRepository
) : Carsharing {

    /**
     * The LinkedHashSet keeps services in insertion order and drops entries equal to one already
     * present, so the derived lists keep a stable order.
     */
    private val servicesData: MutableSet<Service> = LinkedHashSet()
    /**
     * A plain Job, not a SupervisorJob, so a child failure that escapes its handler cancels this
     * job and every request still running in carSharingScope.
     */
    private val carSharingJob: CompletableJob = Job()
    /**
     * Requests built on this scope start on the main thread unless the called code switches
     * dispatcher, and they share carSharingJob's lifetime.
     */
    private val carSharingScope = CoroutineScope(Dispatchers.Main + carSharingJob)

    override suspend fun getVehicleDocuments(
        rentalId: Long,
        vehicleDocumentType: VehicleDocument.VehicleDocumentType?
    ) = vehicleRepository.getVehicleDocuments(rentalId, vehicleDocumentType)

    override suspend fun getRentalAgreement(rentalId: Long, savePdf: Boolean) =
        rentalRepository.getRentalAgreement(rentalId, savePdf)

    override suspend fun reportVehicleCondition(report: VehicleConditionReport) {
        // The repository receives the report's internal form, not the public report object.
        val vehicleConditionReportInternal = report.vehicleConditionReportInternal
        vehicleRepository.postVehicleConditions(vehicleConditionReportInternal)
    }

    override suspend fun saveDamagePhotos(requestData: SparseArray<Uri>, reportUuid: String?) {
        vehicleRepository.saveDamagePhotos(requestData, reportUuid)
    }

    override suspend fun deleteDamagePhotosByUuid(uuid: String?) {
        vehicleRepository.deleteDamagePhotosByUuid(uuid)
    }

    override suspend fun createVehicleDamageReport(
        vehicle: Vehicle,
        damageLocationToDamageTypes: Map<DamageInfo.Location, DamageInfo.Type>
    ) {
        // Only the vehicle id reaches the repository; each damage location maps to exactly one
        // damage type.
        vehicleRepository.createVehicleDamageReport(vehicle.id, damageLocationToDamageTypes)
    }

    /**
     * The lock step is wrapped as a Request tied to carSharingScope. Failures go to `catch`, and
     * `complete` is handed to the builder as given.
     */
    internal fun endRentalLock(
        vehicle: Vehicle,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilder(carSharingScope)
        // This calls the one-argument endRentalLock, not this three-argument method, so there is
        // no recursion here.
        builder.action {
            endRentalLock(vehicle)
        }
        builder.catch_(`catch`)
        builder.complete { complete() }
        return builder.build()
    }

    override suspend fun getVehicleConditions(conditionId: Long, orgRef: String?) =
        vehicleRepository.fetchVehicleConditionData(conditionId, orgRef)

    override suspend fun lockVehicle(vehicle: Vehicle): Request {
        // This instance is handed to the repository along with the vehicle.
        return vehicleRepository.lockVehicle(this, vehicle, false)
    }

    override suspend fun unlockVehicle(vehicle: Vehicle?, disableChirp: Boolean, allowEmulatedBound: Boolean) =
        vehicleRepository.unlockVehicle(this, vehicle, disableChirp, allowEmulatedBound)

    override suspend fun updateDoorStatus(vehicleId: String?, lockOperation: DoorOperation?) {
        vehicleRepository.updateDoorStatus(vehicleId, lockOperation)
    }

    /**
     * Pricing is always requested for the personal profile mode, whatever profile the caller is
     * using.
     */
    override suspend fun getVehiclePricing(vehicle: Vehicle?) =
        vehicleRepository.getVehiclePricing(vehicle, Customer.ProfileMode.PERSONAL)

    // The requested mode and reason are not forwarded; personal mode is always used.
    override suspend fun createInstantRental(
        vehicle: Vehicle?,
        pricingId: String?,
        mode: Customer.ProfileMode,
        reason: String?
    ): Boolean {
        return rentalRepository.createInstantRental(this, vehicle, pricingId, Customer.ProfileMode.PERSONAL, null)
    }

    override suspend fun createRental(
        vehicle: Vehicle?,
        pricingId: String?,
        mode: Customer.ProfileMode,
        reason: String?
    ): Boolean {
        // As with createInstantRental, the caller's mode and reason are dropped; personal mode and
        // a null reason are always sent.
        return rentalRepository.createRental(this, vehicle, pricingId, Customer.ProfileMode.PERSONAL, null)
    }

    override suspend fun rateRental(rental: Rental?, rating: Int, feedback: String?, ratingIds: List<String>) {
        rentalRepository.rateRental(rental, rating, feedback, ratingIds)
    }

    override suspend fun getRatingReasons() = rentalRepository.getRatingReasons()

    override suspend fun endRental(rental: Rental?): Boolean = rentalRepository.endRental(this, rental)

    override suspend fun getVehicleTypes(category: Vehicle.VehicleCategory?, includeHidden: Boolean?) =
        vehicleRepository.getVehicleTypes(category, includeHidden)

    /**
     * This is recomputed from servicesData on every read, not cached. Callers that read it several
     * times in one flow get a fresh filtered set each time.
     */
    val carsharingServices: Set<Service> get() {
        return getFeatureServices(null, servicesData)
    }

    /**
     * Regions are looked up against the current carsharing services, so an empty services set is
     * passed through as it stands.
     */
    override suspend fun getServiceRegions() =
        serviceRegionRepository.getServiceRegions(lordedexImpl, carsharingServices)

    override suspend fun getFacilities() = facilitiesRepository.getFacilities()

    override suspend fun getFacilitiesQR(qrData: String?, serFacilityID: Long) =
        facilitiesRepository.getFacilitiesQR(qrData, serFacilityID)

    override suspend fun revokeFacilitiesAccess(accessId: String?) {
        facilitiesRepository.revokeFacilitiesAccess(accessId)
    }

    override suspend fun createScheduledRental(scheduledRentalRequest: ScheduledRentalRequest?): ScheduledRental? {
        return scheduledRentalRepository.createScheduledRental(scheduledRentalRequest)
    }

    override suspend fun getScheduledRentalEstimate(request: ScheduledRentalRequest?) =
        scheduledRentalRepository.getScheduledRentalEstimate(request)

    override suspend fun getScheduledRentalExtensionPrice(rentalID: String?, dateNdTime: Date?) =
        scheduledRentalRepository.getScheduledRentalExtensionPrice(rentalID, dateNdTime)

    override suspend fun cancelScheduledRental(scheduledRental: ScheduledRental?) {
        scheduledRentalRepository.cancelScheduledRental(scheduledRental)
    }

    override suspend fun getScheduledRentalCancellationFees(rentalID: Long) =
        scheduledRentalRepository.getCancellationFees(rentalID)

    override suspend fun getStation(facility: String?) = lordedexImpl.getStation(facility)

    override suspend fun getEndStationsList(facilityRegionID: String?, startFacilityRegionId: String?, startDate: String?, startTime: String?, duration: String?, country: String?) =
        scheduledRentalRepository.getEndStationsList(facilityRegionID, startFacilityRegionId, startDate, startTime, duration, country)

    override suspend fun getStations(fromDate: String?, fromTime: String?, region: String?, rentalId: Long?, toDate: Date?, toTime: Date?, profileMode: Customer.ProfileMode?, includePrice: Boolean) =
        scheduledRentalRepository.getStations(fromDate, fromTime, region, rentalId, toDate, toTime, profileMode, includePrice)

    override suspend fun getAvailableAddOns(fromDate: String?, fromTime: String?, toDate: Date, toTime: Date, facilityRegionID: String?) =
        scheduledRentalRepository.getAvailableAddons(fromDate, fromTime, toDate, toTime, facilityRegionID)

    override suspend fun getVehicleTypeTimeLine(fromDate: String?, fromTime: Date?, toDate: Date?, toTime: String?, region: String?, includePrice: Boolean) =
        scheduledRentalRepository.getVehicleTypeTimeLine(fromDate, fromTime, toDate, toTime, region, includePrice)

    override suspend fun getFuelCards(rentalID: Long) = vehicleRepository.getFuelCards(rentalID)

    override suspend fun updateScheduledRental(rentalID: String?, request: UpdateScheduledRentalRequest?) =
        scheduledRentalRepository.updateScheduledRental(rentalID, request)

    // Only the end date is set; the other request fields keep their defaults.
    override suspend fun extendScheduledRental(rentalID: String?, endDate: Date?) =
        scheduledRentalRepository.updateScheduledRental(rentalID, UpdateScheduledRentalRequest(endDate = endDate))

    override suspend fun sendFacilityFeedback(
        category: String?,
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

    override suspend fun getMaxRentalExtensionDetails(vehicleTypeCode: String?) =
        scheduledRentalRepository.getMaxRentalExtensionDetails(vehicleTypeCode)

    override suspend fun getAvailableStartDates(vehicleTypeID: Long) =
        scheduledRentalRepository.getAvailableStartDates(vehicleTypeID)

    override suspend fun getAvailableStartTimes(vehicleTypeID: Long, atDate: Date) =
        scheduledRentalRepository.getAvailableStartTimes(vehicleTypeID, atDate)

    /**
     * Availability is always queried for the personal profile mode, unlike getStations and
     * getScheduledRentalDateTimeDetails, which forward the caller's mode.
     */
    override suspend fun getAvailableVehicleTypes(region: String?, startDate: Date?, endDate: Date?) =
        vehicleRepository.getAvailableVehicleTypes(region, startDate, endDate, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableEndDates(vehicleTypeID: Long, atDate: Date) =
        scheduledRentalRepository.getAvailableEndDates(vehicleTypeID, atDate)

    override suspend fun getAvailableEndTimes(vehicleTypeID: Long, fromDate: Date?, endDate: Date?) =
        scheduledRentalRepository.getAvailableEndTimes(vehicleTypeID, fromDate, endDate)

    override suspend fun getScheduledRentalDateTimeDetails(vehicleTypeID: Long?, fromDate: String?, endDate: String?, profileMode: Customer.ProfileMode) =
        scheduledRentalRepository.getScheduledRentalDateTimeDetails(vehicleTypeID, fromDate, endDate, profileMode)

    override suspend fun getScheduledRentalByRequestID(requestId: Long) =
        scheduledRentalRepository.getScheduledRentalByRequestID(requestId)

    /**
     * The service list is filtered by the requested service type before pricing.
     * getMultiDayPricingPackages and createMultiDayRental use the same filter, so the quote and
     * the created rental see the same eligible services.
     */
    override suspend fun getFinalMultiDayPrice(extensionRequestServiceType: Vehicle.ServiceType, totalEstimatedHours: Double, vehicle: Vehicle) =
        vehicleRepository.fetchFinalMultiDayPrice(
            totalEstimatedHours,
            vehicle,
            filterOnDemandPickupServices(carsharingServices.toList(), extensionRequestServiceType)
        )

    override suspend fun getMultiDayPricingPackages(extensionRequestServiceType: Vehicle.ServiceType, vehicle: Vehicle) =
        vehicleRepository.getMultiDayPricingPackages(
            vehicle,
            filterOnDemandPickupServices(carsharingServices.toList(), extensionRequestServiceType)
        )

    override suspend fun createMultiDayRental(serviceType: Vehicle.ServiceType, vehicle: Vehicle?, rentalHours: Double): ScheduledRental? {
        // The service set is copied to a list once, so the filter below works on one snapshot.
        val list = carsharingServices.toList()
        val eligibleServices: List<Service> = filterOnDemandPickupServices(list, serviceType)
        return rentalRepository.createMultiDayRental(this, vehicle, rentalHours, eligibleServices)
    }

    override suspend fun cancelRental(rental: Rental): Boolean = rentalRepository.cancelRental(this, rental)

    override suspend fun abortEndRental(rentalId: Long) {
        rentalRepository.abortEndRental(rentalId)
    }

    override suspend fun getRental() = rentalRepository.getRental()

    override suspend fun refreshPricing() {
        vehicleRepository.refreshPricing()
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block runs after the
     * fields above exist. It runs on every construction and hands the helper this instance's
     * vehicleRepository.
     */
    init {
        VehicleConditionSyncHelper.initialize(vehicleRepository)
    }
}
