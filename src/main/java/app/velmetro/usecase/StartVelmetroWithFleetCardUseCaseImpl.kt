/*
 * Starts a velmetro session with a fleet card in one backend call: the card PIN is encrypted, a
 * start request for the chosen station and pump is sent, and the reply becomes a VelmetroSession
 * tied to that station.
 */
package app.velmetro.usecase

import app.velmetro.mapping.toVelmetroSession
import payments.usecase.EncryptFleetCardPinUseCase
import se.q8.mobileapp.features.velmetro.data.network.FleetCardFuelStartRequest
import se.q8.mobileapp.features.velmetro.data.network.VelmetroAPI
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

/**
 * Execution of entire fleet card based flow
 */
internal class StartVelmetroWithFleetCardUseCaseImpl(
    val velmetroApi: VelmetroAPI,
    val cardTokenProvider: EncryptFleetCardPinUseCase): StartVelmetroUseCase() {

    override suspend fun doInvoke(params: StartVelmetroParams): VelmetroSession {
        val encryptedPin = cardTokenProvider(params.fleetCard.pin)
        // A null or blank registration number is sent as an empty string, so "  " becomes "";
        // odometerKm is passed through even when null.
        val request = FleetCardFuelStartRequest(
            pin = encryptedPin,
            cardId = params.fleetCard.id,
            pump = params.pump.id,
            drivingLicenseNumber = params.pin,
            vehicleNumber = params.registrationNumber?.takeIf { !it.isBlank() }.orEmpty(),
            mileage = params.odometerKm
        )
        return velmetroApi
            .startVelmetroWithFleetCard(params.station.id, request)
            .let { toVelmetroSession(it, params.station) }
    }
}
