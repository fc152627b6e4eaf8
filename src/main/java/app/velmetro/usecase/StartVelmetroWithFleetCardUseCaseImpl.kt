package app.velmetro.usecase

import app.velmetro.mapping.VelmetroSessionMapper
import payments.usecase.EncryptFleetCardPinUseCase
import se.q8.mobileapp.features.velmetro.data.network.FleetCardFuelStartRequest
import se.q8.mobileapp.features.velmetro.data.network.VelmetroAPI
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

/**
 * Execution of entire fleet card based flow
 */
class StartVelmetroWithFleetCardUseCaseImpl(
    val velmetroApi: VelmetroAPI,
    val cardTokenProvider: EncryptFleetCardPinUseCase): StartVelmetroUseCase() {

    override suspend fun doInvoke(params: StartVelmetroParams): VelmetroSession {
        // Only fleetCard.pin is encrypted. params.pin goes out unchanged as pinCode.
        val encryptedPin = cardTokenProvider.encrypt(params.fleetCard.pin)
        // A blank or whitespace-only registration number is sent as null.
        val request = FleetCardFuelStartRequest(
            encryptedPin = encryptedPin,
            cardFourDigits = params.fleetCard.id4,
            pumpId = params.pump.id,
            pinCode = params.pin,
            vehicleRegNo = params.registrationNumber?.takeIf { !it.isBlank() },
            odometerReading = params.odometerKm
        )
        // API errors reach the caller unwrapped, unlike the bank card flow.
        return velmetroApi
            .startVelmetroWithFleetCard(params.station.id, request)
            .let { VelmetroSessionMapper.toVelmetroSession(it, params.station) }
    }
}
