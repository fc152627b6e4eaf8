package com.lordedex.api.impl.networking

import androidx.compose.animation.k_2
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Price
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.ScheduledRentalDateTimeDetails
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.impl.responses.VehicleTypeTimeLine
import com.lordedex.api.impl.responses.rentalextension.ScheduledRentalPricingDetails
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch_
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineScope
import java.util.Date

/**
 * Implements Carsharing. Each callback-style method builds a Request on carSharingScope, except
 * getStation, which delegates to lordedexImpl.
 */
internal open class CarsharingImpl(private val lordedexImpl: LordedexImpl, private val carSharingScope: CoroutineScope) : Carsharing {

    // region getter functions

    override fun getScheduledRentalDateTimeDetails(
        marketId: Long?,
        stationId: String?,
        preferredTimezone: String,
        mode: Customer.ProfileMode,
        catch: (Error) -> Unit,
        complete: (ScheduledRentalDateTimeDetails) -> Unit
    ): Request {
        // Each builder is tied to carSharingScope, so work it starts is bound to that scope rather
        // than to the caller's.
        val builder: RequestBuilder<ScheduledRentalDateTimeDetails> = k_2.d(carSharingScope)
        // The action block makes the call; its result goes to complete and failures go to catch.
        builder.action {
            getScheduledRentalDateTimeDetails(marketId, stationId, preferredTimezone, mode)
        }
        // Both handlers are attached before build(), so the returned Request carries them from the
        // start.
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getScheduledRentalEstimate(
        scheduledRentalRequest: ScheduledRentalRequest,
        catch: (Error) -> Unit,
        complete: (Price) -> Unit
    ): Request {
        val builder: RequestBuilder<Price> = k_2.d(carSharingScope)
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
        val builder: RequestBuilder<ScheduledRentalPricingDetails> = k_2.d(carSharingScope)
        builder.action {
            getScheduledRentalExtensionPrice(scheduledRentalId, endTime)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Suspending variant with no callbacks: the result goes straight back to the calling coroutine
     * instead of through catch and complete.
     */
    override suspend fun getServiceRegions(): List<ServiceRegion> = getServiceRegionsImpl(this)

    override fun getStation(
        stationId: String,
        catch: (Error) -> Unit,
        complete: (Station) -> Unit,
    ): Request {
        // Built by lordedexImpl rather than on carSharingScope, unlike the other callback methods
        // here.
        return lordedexImpl.getStation(stationId, catch, complete)
    }

    override fun getStations(
        lat: String, lng: String,
        stationId: String?,
        marketId: Long?, startTime: Date, endTime: Date,
        mode: Customer.ProfileMode,
        includeEmptyVehicleType: Boolean,
        catch: (Error) -> Unit,
        complete: (List<Station>) -> Unit,
    ): Request {
        // Every argument, including the nullable stationId and marketId, is passed through
        // unchanged; this layer does no filtering.
        val builder: RequestBuilder<List<Station>> = k_2.d(carSharingScope)
        builder.action {
            getStations(lat, lng, stationId, marketId, startTime, endTime, mode, includeEmptyVehicleType)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getVehicleConditions(
        vehicleId: Long,
        locale: String,
        catch: (Error) -> Unit,
        complete: (VehicleConditionDetails) -> Unit
    ): Request {
        val builder: RequestBuilder<VehicleConditionDetails> = k_2.d(carSharingScope)
        builder.action {
            getVehicleConditions(vehicleId, locale)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getVehicleDocuments(
        vehicleId: Long,
        documentType: VehicleDocument.VehicleDocumentType,
        catch: (Error) -> Unit,
        complete: (List<VehicleDocument>) -> Unit
    ): Request {
        val builder: RequestBuilder<List<VehicleDocument>> = k_2.d(carSharingScope)
        builder.action {
            getVehicleDocuments(vehicleId, documentType)
        }
        builder.catch_(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * A null vehicle is passed to the helper as is; nothing here rejects it.
     */
    override suspend fun getVehiclePricing(vehicle: Vehicle?): PricingInfo = getVehiclePricingImpl(this, vehicle)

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
        // The optimized flag and both dates are forwarded untouched, so any checks on range or
        // order are left to the call inside action.
        val builder: RequestBuilder<VehicleTypeTimeLine> = k_2.d(carSharingScope)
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
     * Passes this instance along so the helper can reach this object's members.
     */
    override suspend fun getVehicleTypes(marketId: Long?, vehicleCategory: Vehicle.VehicleCategory): List<VehicleType> = getVehicleTypesImpl(
        this,
        marketId,
        vehicleCategory
    )
}
