/*
 * Runs complete first and then has the vehicle repository create its vehicle observable from the
 * services data held by CarsharingImpl.
 */
package com.lordedex.api.impl.networking

internal class InitializeCompletion(
    private val complete: () -> Unit,
    private val carsharing: CarsharingImpl
) : () -> Unit {

    override fun invoke() {
        complete()
        carsharing.vehicleRepository.createVehicleObservable(carsharing.servicesData)
    }
}
