/*
 * Defines an abstract use case that turns StartVelmetroParams into a VelmetroSession, leaving the
 * actual start flow to subclasses.
 */
package app.velmetro.usecase

import app.usecase.UseCase
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class StartVelmetroUseCase : UseCase<StartVelmetroUseCase.StartVelmetroParams, VelmetroSession>() {

    /**
     * registrationNumber and odometerKm may be null; the other fields are required.
     */
    class StartVelmetroParams(
        val station: Station,
        val pump: Pump,
        val fleetCard: PaymentMethod.FleetCard,
        val pin: String,
        val registrationNumber: String?,
        val odometerKm: Long?
    )
}
