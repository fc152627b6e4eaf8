package com.lordedex.api.impl.networking

import android.app.Application
import androidx.compose.animation.k_2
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

/**
 * Implements Carsharing by delegating to repositories. Each default repository is built from
 * lordedexImpl's Retrofit client, and each create call makes its own service proxy, so the rental
 * and vehicle repositories never share one. Any repository can be passed in instead.
 */
internal open class CarsharingImpl(
    internal val lordedexImpl: LordedexImpl,
    internal val handler: AnalyticsHandler,
    internal val application: Application,
    private val scheduledRentalRepository: ScheduledRentalRepository = ScheduledRentalRepository(
        lordedexImpl,
        lordedexImpl.retrofitClient.client.create(ScheduleRentalsApiService::class.java)
    ),
    private val facilitiesReposity: FacilitiesRepository = FacilitiesRepository(
        lordedexImpl
    ),
    private val serviceRegionRepository: ServiceRegionRepository = ServiceRegionRepository(
        lordedexImpl,
        lordedexImpl.retrofitClient.client.create(ServicesApiService::class.java)
    ),
    private val vehicleRepository: VehicleRepository = VehicleRepository(
        lordedexImpl,
        lordedexImpl.retrofitClient.client.create(RentalApiService::class.java),
        lordedexImpl.retrofitClient.client.create(ScheduleRentalsApiService::class.java),
        lordedexImpl.retrofitClient.client.create(VehicleApiService::class.java),
        handler
    ),
    private val rentalRepository: RentalRepository = RentalRepository(
        lordedexImpl,
        lordedexImpl.endRentalWithoutNetworkCache,
        application,
        lordedexImpl.retrofitClient.client.create(RentalApiService::class.java)
    )
) : Carsharing {

    /**
     * Coroutines launched in this scope use the main dispatcher, so the suspending calls they wrap
     * must not block.
     */
    private val carSharingScope = CoroutineScope(Dispatchers.Main)


    override fun getVehicleTypes(
        vehicleCategory: Vehicle.VehicleCategory?,
        useCache: Boolean?,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<VehicleType>) -> Unit)
    ): Request {
        // Each callback overload builds a Request around the suspending overload of the same name,
        // setting the action, catch and complete handlers before build.
        val builder = k_2.d(carSharingScope)
        builder.action { getVehicleTypes(vehicleCategory, useCache) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun observeVehicles(
        `catch`: (sender: Error) -> Unit,
        updated: (sender: List<Vehicle>) -> Unit,
        updatedVehicle: (sender: Vehicle) -> Unit,
        available: (sender: Vehicle) -> Unit,
        unavailable: (sender: Vehicle) -> Unit,
        positionChanged: (sender: Vehicle) -> Unit,
        radius: Double,
        serviceType: Vehicle.ServiceType
    ): Observable {
        // The radius is capped at 1.0: 2.5 becomes 1.0, while 0.4 stays 0.4. Values that fail the
        // comparison, such as negative numbers or NaN, pass through unchanged.
        val adjustedRadius = if (radius > 1.0) {
            1.0
        } else {
            radius
        }
        // The argument order must match the VehicleObservableCallbacks constructor. Several
        // parameters share the type (Vehicle) -> Unit, so a swap would still compile.
        val callbacks = VehicleObservableCallbacks(
            serviceType,
            `catch`,
            updated,
            updatedVehicle,
            available,
            unavailable,
            positionChanged,
            adjustedRadius
        )

        // Only the services returned by getCarsharingServices are observed, and they are read anew
        // on each call.
        return vehicleRepository.observeVehicles(getCarsharingServices(), callbacks)
    }

    override suspend fun createInstantRental(
        vehicle: Vehicle,
        paymentMethodId: String,
        withMode: Customer.ProfileMode,
        corporateAccountId: String?
    ): Rental {
        // This instance is passed so the repository can call back into it while creating the
        // rental.
        return rentalRepository
            .createInstantRental(
                this,
                vehicle,
                paymentMethodId,
                withMode,
                corporateAccountId
            )
    }

    override suspend fun createRental(
        vehicle: Vehicle,
        paymentMethodId: String,
        withMode: Customer.ProfileMode,
        corporateAccountId: String?
    ): Rental {
        return rentalRepository
            .createRental(this, vehicle, paymentMethodId, withMode, corporateAccountId)
    }

    override suspend fun getAvailableEndDates(
        stationId: String,
        startTime: Date,
        mode: Customer.ProfileMode
    ): List<Date> {
        return scheduledRentalRepository
            .getAvailableEndDates(stationId, startTime, mode)
    }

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

    override suspend fun getAvailableVehicleTypes(
        id: String,
        startTime: Date,
        endTime: Date,
        withMode: Customer.ProfileMode
    ): List<VehicleType> {
        return vehicleRepository
            .getAvailableVehicleTypes(id, startTime, endTime, withMode)
    }

    /**
     * The return type is inferred from VehicleRepository.getVehiclePricing, so changing that
     * method changes this public signature.
     */
    override suspend fun getVehiclePricing(
        vehicle: Vehicle,
        withMode: Customer.ProfileMode
    ) = vehicleRepository
        .getVehiclePricing(vehicle, withMode)

    /**
     * These callback overloads take a numeric serviceId, unlike the suspending versions above that
     * take a String stationId.
     */
    override fun getAvailableEndDates(
        serviceId: Long,
        startTime: Date,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action { getAvailableEndDates(serviceId, startTime) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableEndTimes(
        serviceId: Long,
        startTime: Date,
        endDate: Date,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action { getAvailableEndTimes(serviceId, startTime, endDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartDates(
        serviceId: Long,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action { getAvailableStartDates(serviceId) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartTimes(
        serviceId: Long,
        startDate: Date,
        `catch`: (sender: Error) -> Unit,
        complete: ((sender: List<Date>) -> Unit)
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action { getAvailableStartTimes(serviceId, startDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * The page number and size are passed through unchanged, with no bounds checks here.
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
     * The true flag passed to lockVehicle marks this lock as part of ending a rental. The result
     * comes straight from the repository.
     */
    internal suspend fun endRentalLock(vehicle: Vehicle): Boolean {
        return vehicleRepository.lockVehicle(this, vehicle, true)
    }

}
