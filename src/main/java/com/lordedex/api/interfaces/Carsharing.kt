package com.lordedex.api.interfaces

import android.app.Application
import android.net.Uri
import android.util.SparseArray
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.networking.CarsharingImpl
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.requests.UpdateScheduledRentalRequest
import com.lordedex.api.impl.requests.VehicleConditionReport
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.CancellationFees
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.FacilityAccess
import com.lordedex.api.impl.responses.FacilityFeedback
import com.lordedex.api.impl.responses.Market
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
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import operations.DoorOperation

/**
 * Carsharing Main Interface
 *
 */
interface Carsharing {

    /**
     * The companion holds one process-wide Carsharing that callers reach as Carsharing.instance.
     * They never build or see CarsharingImpl themselves.
     */
    companion object {

        /**
         * Stays null until create runs, and each later create call overwrites it. Being private,
         * it is written only by create and read only by the instance getter.
         */
        private var internalInstance: Carsharing? = null

        @JvmStatic
        fun getInstance(): Carsharing = instance

        /**
         * Callers get a non-null Carsharing or an exception, never null. So every use after this
         * getter can skip null checks, but it must not run before create has been called.
         */
        @get:JvmName("instance")
        val instance: Carsharing
            get()
            {
                // let reads the field once into the local `it`, so the null check and the return
                // see the same value. A mutable property cannot be smart cast by the compiler, but
                // the local lambda parameter can.
                internalInstance.let {
                    // Null here means create has not run in this process, for example when only
                    // the non-carsharing side was set up.
                    if (it == null)
                    {
                        // This is an unchecked exception and is not caught here, so it reaches
                        // whoever read instance. Code that may run without carsharing has to guard
                        // the access or catch this itself.
                        throw IllegalStateException("Carsharing object does not exist; carsharing used in non-carsharing context")
                    }
                    else {
                        // let is inline, so this return leaves the getter itself, not just the
                        // lambda. Here `it` is smart cast to Carsharing because the branch above
                        // handled null.
                        return it
                    }
                }
            }

        /**
         * Because this is internal, only code in the same module can install the instance. Each
         * call builds a fresh CarsharingImpl and replaces any earlier one. Anything that read
         * instance before a second create keeps its reference to the old object.
         */
        internal fun create(lordedex: LordedexImpl, analyticsHandler: AnalyticsHandler, application: Application) {
            // The field changes only after the CarsharingImpl constructor returns. If the
            // constructor throws, internalInstance keeps its previous value, either null or the
            // earlier instance.
            internalInstance = CarsharingImpl(lordedex, analyticsHandler, application)
        }
    }

    /**
     * Carsharing services available to the user
     */
    val carsharingServices: Set<Service>

    /**
     * True if services have been initialized
     */
    val isInitializedWithServices: Boolean

    /**
     * True if BLE is connected to vehicle
     */
    val isBleConnected: Boolean

    /**
     * True if ending the rental should be enabled
     */
    val shouldEnableEndRental: Boolean

    /**
     * Initialize the sdk with the given services
     *
     * @param [services] Set of services
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun initialize(services: Set<Service>, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Initialize the sdk with the given market
     *
     * @param [market] Market
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun initialize(market: Market, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Fetches the rental if available.
     *
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for rental object
     * @return Request object
     */
    fun getRental(onError: (Error) -> Unit, onSuccess: (Rental) -> Unit): Request

    /**
     * Fetches the rental if available.
     *
     * @return Rental object
     */
    suspend fun getRental(): Rental?

    /**
     * Returns the list of vehicle pricing along with the tax and station pricing
     *
     * @param [vehicle] Vehicle object
     * @param [profileMode] Profile mode
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for pricing info object
     * @return Request object
     */
    fun getVehiclePricing(
        vehicle: Vehicle,
        profileMode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL,
        onError: (Error) -> Unit,
        onSuccess: (PricingInfo) -> Unit
    ): Request

    /**
     * Returns the list of vehicle pricing along with the tax and station pricing
     *
     * @param [vehicle] Vehicle object
     * @param [profileMode] Profile mode
     * @return PricingInfo object
     */
    suspend fun getVehiclePricing(vehicle: Vehicle, profileMode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL): PricingInfo

    /**
     * Returns the list of vehicle pricing along with the tax and station pricing
     *
     * @param [vehicle] Vehicle object
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for pricing info object
     * @return Request object
     */
    fun getVehiclePricing(vehicle: Vehicle, onError: (Error) -> Unit, onSuccess: (PricingInfo) -> Unit): Request

    /**
     * Returns the list of vehicle pricing along with the tax and station pricing
     *
     * @param [vehicle] Vehicle object
     * @return PricingInfo object
     */
    suspend fun getVehiclePricing(vehicle: Vehicle): PricingInfo

    /**
     * Refreshes the vehicle pricing along with the tax and station pricing
     *
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun refreshPricing(onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Refreshes the vehicle pricing along with the tax and station pricing
     */
    suspend fun refreshPricing()

    /**
     * Get station by station id
     *
     * @param [stationId] Station id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for station object
     * @return Request object
     */
    fun getStation(stationId: String, onError: (Error) -> Unit, onSuccess: (Station) -> Unit): Request

    /**
     * Get station by station id
     *
     * @param [stationId] Station id
     * @return Station object
     */
    suspend fun getStation(stationId: String): Station

    /**
     * Returns the list of stations based on geo location provided and station id
     *
     * @param [lat] Geo location latitude
     * @param [lng] Geo location longitude
     * @param [stationId] Station id
     * @param [marketId] Market id
     * @param [startTime] Start time
     * @param [endTime] End time
     * @param [mode] Profile mode
     * @param [includeEmptyVehicleType] Include station if no vehicles
     * @param [onError] Callback listener for error
     * @param [complete] Callback listener for list of stations
     * @return Request object
     */
    fun getStations(
        lat: String?,
        lng: String?,
        stationId: String?,
        marketId: Long?,
        startTime: Date,
        endTime: Date,
        mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL,
        includeEmptyVehicleType: Boolean = false,
        onError: (Error) -> Unit,
        complete: (List<Station>) -> Unit
    ): Request

    /**
     * Returns the list of stations based on geo location provided and station id
     *
     * @param [lat] Geo location latitude
     * @param [lng] Geo location longitude
     * @param [stationId] Station id
     * @param [marketId] Market id
     * @param [startTime] Start time
     * @param [endTime] End time
     * @param [mode] Profile mode
     * @param [includeEmptyVehicleType] Include station if no vehicle
     */
    suspend fun getStations(
        lat: String?,
        lng: String?,
        stationId: String?,
        marketId: Long?,
        startTime: Date,
        endTime: Date,
        mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL,
        includeEmptyVehicleType: Boolean = false
    ): List<Station>

    /**
     * Sends API call to fetch all the vehicle types
     *
     * @param [vehicleCategory] Vehicle category
     * @param [useCache] True if need to use cache
     * @param [onError] Callback listener for error
     * @param [complete] Callback listener for list of vehicle types
     * @return Request object
     */
    fun getVehicleTypes(
        vehicleCategory: Vehicle.VehicleCategory? = null,
        useCache: Boolean? = true,
        onError: (Error) -> Unit,
        complete: (List<VehicleType>) -> Unit
    ): Request

    /**
     * Sends API call to fetch vehicle types based on the market id and vehicle category
     *
     * @param [marketId] Market id
     * @param [vehicleCategory] Vehicle category
     * @param [onError] Callback listener for error
     * @param [complete] Callback listener for list of vehicle types
     * @return Request object
     */
    fun getVehicleTypes(marketId: Long?, vehicleCategory: Vehicle.VehicleCategory? = null, onError: (Error) -> Unit, complete: (List<VehicleType>) -> Unit): Request

    /**
     * Sends API call to fetch all the vehicle types
     *
     * @param [vehicleCategory] Vehicle category
     * @param [useCache] True if need to use cache
     * @return [VehicleType] list
     */
    suspend fun getVehicleTypes(vehicleCategory: Vehicle.VehicleCategory? = null, useCache: Boolean? = true): List<VehicleType>

    /**
     * Sends API call to fetch vehicle types based on the market id and vehicle category
     *
     * @param [marketId] Market id
     * @param [vehicleCategory] Vehicle category
     * @return List of vehicle types
     */
    suspend fun getVehicleTypes(marketId: Long?, vehicleCategory: Vehicle.VehicleCategory? = null): List<VehicleType>

    /**
     * Returns the list of available add-on selected by customer for scheduled rental
     *
     * @param [vehicleTypeId] Vehicle type id
     * @param [serviceId] Service id
     * @param [startTime] Start time
     * @param [endTime] End time
     * @param [stationId] Station id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of add-ons
     * @return Request object
     */
    fun getAvailableAddOns(
        vehicleTypeId: String,
        serviceId: String,
        startTime: Date,
        endTime: Date,
        stationId: String,
        onError: (Error) -> Unit,
        onSuccess: (List<AddOn>) -> Unit
    ): Request

    /**
     * Returns the list of available add-on selected by customer for scheduled rental
     *
     * @param [vehicleTypeId] Vehicle type id
     * @param [serviceId] Service id
     * @param [startTime] Start time
     * @param [endTime] End time
     * @param [stationId] Station id
     * @return List of add-ons
     */
    suspend fun getAvailableAddOns(
        vehicleTypeId: String,
        serviceId: String,
        startTime: Date,
        endTime: Date,
        stationId: String
    ): List<AddOn>

    /**
     * Returns the availability of each vehicle type for specific station between the timelines
     *
     * @param [stationId] Station id
     * @param [startTime] Start time
     * @param [endTime] End time
     * @param [mode] Profile mode
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of available vehicle type details
     * @return Request object
     */
    fun getAvailableVehicleTypes(
        stationId: String,
        startTime: Date,
        endTime: Date,
        mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL,
        onError: (Error) -> Unit,
        onSuccess: (List<AvailableVehicleTypeDetail>) -> Unit
    ): Request

    /**
     * Returns the availability of each vehicle type for specific station between the timelines
     *
     * @param [stationId] Station id
     * @param [startTime] Start time
     * @param [endTime] End time
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of available vehicle type details
     * @return Request object
     */
    fun getAvailableVehicleTypes(
        stationId: String,
        startTime: Date,
        endTime: Date,
        onError: (Error) -> Unit,
        onSuccess: (List<AvailableVehicleTypeDetail>) -> Unit
    ): Request

    /**
     * Returns the availability of each vehicle type for specific station between the timelines
     *
     * @param [stationId] Station id
     * @param [startDate] Start date
     * @param [endDate] End date
     * @param [mode] Profile mode
     * @return List of details of the available vehicle type
     */
    suspend fun getAvailableVehicleTypes(
        stationId: String,
        startDate: Date,
        endDate: Date,
        mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL
    ): List<AvailableVehicleTypeDetail>

    /**
     * Returns the availability of each vehicle type for specific station between the timelines
     *
     * @param [stationId] Station id
     * @param [startDate] Start date
     * @param [endDate] End date
     * @return List of details of the available vehicle type
     */
    suspend fun getAvailableVehicleTypes(stationId: String, startDate: Date, endDate: Date): List<AvailableVehicleTypeDetail>

    /**
     * Returns the available start dates for the service id
     *
     * @param [serviceId] Service id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of dates
     * @return Request object
     */
    fun getAvailableStartDates(serviceId: Long, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available start dates for the station id
     *
     * @param [stationId] Station id
     * @param [mode] Profile mode
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of dates
     * @return Request object
     */
    fun getAvailableStartDates(stationId: String, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available start dates for the station id
     *
     * @param [stationId] Station id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of dates
     * @return Request object
     */
    fun getAvailableStartDates(stationId: String, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available start dates for the service id
     *
     * @param [serviceId] Service id
     * @return List of dates
     */
    suspend fun getAvailableStartDates(serviceId: Long): List<Date>

    /**
     * Returns the available start dates for the station id
     *
     * @param [stationId] Station id
     * @param [mode] Profile mode
     * @return List of dates
     */
    suspend fun getAvailableStartDates(stationId: String, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL): List<Date>

    /**
     * Returns the available start dates for the station id
     *
     * @param [stationId] Station id
     * @return List of dates
     */
    suspend fun getAvailableStartDates(stationId: String): List<Date>


    /**
     * Returns the available end dates for the service id
     *
     * @param [startTime] Start time
     * @param [serviceId] Service id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of dates
     * @return Request object
     */
    fun getAvailableEndDates(serviceId: Long, startTime: Date, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available end dates for the station id
     *
     * @param [stationId] Station id
     * @param [startTime] Start time
     * @param [mode] Profile mode
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of dates
     * @return Request object
     */
    fun getAvailableEndDates(stationId: String, startTime: Date, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available end dates for the station id
     *
     * @param [stationId] Station id
     * @param [startTime] Start time
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of dates
     * @return Request object
     */
    fun getAvailableEndDates(stationId: String, startTime: Date, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available end dates for the service id
     *
     * @param [startTime] Start time
     * @param [serviceId] Service id
     * @return List of dates
     */
    suspend fun getAvailableEndDates(serviceId: Long, startTime: Date): List<Date>

    /**
     * Returns the available end dates for the station id
     *
     * @param [stationId] Station id
     * @param [startTime] Start time
     * @return List of dates
     */
    suspend fun getAvailableEndDates(stationId: String, startTime: Date): List<Date>

    /**
     * Returns the available end dates for the station id
     *
     * @param [stationId] Station id
     * @param [startTime] Start time
     * @param [mode] Profile mode
     * @return List of dates
     */
    suspend fun getAvailableEndDates(stationId: String, startTime: Date, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL): List<Date>

    /**
     * Returns the available start times for the service id
     *
     * @param [startDate] Start date
     * @param [serviceId] Service id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of start times
     * @return Request object
     */
    fun getAvailableStartTimes(serviceId: Long, startDate: Date, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available start times for the station id
     *
     * @param [startDate] Start date
     * @param [stationId] Station id
     * @param [mode] Profile mode
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of start times
     * @return Request object
     */
    fun getAvailableStartTimes(stationId: String, startDate: Date, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available start times for the station id
     *
     * @param [startDate] Start date
     * @param [stationId] Station id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of start times
     * @return Request object
     */
    fun getAvailableStartTimes(stationId: String, startDate: Date, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available start times for the service id
     *
     * @param [serviceId] Service id
     * @param [startDate] Start date
     * @return List of start times
     */
    suspend fun getAvailableStartTimes(serviceId: Long, startDate: Date): List<Date>

    /**
     * Returns the available start times for the station id
     *
     * @param [stationId] Station id
     * @param [startDate] Start Date
     * @param [mode] Profile mode
     * @return List of start times
     */
    suspend fun getAvailableStartTimes(stationId: String, startDate: Date, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL): List<Date>

    /**
     * Returns the available start times for the station id
     *
     * @param [stationId] Station id
     * @param [startDate] Start Date
     * @return List of start times
     */
    suspend fun getAvailableStartTimes(stationId: String, startDate: Date): List<Date>

    /**
     * Returns the available end times for the service id
     *
     * @param [serviceId] Service id
     * @param [startDate] Start date
     * @param [endDate] End date
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of end times
     * @return Request object
     */
    fun getAvailableEndTimes(serviceId: Long, startDate: Date, endDate: Date, onError: (Error) -> Unit, onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available end times for the station id
     *
     * @param [startTime] Start time
     * @param [endTime] End date
     * @param [stationId] Station id
     * @param [mode] Profile mode
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of end times
     * @return Request object
     */
    fun getAvailableEndTimes(stationId: String,
                             startTime: Date,
                             endTime: Date,
                             mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL,
                             onError: (Error) -> Unit,
                             onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available end times for the station id
     *
     * @param [startTime] Start time
     * @param [endTime] End date
     * @param [stationId] Station id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of end times
     * @return Request object
     */
    fun getAvailableEndTimes(stationId: String,
                             startTime: Date,
                             endTime: Date,
                             onError: (Error) -> Unit,
                             onSuccess: (List<Date>) -> Unit): Request

    /**
     * Returns the available end times for the service id
     *
     * @param [startTime] Start time
     * @param [endDate] End date
     * @param [serviceId] Service id
     * @return List of end times
     */
    suspend fun getAvailableEndTimes(serviceId: Long, startTime: Date, endDate: Date): List<Date>

    /**
     * Returns the available end times for the station id
     *
     * @param [startTime] Start time
     * @param [endDate] End date
     * @param [stationId] Station id
     * @param [mode] Profile mode
     * @return List of end times
     */
    suspend fun getAvailableEndTimes(stationId: String, startTime: Date, endDate: Date, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL): List<Date>

    /**
     * Returns the available end times for the station id
     *
     * @param [startTime] Start time
     * @param [endDate] End date
     * @param [stationId] Station id
     * @return List of end times
     */
    suspend fun getAvailableEndTimes(stationId: String, startTime: Date, endDate: Date): List<Date>

    /**
     * Sends API call to fetch the status of the scheduled rental
     *
     * @param [requestId] Scheduled rental request id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for scheduled rental object
     * @return Request object
     */
    fun getScheduledRentalByRequestID(requestId: Long, onError: (Error) -> Unit, onSuccess: (ScheduledRental) -> Unit): Request

    /**
     * Sends API call to fetch the status of the scheduled rental
     *
     * @param [requestId] Scheduled rental request id
     * @return ScheduledRental object
     */
    suspend fun getScheduledRentalByRequestID(requestId: Long): ScheduledRental

    /**
     * Sends API call to fetch the details of the scheduled rental
     *
     * @param [tripActivity] Trip activity
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for scheduled rental object
     * @return Request object
     */
    fun getScheduledRental(tripActivity: TripActivity, onError: (Error) -> Unit, onSuccess: (ScheduledRental) -> Unit): Request

    /**
     * Sends API call to fetch the scheduled rental estimate
     *
     * @param [scheduledRentalRequest] Scheduled rental request object
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for price object
     * @return Request object
     */
    fun getScheduledRentalEstimate(scheduledRentalRequest: ScheduledRentalRequest, onError: (Error) -> Unit, onSuccess: (Price) -> Unit): Request

    /**
     * Sends API call to fetch the scheduled rental estimate
     *
     * @param [scheduledRentalRequest] Scheduled rental request object
     * @return Price object
     */
    suspend fun getScheduledRentalEstimate(scheduledRentalRequest: ScheduledRentalRequest): Price

    /**
     * Returns the scheduled rental extension extended price detail
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @param [endTime] End time
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for pricing details
     * @return Request object
     */
    fun getScheduledRentalExtensionPrice(scheduledRentalId: String, endTime: Date, onError: (Error) -> Unit, onSuccess: (ScheduledRentalPricingDetails) -> Unit): Request

    /**
     * Returns the scheduled rental extension extended price detail
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @param [endTime] End time
     * @return ScheduledRentalPricingDetails object
     */
    suspend fun getScheduledRentalExtensionPrice(scheduledRentalId: String, endTime: Date): ScheduledRentalPricingDetails

    /**
     * Creates a rental for the selected vehicle and pricing plan.
     *
     * @param [scheduledRentalRequest] Scheduled rental request object
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for scheduled rental object
     * @return Request object
     */
    fun createScheduledRental(scheduledRentalRequest: ScheduledRentalRequest, onError: (Error) -> Unit, onSuccess: (ScheduledRental) -> Unit): Request

    /**
     * Creates a rental for the selected vehicle and pricing plan.
     *
     * @param [scheduledRentalRequest] Scheduled rental request object
     * @return ScheduledRental object
     */
    suspend fun createScheduledRental(scheduledRentalRequest: ScheduledRentalRequest): ScheduledRental

    /**
     * Returns the scheduled rental cancellation fees
     *
     * @param [rentalId] Rental id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for cancellation fees object
     * @return Request object
     */
    fun getScheduledRentalCancellationFees(rentalId: Long, onError: (Error) -> Unit, onSuccess: (CancellationFees) -> Unit): Request

    /**
     * Returns the scheduled rental cancellation fees
     *
     * @param [rentalId] Rental id
     * @return CancellationFees object
     */
    suspend fun getScheduledRentalCancellationFees(rentalId: Long): CancellationFees

    /**
     * Returns the scheduled rental details
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @param [endTime] End time
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for scheduled rental object
     * @return Request object
     */
    fun extendScheduledRental(scheduledRentalId: String, endTime: Date, onError: (Error) -> Unit, onSuccess: (ScheduledRental) -> Unit): Request

    /**
     * Returns the scheduled rental details
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @param [endTime] End time
     * @return ScheduledRental object
     */
    suspend fun extendScheduledRental(scheduledRentalId: String, endTime: Date): ScheduledRental

    /**
     * Returns the max extension time for the scheduled rental
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for max rental extension details object
     * @return Request object
     */
    fun getMaxRentalExtensionDetails(scheduledRentalId: String, onError: (Error) -> Unit, onSuccess: (MaxRentalExtensionDetails) -> Unit): Request

    /**
     * Returns the max extension time for the scheduled rental
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @return MaxRentalExtensionDetails object
     */
    suspend fun getMaxRentalExtensionDetails(scheduledRentalId: String): MaxRentalExtensionDetails

    /**
     * Returns the facility status and the QR code to access the facilities
     *
     * @param [vin] Vehicle VIN number
     * @param [rentalId] Rental id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for facility access object
     * @return Request object
     */
    fun getFacilitiesQR(vin: String, rentalId: Long, onError: (Error) -> Unit, onSuccess: (FacilityAccess) -> Unit): Request

    /**
     * Returns the facility status and the QR code to access the facilities
     *
     * @param [vin] Vehicle VIN number
     * @param [rentalId] Rental id
     * @return FacilityAccess object
     */
    suspend fun getFacilitiesQR(vin: String, rentalId: Long): FacilityAccess

    /**
     * Updates the facility access status of the rental trip to revoked
     *
     * @param [vin] Vehicle VIN number
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun revokeFacilitiesAccess(vin: String, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Updates the facility access status of the rental trip to revoked
     *
     * @param [vin] Vehicle VIN number
     */
    suspend fun revokeFacilitiesAccess(vin: String)

    /**
     * Returns the date time details for scheduled rentals
     *
     * @param [marketId] Market id
     * @param [stationId] Station id
     * @param [preferredTimezone] Preferred timezone
     * @param [mode] Profile mode
     * @param [onError] Callback listener for error
     * @param [complete] Callback listener for scheduled rental date time details object
     * @return Request object
     */
    fun getScheduledRentalDateTimeDetails(marketId: Long?,
                                          stationId: String,
                                          preferredTimezone: String,
                                          mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL,
                                          onError: (Error) -> Unit,
                                          complete: (ScheduledRentalDateTimeDetails) -> Unit): Request

    /**
     * Returns the date time details for scheduled rentals
     *
     * @param [marketId] Market id
     * @param [stationId] Station id
     * @param [preferredTimezone] Preferred timezone
     * @param [mode] Profile mode
     * @return ScheduledRentalDateTimeDetails object
     */
    suspend fun getScheduledRentalDateTimeDetails(marketId: Long?, stationId: String, preferredTimezone: String, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL): ScheduledRentalDateTimeDetails

    /**
     * Returns list of end stations for the selected vehicle type
     *
     * @param [scope] Coroutine scope the request runs in
     * @param [stationId] Station id
     * @param [rentalMode] Rental mode
     * @param [startDate] Start date
     * @param [endDate] End date
     * @param [serviceId] Service id
     * @param [vehicleTypeId] Vehicle type id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of stations
     * @return Request object
     */
    fun getEndStationsList(scope: CoroutineScope,
                           stationId: String,
                           rentalMode: String,
                           startDate: String,
                           endDate: String,
                           serviceId: String,
                           vehicleTypeId: String,
                           onError: (Error) -> Unit,
                           onSuccess: (List<Station>) -> Unit): Request

    /**
     * Returns list of end stations for the selected vehicle type
     *
     * @param [stationId] Station id
     * @param [rentalMode] Rental mode
     * @param [startDate] Start date
     * @param [endDate] End date
     * @param [serviceId] Service id
     * @param [vehicleTypeId] Vehicle type id
     * @return List of stations
     */
    suspend fun getEndStationsList(stationId: String,
                                   rentalMode: String,
                                   startDate: String,
                                   endDate: String,
                                   serviceId: String,
                                   vehicleTypeId: String): List<Station>

    /**
     * Sends API call to fetch the time line of the vehicle type
     *
     * @param [stationId] Station id
     * @param [startDateTime] Start date time
     * @param [endDateTime] End date time
     * @param [vehicleTypeId] Vehicle type id
     * @param [serviceId] Service id
     * @param [optimized] True if we need to fetch detailed information
     * @param [onError] Callback listener for error
     * @param [complete] Callback listener for vehicle type time line object
     * @return Request object
     */
    fun getVehicleTypeTimeLine(stationId: String,
                               startDateTime: Date,
                               endDateTime: Date,
                               vehicleTypeId: String,
                               serviceId: String,
                               optimized: Boolean,
                               onError: (Error) -> Unit,
                               complete: (VehicleTypeTimeLine) -> Unit): Request

    /**
     * Sends API call to fetch the time line of the vehicle type
     *
     * @param [vehicleTypeId] Vehicle type id
     * @param [startDateTime] Start date time
     * @return VehicleTypeTimeLine object
     */
    suspend fun getVehicleTypeTimeLine(stationId: String,
                                       startDateTime: Date,
                                       endDateTime: Date,
                                       vehicleTypeId: String,
                                       serviceId: String,
                                       optimized: Boolean): VehicleTypeTimeLine

    /**
     * Sends API request to fetch rating reasons
     * @param onError callback when error occurs during the API
     * @param onSuccess Callback when the API executes successfully
     */
    fun getRatingReasons(onError: (Error) -> Unit, onSuccess: (List<RatingReason>) -> Unit): Request

    /**
     * Sends API request to fetch rating reasons
     * @return Nullable list of rating reasons
     */
    suspend fun getRatingReasons(): List<RatingReason>?

    /**
     * API call to update the details of the scheduled rental
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @param [updateScheduledRentalRequest] Update scheduled rental request
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for updated scheduled rental object
     * @return Request object
     */
    fun updateScheduledRental(scheduledRentalId: String,
                              updateScheduledRentalRequest: UpdateScheduledRentalRequest,
                              onError: (Error) -> Unit,
                              onSuccess: (ScheduledRental) -> Unit): Request

    /**
     * API call to update the details of the scheduled rental
     *
     * @param [scheduledRentalId] Scheduled rental id
     * @param [updateScheduledRentalRequest] Update scheduled rental request
     * @return ScheduledRental object
     */
    suspend fun updateScheduledRental(scheduledRentalId: String, updateScheduledRentalRequest: UpdateScheduledRentalRequest): ScheduledRental

    /**
     * Sends a feedback comment regarding the location of the vehicle
     *
     * @param [vehicleId] Vehicle id
     * @param [locationFeedback] Location Feedback
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun sendLocationFeedback(vehicleId: Long, locationFeedback: String, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Sends a feedback comment regarding the location of the vehicle
     *
     * @param [vehicleId] Vehicle id
     * @param [locationFeedback] Location Feedback
     */
    suspend fun sendLocationFeedback(vehicleId: Long, locationFeedback: String)


    /**
     * Gets the final price of multi day rental for customer to confirm this price
     *
     * @param [serviceType] The service type of the user
     * @param [rentalHours] Rental hours
     * @param [vehicle] The vehicle for which final rate is to be fetched
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for available vehicle type details object
     * @return Request object
     */
    fun getFinalMultiDayPrice(
        serviceType: Vehicle.ServiceType = Vehicle.ServiceType.PERSONAL,
        rentalHours: Double,
        vehicle: Vehicle,
        onError: (Error) -> Unit,
        onSuccess: (AvailableVehicleTypeDetail) -> Unit
    ):Request

    /**
     * Gets the final price of multi day rental for customer to confirm this price
     *
     * @param [serviceType] The service type of the user
     * @param [rentalHours] Rental hours
     * @param [vehicle] The vehicle for which final rate is to be fetched
     * @return The pricing breakdown as AvailableVehicleTypeDetail
     */
    suspend fun getFinalMultiDayPrice(
        serviceType: Vehicle.ServiceType = Vehicle.ServiceType.PERSONAL,
        rentalHours: Double,
        vehicle: Vehicle
    ): AvailableVehicleTypeDetail?

    /**
     * Gets multi day package pricing details
     *
     * @param [serviceType] The service type of the user
     * @param [vehicle] The vehicle for which final rate is to be fetched
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of multi day pricing packages
     * @return Request object
     */
    fun getMultiDayPricingPackages(
        serviceType: Vehicle.ServiceType = Vehicle.ServiceType.PERSONAL,
        vehicle: Vehicle,
        onError: (Error) -> Unit,
        onSuccess: (List<MultiDayPricingPackage>) -> Unit
    ):Request

    /**
     * Gets multi day package pricing details
     *
     * @param [serviceType] The service type of the user
     * @param [vehicle] The vehicle for which final rate is to be fetched
     * @return The list of multi day pricing packages
     */
    suspend fun getMultiDayPricingPackages(
        serviceType: Vehicle.ServiceType = Vehicle.ServiceType.PERSONAL,
        vehicle: Vehicle
    ): List<MultiDayPricingPackage>?

    /**
     * Creates a rental for the selected vehicle and pricing plan
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun createRental(vehicle: Vehicle, pricingId: String, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Creates a rental for the selected vehicle and pricing plan
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan
     * @return Boolean true if success, false otherwise
     */
    suspend fun createRental(vehicle: Vehicle, pricingId: String): Boolean

    /**
     * Creates a rental for the selected vehicle and pricing plan
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan
     * @param [profileMode] The mode of the customer while making instant rentals
     * @param  [reason] Business rental reason
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun createRental(vehicle: Vehicle, pricingId: String, profileMode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL, reason: String? = null, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Creates a rental for the selected vehicle and pricing plan
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan
     * @param [mode] The mode of the customer while making instant rentals
     * @param  [reason] Business rental reason
     * @return Boolean true if success, false otherwise
     */
    suspend fun createRental(vehicle: Vehicle, pricingId: String, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL, reason: String? = null): Boolean

    /**
     * Creates the multiDay rental for the searched time with rates verification
     *
     *
     * @param [serviceType] The service type of the user
     * @param [rentalHours] Rental hours
     * @param [vehicle] The vehicle for which final rate is to be fetched
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for scheduled rental object
     * @return Request object
     */
    fun createMultiDayRental(
        serviceType: Vehicle.ServiceType = Vehicle.ServiceType.PERSONAL,
        vehicle: Vehicle,
        rentalHours: Double,
        onError: (Error) -> Unit,
        onSuccess: (ScheduledRental) -> Unit
    ):Request

    /**
     * Creates the multiDay rental for the searched time with rates verification
     *
     * @param [serviceType] The service type of the user
     * @param [rentalHours] Rental hours
     * @param [vehicle] The vehicle for which final rate is to be fetched
     * @return Scheduled rental object
     */
    suspend fun createMultiDayRental(
        serviceType: Vehicle.ServiceType = Vehicle.ServiceType.PERSONAL,
        vehicle: Vehicle,
        rentalHours: Double
    ): ScheduledRental?

    /**
     * Create an instant rental with rates verification
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan returned via the API
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun createInstantRental(vehicle: Vehicle, pricingId: String, onError: (Error) -> Unit, onComplete: () -> Unit):Request

    /**
     * Create an instant rental with rates verification
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan returned via the API
     * @return Boolean true if success, false otherwise
     */
    suspend fun createInstantRental(vehicle: Vehicle, pricingId: String): Boolean

    /**
     * Create an instant rental with rates verification
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan returned via the API
     * @param [profileMode] The mode of the customer while making instant rentals
     * @param  [reason] Business rental reason
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun createInstantRental(vehicle: Vehicle, pricingId: String, profileMode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL, reason: String? = null,onError: (Error) -> Unit, onComplete: () -> Unit):Request

    /**
     * Create an instant rental with rates verification
     *
     * @param [vehicle] The rental vehicle
     * @param [pricingId] The ID of the rental pricing plan returned via the API
     * @param [mode] The mode of the customer while making instant rentals
     * @param  [reason] Business rental reason
     * @return Boolean true if success, false otherwise
     */
    suspend fun createInstantRental(vehicle: Vehicle, pricingId: String, mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL, reason: String? = null): Boolean

    /**
     * Unlock the vehicle
     *
     * @param [vehicle] Vehicle object
     * @param [isInstantRental] Boolean value to specify if the rental using for which the vehicle is unlocking is instant rental
     * @param [isFirstUnlock] True if unlock is 1st unlock of the rental
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun unlockVehicle(vehicle: Vehicle, isInstantRental: Boolean, isFirstUnlock: Boolean = false, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Unlock the vehicle
     *
     * @param [vehicle] Vehicle object
     * @param [isInstantRental] Boolean value to specify if the rental using for which the vehicle is unlocking is instant rental
     * @param [isFirstUnlock] True if unlock is 1st unlock of the rental
     * @return Boolean true if success, false otherwise
     */
    suspend fun unlockVehicle(
        vehicle: Vehicle,
        isInstantRental: Boolean,
        isFirstUnlock: Boolean
    ): Boolean

    /**
     * Lock the vehicle
     *
     * @param [vehicle] Vehicle object
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun lockVehicle(vehicle: Vehicle, onError: (Error) -> Unit, onComplete: () -> Unit):Request

    /**
     * Lock the vehicle
     *
     * @param [vehicle] Vehicle object
     * @return Boolean true if success, false otherwise
     */
    suspend fun lockVehicle(vehicle: Vehicle): Boolean

    /**
     * Ends the rental of the vehicle which is currently on rent
     *
     * @param [rental] Rental object
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun endRental(rental: Rental, onError: (Error) -> Unit, onComplete: () -> Unit):Request

    /**
     * Ends the rental of the vehicle which is currently on rent
     *
     * @param [rental] Rental object
     * @return Boolean true if success, false otherwise
     */
    suspend fun endRental(rental: Rental): Boolean

    /**
     * Aborts the rental of the vehicle which is currently on rent
     *
     * @param [scope] Coroutine scope the request runs in
     * @param [rentalId] The ID of the rental
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     */
    fun abortEndRental(scope: CoroutineScope,rentalId: Long, onError: (Error) -> Unit, onComplete: () -> Unit)

    /**
     * Aborts the rental of the vehicle which is currently on rent
     *
     * @param [rentalId] The ID of the rental
     */
    suspend fun abortEndRental(rentalId: Long)

    /**
     * Cancels the rental of the vehicle which is currently on rent
     *
     * @param [rental] Rental object
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun cancelRental(rental: Rental, onError: (Error) -> Unit, onComplete: () -> Unit):Request

    /**
     * Cancels the rental of the vehicle which is currently on rent
     *
     * @param [rental] Rental object
     * @return Boolean true if success, false otherwise
     */
    suspend fun cancelRental(rental: Rental): Boolean

   /**
     * Cancels the scheduled rental with confirmation token
     *
     * @param [scheduledRental] Object of scheduled rental
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun cancelScheduledRental(scheduledRental: ScheduledRental, onError: (Error) -> Unit, onComplete: () -> Unit): Request

    /**
     * Cancels the scheduled rental with confirmation token
     *
     * @param [scheduledRental] Object of scheduled rental
     */
    suspend fun cancelScheduledRental(scheduledRental: ScheduledRental)

    /**
     * @param [rentalId] Rental id
     * @param [regenerateReport] True to regenerate the rental agreement report.
     * @param [onError] Error response
     * @param [onSuccess] RentalAgreement object
     */
    fun getRentalAgreement(
        rentalId: Long,
        regenerateReport: Boolean,
        onError: (Error) -> Unit,
        onSuccess: (RentalAgreement) -> Unit
    ):Request

    /**
     * @param [rentalId] Rental id
     * @param [regenerateReport] True to regenerate the rental agreement report.
     * @return RentalAgreement object
     */
    suspend fun getRentalAgreement(
        rentalId: Long,
        regenerateReport: Boolean
    ): RentalAgreement?

    /**
     * Retrieve all association service regions
     *
     * @param [rental] Rental object
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for the list of service regions object
     * @return Request object
     */
    fun getServiceRegions(rental: Rental, onError: (Error) -> Unit, onSuccess: (List<ServiceRegion>) -> Unit):Request

    /**
     * Retrieve all association service regions
     *
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for the list of service regions object
     * @return Request object
     */
    fun getServiceRegions(onError: (Error) -> Unit, onSuccess: (List<ServiceRegion>) -> Unit):Request

    /**
     * Retrieve all association service regions
     *
     * @param [rental] Rental object
     * @return List of ServiceRegion objects
     */
    suspend fun getServiceRegions(rental: Rental): List<ServiceRegion>?


    /**
     * Retrieve all association service regions
     *
     * @return List of ServiceRegion objects
     */
    suspend fun getServiceRegions(): List<ServiceRegion>?

    /**
     * Retrieves a list of vehicles for the customer
     *
     * @param [onError] Callback listener for error
     * @param [onVehicles] Callback listener for the list of all vehicles object
     * @param [onVehicleAdded] Callback listener for the newly added vehicles object
     * @param [onVehicleChanged] Callback listener for the updated vehicle object
     * @param [onVehicleRemoved] Callback listener for the removed vehicle object
     * @param [onVehicleUpdated] Callback listener for the updated vehicle object from the API call (caches of vehicles needs to be updated for this vehicle object)
     * @param [intervalSeconds] API call interval in seconds
     * @return Observable object
     */
    fun observeVehicles(onError: (Error) -> Unit,
                        onVehicles: (List<Vehicle>) -> Unit,
                        onVehicleAdded: (Vehicle?) -> Unit,
                        onVehicleChanged: (Vehicle?) -> Unit,
                        onVehicleRemoved: (Vehicle?) -> Unit,
                        onVehicleUpdated: (Vehicle?) -> Unit,
                        intervalSeconds: Double = 1.0
    ):Observable

    /**
     * Retrieves a list of vehicles for the customer
     *
     * @param [onError] Callback listener for error
     * @param [onVehicles] Callback listener for the list of all vehicles object
     * @param [onVehicleAdded] Callback listener for the newly added vehicles object
     * @param [onVehicleChanged] Callback listener for the updated vehicle object
     * @param [onVehicleRemoved] Callback listener for the removed vehicle object
     * @param [onVehicleUpdated] Callback listener for the updated vehicle object from the API call (caches of vehicles needs to be updated for this vehicle object)
     * @param [intervalSeconds] API call interval in seconds
     * @param [serviceType] The service type of the user
     * @return Observable object
     */
    fun observeVehicles(onError: (Error) -> Unit,
                        onVehicles: (List<Vehicle>) -> Unit,
                        onVehicleAdded: (Vehicle?) -> Unit,
                        onVehicleChanged: (Vehicle?) -> Unit,
                        onVehicleRemoved: (Vehicle?) -> Unit,
                        onVehicleUpdated: (Vehicle?) -> Unit,
                        intervalSeconds: Double = 1.0,
                        serviceType: Vehicle.ServiceType = Vehicle.ServiceType.PERSONAL
    ):Observable

    /**
     * Rate the rental
     *
     * @param [rental] Rental object
     * @param [score] Rating score
     * @param [comment] Comment if any
     * @param [ratingReasons] Rating reason list
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for request completed
     * @return Request object
     */
   fun rateRental(rental: Rental, score: Int, comment: String, ratingReasons: List<RatingReason>,onError: (Error) -> Unit, onSuccess: (Unit) -> Unit):Request

   /**
     * Rate the rental
     *
     * @param [rental] Rental object
     * @param [score] Rating score
     * @param [comment] Comment if any
     * @param [ratingReasons] Rating reason list
     */
    suspend fun rateRental(rental: Rental, score: Int, comment: String, ratingReasons: List<RatingReason>)

    /**
     * Returns the types of available locations
     *
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of available locations
     * @return Request object
     */
    fun getFacilities(onError: (Error) -> Unit, onSuccess: (List<Facility>) -> Unit):Request

    /**
     * Returns the types of available locations
     *
     * @return List of available locations
     */
    suspend fun getFacilities(): List<Facility>?

    /**
     * Get location feedback string from the feedback type
     *
     * @param [locationFeedback] Location Feedback
     * @return Location Feedback string
     */
    fun getLocationFeedbackString(locationFeedback: String): String

    /**
     * Sends a feedback comment regarding the given location
     *
     * @param [comment] Feedback comment
     * @param [rating] Rating value
     * @param [rentalId] Rental id
     * @param [customerId] Customer id
     * @param [facilityId] Location id
     * @param [onError] Callback listener for error
     * @param [complete] Callback listener for facility feedback object
     * @return Request object
     */
    fun sendFacilityFeedback(comment: String,
                             rating: Boolean,
                             rentalId: Long?,
                             customerId: Long,
                             facilityId: Long,
                             onError: (Error) -> Unit,
                             complete: (FacilityFeedback) -> Unit)
            : Request

    /**
     * Sends a feedback comment regarding the given location
     *
     * @param [comment] Feedback comment
     * @param [rating] Rating value
     * @param [rentalId] Rental id
     * @param [customerId] Customer id
     * @param [facilityId] Location id
     * @return FacilityFeedback object
     */
    suspend fun sendFacilityFeedback(comment: String,
                                     rating: Boolean,
                                     rentalId: Long?,
                                     customerId: Long,
                                     facilityId: Long)
            : FacilityFeedback?

    /**
     * Creates a damage report for the vehicle
     *
     * @param [vehicle] Vehicle object
     * @param [damageLocationToDamageTypes] Damage location to damage types
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun createVehicleDamageReport(vehicle: Vehicle, damageLocationToDamageTypes: Map<DamageInfo.Location, DamageInfo.Type>, onError: (Error) -> Unit, onComplete: () -> Unit):Request

    /**
     * Creates a damage report for the vehicle
     *
     * @param [vehicle] Vehicle object
     * @param [damageLocationToDamageTypes] Damage location to damage types
     */
    suspend fun createVehicleDamageReport(vehicle: Vehicle, damageLocationToDamageTypes: Map<DamageInfo.Location, DamageInfo.Type>)

    /**
     * Sends the image url to server
     *
     * @param [damagePhotoArray] Damage photo as an array
     * @param [uuid] UUID used for reservation or rental
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for operation completed
     */
    fun saveDamagePhotos(damagePhotoArray: SparseArray<Uri>,
                         uuid: String,
                         onError: (Error) -> Unit,
                         onSuccess: (Boolean) -> Unit)

    /**
     * Sends the image url to server
     *
     * @param [vehicleConditionImages] Damage photo as an array
     * @param [uuid] UUID used for reservation or rental
     */

    suspend fun saveDamagePhotos(vehicleConditionImages: SparseArray<Uri>, uuid: String)

    /**
     * Delete damage photos by UUID
     *
     * @param [uuid] UUID used for reservation or rental
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for operation completed
     */
    fun deleteDamagePhotosByUuid(uuid: String, onError: (Error) -> Unit, onSuccess: (Boolean) -> Unit)

    /**
     * Delete damage photos by UUID
     *
     * @param [uuid] UUID used for reservation or rental
     */
    suspend fun deleteDamagePhotosByUuid(uuid: String)

    /**
     * Returns the available fuel cards associated with specific vehicle
     *
     * @param [vehicleId] Vehicle id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for list of fuel cards
     * @return Request object
     */
    fun getFuelCards(vehicleId: Long, onError: (Error) -> Unit, onSuccess: (List<FuelCard>) -> Unit):Request

    /**
     * Returns the available fuel cards associated with specific vehicle
     *
     * @param [vehicleId] Vehicle id
     * @return Available fuel cards with the vehicle
     */
    suspend fun getFuelCards(vehicleId: Long): List<FuelCard>?

    /**
     * Get the station reservation access code
     *
     * @param [stationId] Station id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for station reservation access code
     * @return Request object
     */
    fun getStationAccessCode(stationId: String, onError: (Error) -> Unit, onSuccess: (String) -> Unit):Request


    /**
     * Observes changes of the BLE connection
     *
     * @param [onChange] Async callback listener when BLE connection is changed
     */
    fun observeBleConnection(onChange: (Boolean) -> Unit)

    /**
     * Processes the command for the car door
     *
     * @param [vehicleId] Vehicle id
     * @param [operation] Operation type
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun updateDoorStatus(vehicleId: String, operation: DoorOperation, onError: (Error) -> Unit, onComplete: () -> Unit):Request


    /**
     * Processes the command for the car door
     *
     * @param [vehicleId] Vehicle id
     * @param [operation] Operation type
     */
    suspend fun updateDoorStatus(vehicleId: String, operation: DoorOperation)

    /**
     * Returns the vehicle conditions
     *
     * @param [locale] Locale
     * @param [vehicleId] Vehicle id
     * @param [onError] Callback listener for error
     * @param [onSuccess] Callback listener for vehicle condition details
     * @return Request object
     */
    fun getVehicleConditions(vehicleId: Long, locale: String, onError: (Error) -> Unit, onSuccess: (VehicleConditionDetails) -> Unit):Request

    /**
     * Returns the vehicle conditions
     *
     * @param [locale] Locale
     * @param [vehicleId] Vehicle id
     * @return VehicleConditionDetails object containing the available vehicle conditions
     */
    suspend fun getVehicleConditions(vehicleId: Long, locale: String): VehicleConditionDetails?

    /**
     * Reports the condition of car after the ride is finished
     *
     * @param [report] Report
     * @param [onError] Callback listener for error
     * @param [onComplete] Callback listener for request completed
     * @return Request object
     */
    fun reportVehicleCondition(report: VehicleConditionReport, onError: (Error) -> Unit, onComplete: () -> Unit):Request

    /**
     * Reports the condition of car after the ride is finished
     *
     * @param [report] Report
     */
    suspend fun reportVehicleCondition(report: VehicleConditionReport)

    /**
     * Returns the vehicle documents
     *
     * @param docType Doc type
     * @param vehicleId Vehicle id
     * @param onError Callback listener for error
     * @param onSuccess Callback listener for list of vehicle documents
     * @return Request object
     */
    fun getVehicleDocuments(vehicleId: Long,
                            docType: VehicleDocument.VehicleDocumentType = VehicleDocument.VehicleDocumentType.INSURANCE,
                            onError: (Error) -> Unit, onSuccess: (List<VehicleDocument>) -> Unit):Request
    /**
     * Returns the vehicle documents
     *
     * @param documentType Doc type
     * @param vehicleId Vehicle id
     * @return List of vehicle documents
     */
    suspend fun getVehicleDocuments(vehicleId: Long, documentType: VehicleDocument.VehicleDocumentType = VehicleDocument.VehicleDocumentType.INSURANCE): List<VehicleDocument>?

    /**
     * Returns the appropriate vehicle map icon based on customer/vehicle current state
     * @param vehicleId The ID of the vehicle
     * @return the VehicleMarkerUrl containing all available icons for vehicle availability state.
     */
    fun getVehicleMarkerUrl(vehicleId: Long): VehicleMarkerUrl?
}
