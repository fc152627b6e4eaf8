package com.lordedex.api.impl.networking

import androidx.compose.animation.j_2
import androidx.compose.animation.k_2
import com.lordedex.api.impl.networking.repository.ServiceRegionRepository
import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Wraps each operation in a builder that reports through catch and complete callbacks. It runs in
 * carSharingScope unless abortEndRental is given its own scope.
 */
internal open class CarsharingImpl(
    private val serviceRegionRepository: ServiceRegionRepository,
    internal val vehicleRepository: VehicleRepository,
    private val carSharingScope: CoroutineScope,
) : Carsharing {

    // The variants without a profile mode use the personal profile.
    override suspend fun getAvailableEndDates(vehicleId: String, startDate: Date) =
        getAvailableEndDates(vehicleId, startDate, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableEndTimes(vehicleId: String, startDate: Date, endDate: Date) =
        getAvailableEndTimes(vehicleId, startDate, endDate, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableStartDates(vehicleId: String) =
        getAvailableStartDates(vehicleId, Customer.ProfileMode.PERSONAL)

    override suspend fun getAvailableStartTimes(vehicleId: String, startDate: Date) =
        getAvailableStartTimes(vehicleId, startDate, Customer.ProfileMode.PERSONAL)

    /**
     * Read calls bypass the builders and suspend straight into the repositories, so errors reach
     * the caller as exceptions.
     */
    override suspend fun getServiceRegions(rental: Rental?) =
        serviceRegionRepository.getServiceRegions(rental)

    override suspend fun getVehicleTypes(serviceRegionId: Long?, category: Vehicle.VehicleCategory?) =
        vehicleRepository.getVehicleTypes(serviceRegionId, category)

    override fun abortEndRental(
        scope: CoroutineScope?,
        rentalId: Long,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ) {
        // A null scope falls back to carSharingScope, so the work is then bound to that scope's
        // lifetime.
        val builder = j_2.b(scope ?: carSharingScope)
        builder.action { abortEndRental(rentalId) }
        builder.catch(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun cancelRental(
        rental: Rental,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action { cancelRental(rental) }
        builder.catch(catch)
        // complete is wrapped in a lambda here, while the other builders take the callback
        // directly.
        builder.complete { complete() }
        return builder.build()
    }

    override fun cancelScheduledRental(
        scheduledRental: ScheduledRental,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = j_2.b(carSharingScope)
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
        val builder = k_2.d(carSharingScope)
        // Named arguments keep rentalHours, a Double, from being confused with other parameters if
        // the signature changes.
        builder.action { createMultiDayRental(serviceType = serviceType, vehicle = vehicle, rentalHours = rentalHours) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun createScheduledRental(
        scheduledRentalRequest: ScheduledRentalRequest,
        catch: (Error) -> Unit,
        complete: ScheduledRental.() -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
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
        val builder = j_2.b(carSharingScope)
        builder.action { createVehicleDamageReport(vehicle, damageLocationToDamageTypes) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Runs on Dispatchers.IO in carSharingScope, and no Request is returned to the caller.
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
            // A throwable that is not an Error never reaches catch, and complete is then not
            // called either.
            deleteDamagePhotosByUuid(uuid)
            // Reached only if the deletion returns without throwing, so the receiver passed to
            // complete is always true.
            complete(true)
        }
    }
}
