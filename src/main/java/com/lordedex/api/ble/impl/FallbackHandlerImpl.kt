/*
 * Locks or unlocks a rented vehicle's doors over HTTP when the phone is online and close enough to
 * the vehicle. lock and unlock both go through lockUnlock, which checks rental data, connectivity
 * and settings, then hands off to updateDoorStatus to send start analytics and the door request
 * through Carsharing. Every refusal is thrown as an exception rather than returned as false, so
 * callers see either true or a throw. One shared instance is handed out by getInstance.
 */
package com.lordedex.api.ble.impl

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.ble.interfaces.FallbackHandler
import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.utils.distanceTo
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.RestrictedByLocationException
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import operations.DoorOperation
import timber.log.Timber

/**
 * Implementation of fallback.
 */
open class FallbackHandlerImpl private constructor(
    private val analyticsHandler: AnalyticsHandler
) : FallbackHandler {

    /**
     * The position and id come from the current rental, not from the vehicle argument, which only
     * supplies the hardware vendor. Both must be non-null before connectivity is even checked.
     */
    @Throws(RestrictedByLocationException::class, SdkException::class, OfflineModeException::class)
    private suspend fun lockUnlock(lordedex: Lordedex, carsharing: Carsharing, vehicle: Vehicle, operation: DoorOperation): Boolean {
        val vehicleLatLng: LatLng? = lordedex.getRental()?.vehicle?.latlng
        val vehicleId: Long? = lordedex.getRental()?.vehicle?.id
        if (vehicleLatLng == null || vehicleId == null) {
            throw SdkException("latLng or vehicle or rental is null", SdkErrorCode.OBJECT_NOT_VALID)
        }
        else {
            // When offline, no settings are read, and the operation's analytics name travels in
            // OfflineModeException.
            if (NetworkAdapter.isOnline()) {
                try {
                    val settings = lordedex.getSettings()
                    val lockButtonDistanceMeters = settings.lockButtonDistanceMeters

                    // Settings may disable the http fallback for Selralin hardware
                    val disableHttpFallback = vehicle.hardwareVendor == Vendor.SELRALIN && settings.disableFallbackForSelralinHardware

                    // Without a configured limit no distance decision can be made, so the attempt
                    // fails with LOCK_BUTTON_DISTANCE_NULL.
                    if (lockButtonDistanceMeters == null) {
                        Timber.d("Cannot calculate the distance for $operation")
                        throw SdkException(SdkErrorCode.LOCK_BUTTON_DISTANCE_NULL)
                    }
                    val distance = lordedex.getLatLng().distanceTo(vehicleLatLng)
                    // The limit is inclusive: with 50 m allowed, a vehicle at 50 m passes and one
                    // at 50.1 m is restricted. Distance is checked before the Selralin setting, so
                    // an out-of-range Selralin vehicle gets RestrictedByLocationException.
                    if ( (lockButtonDistanceMeters >= distance) && !disableHttpFallback ) {
                        return updateDoorStatus(lordedex, carsharing, operation, distance.toFloat())
                    } else if ((lockButtonDistanceMeters < distance)){
                        Timber.d("Need to move closer $operation")
                        analyticsHandler.sendOutOfRangeErrorAnalytics(
                            operation.analyticsName, lordedex.getLoggedInCustomer()?.id, lordedex.getRentalCache().get(), distance.toFloat()
                        )
                        throw RestrictedByLocationException(operation)
                    } else {
                        throw SdkException(SdkErrorCode.SMS_FALLBACK_DISABLED)
                    }
                } catch (e: Exception) {
                    Timber.d("Failed to retrieve settings")
                    throw e
                }
            }else{
                Timber.d("calling unlocking in offline mode")
                throw OfflineModeException(operation.analyticsName)
            }
        }
    }

   /**
    * Sends the SMS-named start event for LOCK or UNLOCK with the current customer, cached rental
    * and distance. Any other DoorOperation sends nothing.
    */
   private fun sendLockUnlockStartAnalytics(
       operation: DoorOperation, lordedex: Lordedex, distanceFromVehicle: Float
   ) {
       when (operation) {
           DoorOperation.UNLOCK -> analyticsHandler.sendLockUnlockSMSStartAnalytics(
               event = "unlock_sms_start",
               customer = lordedex.getLoggedInCustomer(),
               rentalResponse = lordedex.getRentalCache().get(), distanceFromVehicle = distanceFromVehicle,
           )
           DoorOperation.LOCK -> analyticsHandler.sendLockUnlockSMSStartAnalytics(
               event = "lock_sms_start",
               customer = lordedex.getLoggedInCustomer(),
               rentalResponse = lordedex.getRentalCache().get(), distanceFromVehicle = distanceFromVehicle,
           )
           else -> {}
       }
   }

   /**
    * Reads the vehicle id from the rental again and fails with OBJECT_NOT_VALID if it is gone.
    * Returns true only when carsharing.updateDoorStatus completes without throwing.
    */
   @Throws(SdkException::class)
   private suspend fun updateDoorStatus(
        lordedex: Lordedex,
        carsharing: Carsharing,
        operation: DoorOperation,
        distanceFromVehicle: Float
    ): Boolean {
        Timber.d("$operation via http")

        val vehicleId = lordedex.getRental()?.vehicle?.id
        if (vehicleId == null) {
            Timber.d("$operation : id or vehicle or rental is null")
            throw SdkException("id or vehicle or rental is null", SdkErrorCode.OBJECT_NOT_VALID)
        } else {
            Timber.d("$operation vehicleId: $vehicleId")
            try {
                // Analytics goes first, so a start event is recorded even when the door request
                // then throws.
                sendLockUnlockStartAnalytics(operation, lordedex, distanceFromVehicle)
                carsharing.updateDoorStatus(vehicleId.toString(), operation)
                return true
            } catch (e: Exception) {
                // Logs the cause's message, which prints null for an exception with no cause, and
                // rethrows the original exception.
                Timber.d("$operation FAILED cause: ${e.cause?.message}")
                throw e
            }
        }
    }


    /**
     * lock and unlock differ only in the DoorOperation they pass on.
     */
    @Throws(RestrictedByLocationException::class, SdkException::class, OfflineModeException::class)
    override suspend fun lock(lordedex: Lordedex, carsharing: Carsharing, vehicle: Vehicle) = lockUnlock(lordedex, carsharing, vehicle, DoorOperation.LOCK)

    @Throws(RestrictedByLocationException::class, SdkException::class, OfflineModeException::class)
    override suspend fun unlock(lordedex: Lordedex, carsharing: Carsharing, isInstantRental: Boolean, vehicle: Vehicle) = lockUnlock(lordedex, carsharing, vehicle, DoorOperation.UNLOCK)

    companion object {
        private var instance: FallbackHandler? = null

        fun getInstance(
            analyticsHandler: AnalyticsHandler,
        ): FallbackHandler {
            // Creation happens under the class lock, so concurrent first calls build one instance.
            // Later calls return that instance and ignore their analyticsHandler argument.
            synchronized(FallbackHandlerImpl::class.java) {
                if (instance == null) {
                    instance = FallbackHandlerImpl(
                        analyticsHandler = analyticsHandler
                    )
                }
                return instance!!
            }
        }
    }
}
