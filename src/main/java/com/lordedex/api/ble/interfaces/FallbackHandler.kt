package com.lordedex.api.ble.interfaces

import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.error.exception.RestrictedByLocationException
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException

/**
 * Interface for app layer to implement logic to unlock/lock when BLE is not available.
 */
interface FallbackHandler {
    /**
     * this should contain actual logic to unlock from cloud or wherever you handle this
     */
    @Throws(RestrictedByLocationException::class, SdkException::class, OfflineModeException::class)
    suspend fun unlock(lordedex: Lordedex, carsharing: Carsharing, isInstantRental: Boolean, vehicle: Vehicle): Boolean

    /**
     * this should contain actual logic to lock from cloud or wherever you handle this
     */
    @Throws(RestrictedByLocationException::class, SdkException::class, OfflineModeException::class)
    suspend fun lock(lordedex: Lordedex, carsharing: Carsharing, vehicle: Vehicle): Boolean
}
