package com.lordedex.api.impl.networking

import androidx.compose.animation.j_2
import androidx.compose.animation.k_2
import com.lordedex.api.impl.networking.repository.ScheduledRentalRepository
import com.lordedex.api.impl.requests.UpdateScheduledRentalRequest
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import door.DoorOperation
import java.util.Date
import kg.i0_2

/**
 * The `Carsharing` interface contains methods related to vehicle rentals in general.
 */
open class CarsharingImpl internal constructor(
    private val carSharingScope: i0_2,
    private val scheduledRentalRepository: ScheduledRentalRepository
) : Carsharing {

    override fun unlockVehicle(
        vehicle: Vehicle,
        isInstantRental: Boolean,
        isFirstUnlock: Boolean,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // The builder is typed Boolean because the unlock action yields one, even though the
        // caller's callback takes no value.
        val builder: RequestBuilder<Boolean> = k_2.d(carSharingScope)
        builder.action {
            // The three-argument call resolves to a different overload, not to this five-argument
            // method, so it does not recurse.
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
        // Door updates yield no value, so the empty builder is used and complete can be passed
        // through without wrapping.
        val empty: RequestBuilderEmpty = j_2.b(carSharingScope)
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
        val builder: RequestBuilder<ScheduledRental> = k_2.d(carSharingScope)
        builder.action { updateScheduledRental(schedulesRentalId, updateScheduledRentalRequest) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Unlike the callback methods, the suspend lookups build no Request and do not use
     * carSharingScope. Any exception from the repository reaches the calling coroutine directly,
     * and cancellation follows that coroutine.
     */
    override suspend fun getAvailableStartDates(stationId: String, mode: Customer.ProfileMode): List<Date> =
        scheduledRentalRepository.getAvailableStartDates(stationId, mode)

    override fun createInstantRental(
        vehicle: Vehicle,
        pricingId: String?,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilder<Boolean> = k_2.d(carSharingScope)
        builder.action {
            // As in unlockVehicle, this two-argument call is another overload rather than a
            // recursive call into this method.
            createInstantRental(vehicle, pricingId)
        }
        builder.catch(catch)
        // The Boolean produced by the action is dropped, so the caller learns only that the call
        // finished without error, not the returned flag.
        builder.complete { complete() }
        return builder.build()
    }

    override fun createRental(
        vehicle: Vehicle,
        pricingId: String?,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilder<Boolean> = k_2.d(carSharingScope)
        builder.action { createRental(vehicle, pricingId) }
        builder.catch(catch)
        builder.complete { complete() }
        return builder.build()
    }

    override suspend fun getAvailableEndDates(stationId: String, startTime: Date): List<Date> =
        scheduledRentalRepository.getAvailableEndDates(stationId, startTime)

    override suspend fun getAvailableEndTimes(
        stationId: String,
        startTime: Date,
        endDate: Date
    ): List<Date> = scheduledRentalRepository.getAvailableEndTimes(stationId, startTime, endDate)

    /**
     * This overload takes no profile mode, and this class adds no default for one.
     */
    override suspend fun getAvailableStartDates(stationId: String): List<Date> =
        scheduledRentalRepository.getAvailableStartDates(stationId)

    override suspend fun getAvailableStartTimes(stationId: String, startDate: Date): List<Date> =
        scheduledRentalRepository.getAvailableStartTimes(stationId, startDate)

    override fun getAvailableVehicleTypes(
        stationId: String,
        startDate: Date,
        endDate: Date,
        catch: (Error) -> Unit,
        complete: (List<AvailableVehicleTypeDetail>) -> Unit
    ): Request {
        val builder: RequestBuilder<List<AvailableVehicleTypeDetail>> = k_2.d(carSharingScope)
        builder.action { getAvailableVehicleTypes(stationId, startDate, endDate) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getServiceRegions(
        catch: (Error) -> Unit,
        complete: (List<ServiceRegion>) -> Unit
    ): Request {
        val builder: RequestBuilder<List<ServiceRegion>> = k_2.d(carSharingScope)
        builder.action { getServiceRegions() }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getVehiclePricing(
        vehicle: Vehicle,
        catch: (Error) -> Unit,
        complete: (PricingInfo) -> Unit
    ): Request {
        val builder: RequestBuilder<PricingInfo> = k_2.d(carSharingScope)
        builder.action { getVehiclePricing(vehicle) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }
}
