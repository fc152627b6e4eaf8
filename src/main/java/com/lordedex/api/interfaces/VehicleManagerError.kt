/*
 * Bundles optional BLE and SMS errors into one Throwable.
 */
package com.lordedex.api.interfaces

data class VehicleManagerError(
    val bleError: Error? = null,
    val smsError: Error? = null
) : Throwable()
