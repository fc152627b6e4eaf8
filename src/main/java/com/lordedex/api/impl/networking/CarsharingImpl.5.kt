package com.lordedex.api.impl.networking

import androidx.compose.animation.k_2
import com.lordedex.api.impl.responses.CancellationFees
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalAgreement
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.fuelcard.FuelCard
import com.lordedex.api.impl.responses.multiday.MultiDayPricingPackage
import com.lordedex.api.impl.responses.rentalextension.MaxRentalExtensionDetails
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineScope

/**
 * Carsharing calls each build one Request bound to carSharingScope; only getFuelCards can answer
 * without building one.
 */
class CarsharingImpl(
    private val lordedexImpl: LordedexImpl,
    private val carSharingScope: CoroutineScope
) : Carsharing {

    override fun getFuelCards(
        vehicleId: Long,
        `catch`: (Error) -> Unit,
        complete: (List<FuelCard>) -> Unit
    ): Request {
        // Offline: answer from the current rental's vehicle when it is the one asked for
        if (!NetworkAdapter.isOnline()) {
            val rental = lordedexImpl.getRental()
            // With no rental, no vehicle, or a different vehicle id, the call falls through to the
            // request below even while offline.
            rental?.vehicle?.let { vehicle ->
                if (vehicle.id == vehicleId) {
                    // complete runs here, before this method returns.
                    complete(vehicle.fuelCards)
                    // Returning here skips the builder, so catch is never called on this path.
                    return DummyRequest()
                }
            }
        }
        // Every method wires the builder in this order: action, catch, complete, then build.
        val builder = k_2.d(carSharingScope)
        builder.action { getFuelCards(vehicleId) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getMaxRentalExtensionDetails(
        scheduledRentalId: String,
        `catch`: (Error) -> Unit,
        complete: (MaxRentalExtensionDetails) -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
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
        val builder = k_2.d(carSharingScope)
        builder.action { getMultiDayPricingPackages(serviceType, vehicle) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getRatingReasons(
        `catch`: (Error) -> Unit,
        complete: (List<RatingReason>) -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action { getRatingReasons() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getRental(
        `catch`: (Error) -> Unit,
        complete: (Rental?) -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action { getRental() }
        builder.`catch`(`catch`)
        // complete takes Rental?, so a null rental is a possible result and callers must handle it
        // as well as errors.
        builder.complete(complete)
        return builder.build()
    }

    override fun getRentalAgreement(
        rentalId: Long,
        regenerateReport: Boolean,
        `catch`: (Error) -> Unit,
        complete: (RentalAgreement?) -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
        // regenerateReport is passed through as given; complete takes RentalAgreement?, so a null
        // agreement is a possible result.
        builder.action { getRentalAgreement(rentalId, regenerateReport) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getScheduledRentalByRequestID(
        requestId: Long,
        `catch`: (Error) -> Unit,
        complete: (ScheduledRental) -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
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
        val builder = k_2.d(carSharingScope)
        builder.action { getScheduledRentalCancellationFees(rentalId) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

}
