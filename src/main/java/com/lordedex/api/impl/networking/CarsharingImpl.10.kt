package com.lordedex.api.impl.networking

import com.lordedex.api.impl.networking.repository.FacilitiesRepository
import com.lordedex.api.impl.networking.repository.ServiceRegionRepository
import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Request
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Carsharing implementation details
 * This class is internal and is only accessible via the Carsharing interface
 *
 */

internal open class CarsharingImpl constructor(): Carsharing {

    private val facilitiesRepository: FacilitiesRepository
    private val serviceRegionRepository: ServiceRegionRepository
    internal val vehicleRepository: VehicleRepository
    internal val servicesData: MutableSet<Service>

    /**AsyncJobs for each carsharing function call*/
    private val carSharingScope = CoroutineScope(SupervisorJob())

    /**
     * Replaces the stored services, resets the facility, service region and vehicle caches, then
     * rebuilds vehicle marker observables and observers for the given services. Failures go to
     * catch, and success goes to complete with no value.
     */
    override fun initialize(
        services: Set<Service>,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit
    ): Request  {
        // Every request runs in carSharingScope, whose SupervisorJob keeps one failing request
        // from cancelling the other requests still running in that scope.
        return carSharingScope.createEmptyRequestBuilder().apply {
            action {
                /**If the Network Adapter is online we want to
                 * set the initializedWithServices boolean to true in LordedexImpl
                 */
                if (NetworkAdapter.isOnline) {
                    lordedexImpl.initializedWithServices = true
                }
                // Clearing before adding makes a repeated initialize replace the earlier services
                // instead of merging with them, and the set keeps one copy of any duplicate in the
                // input.
                servicesData.clear()
                servicesData.addAll(services)
                facilitiesRepository.initCache()
                serviceRegionRepository.initServiceRegionLists()
                vehicleRepository.initCache()
                // Marker observables are created after the vehicle cache is reset, and observers
                // are recreated only after that, for the services passed in rather than
                // servicesData.
                vehicleRepository.createVehicleMarkerObservables()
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
        return carSharingScope.createRequestBuilder<List<ServiceRegion>>().apply {
            action { getServiceRegions(rental) }
            `catch`(`catch`)
            complete(complete)
        }.build()
    }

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

    override fun createInstantRental(
        vehicle: Vehicle,
        pricingId: String?,
        mode: Customer.ProfileMode,
        reason: String?,
        `catch`: (com.lordedex.api.interfaces.Error?) -> Unit,
        complete: () -> Unit
    ): Request {
        return carSharingScope.createRequestBuilder<Boolean>().apply {
            action { createInstantRental(vehicle, pricingId, mode, reason) }
            `catch`(`catch`)
            // The builder yields a Boolean, but this callback drops it, so the caller only learns
            // that the call finished. Unlike the other calls, catch here takes a nullable Error.
            complete { complete() }
        }.build()
    }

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

    override fun createRental(
        vehicle: Vehicle,
        pricingId: String?,
        mode: Customer.ProfileMode,
        reason: String?,
        `catch`: (com.lordedex.api.interfaces.Error?) -> Unit,
        complete: () -> Unit
    ): Request {
        return carSharingScope.createRequestBuilder<Boolean>().apply {
            action { createRental(vehicle, pricingId, mode, reason) }
            `catch`(`catch`)
            // As in createInstantRental, the Boolean result is not passed on, and catch receives a
            // nullable Error.
            complete { complete() }
        }.build()
    }
}
