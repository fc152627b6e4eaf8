package com.lordedex.api.impl.networking

import androidx.compose.animation.k_2
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.FacilityAccess
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import java.util.Date
import kotlinx.coroutines.CoroutineScope

/**
 * Each override follows the same steps: wrap one call in an action, route failures to `function`,
 * pass the result to `complete`, then return the built Request.
 */
open class CarsharingImpl : Carsharing {

    private val carSharingScope: CoroutineScope

    override fun endRental(
            rental: Rental,
            function: Function1<Error, Unit>,
            complete: Function0<Unit>
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action {
            // This one-argument call has a different arity from the enclosing three-argument
            // override, so it is not a recursive call to it.
            endRental(rental)
        }
        builder.`catch`(function)
        // The caller only wants to know that the request finished, not its result.
        builder.complete { complete() }
        return builder.build()
    }

    override fun extendScheduledRental(
            scheduledRentalId: String,
            endTime: Date,
            function: Function1<Error, Unit>,
            complete: Function1<ScheduledRental, Unit>
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action {
            extendScheduledRental(scheduledRentalId, endTime)
        }
        builder.`catch`(function)
        // Unlike endRental, the updated ScheduledRental goes straight to the caller's callback.
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableAddOns(
            vehicleTypeId: String,
            serviceId: String,
            startTime: Date,
            endTime: Date,
            stationId: String?,
            function: Function1<Error, Unit>,
            complete: Function1<List<AddOn>, Unit>
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action {
            // A null stationId is forwarded unchanged; no default is substituted here.
            getAvailableAddOns(vehicleTypeId, serviceId, startTime, endTime, stationId)
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }

    override fun getEndStationsList(
            scope: CoroutineScope?,
            stationId: String,
            rentalMode: String,
            startDate: String,
            endDate: String,
            serviceId: String,
            vehicleTypeId: String,
            function: Function1<Error, Unit>,
            complete: Function1<List<Station>, Unit>
    ): Request {
        // A caller-supplied scope takes precedence over the shared car sharing scope.
        val builder = k_2.d(scope ?: carSharingScope)
        builder.action {
            // Start and end dates stay as strings here, unlike the Date parameters elsewhere; no
            // parsing or validation happens at this layer.
            getEndStationsList(stationId, rentalMode, startDate, endDate, serviceId, vehicleTypeId)
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }

    override fun getFacilities(
            function: Function1<Error, Unit>,
            complete: Function1<List<Facility>, Unit>
    ): Request {
        val builder = k_2.d(carSharingScope)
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
        val builder = k_2.d(carSharingScope)
        builder.action {
            getFacilitiesQR(vin, rentalId)
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }

    override fun getFinalMultiDayPrice(
            serviceType: Vehicle.ServiceType,
            rentalHours: Double,
            vehicle: Vehicle,
            function: Function1<Error, Unit>,
            complete: Function1<AvailableVehicleTypeDetail, Unit>
    ): Request {
        val builder = k_2.d(carSharingScope)
        builder.action {
            // No range check on rentalHours: zero, negative or fractional values such as 36.5
            // reach the call as given.
            getFinalMultiDayPrice(serviceType, rentalHours, vehicle)
        }
        builder.`catch`(function)
        builder.complete(complete)
        return builder.build()
    }

}
