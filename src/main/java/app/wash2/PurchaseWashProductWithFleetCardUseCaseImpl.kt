/*
 * Buys a wash product with a fleet card in a single server call built from Arg and the
 * gateway-processed card pin; on success it emits null to productStore and maps the response to a
 * domain product.
 */
package app.wash2

import app.wash.WashProduct
import flow.EventFlow
import app.wash.mapper.PurchasedWashProductMapper
import payments.usecase.EncryptFleetCardPinUseCase
import se.q8.mobileapp.features.wash.network.FleetCardWashPurchaseRequest
import se.q8.mobileapp.features.wash.network.WashApi

internal class PurchaseWashProductWithFleetCardUseCaseImpl(
    private val api: WashApi,
    private val fleetCardGateway: EncryptFleetCardPinUseCase,
    private val productStore: EventFlow,
) : PurchaseWashProductWithFleetCardUseCase() {

    override suspend fun doInvoke(request: Arg): WashProduct {
        // The pin sent is the card's own pin after fleetCardGateway, not Arg.pinCode, which goes
        // out as drivingLicenseNumber.
        val pin = fleetCardGateway(request.fleetCard.pin)

        val completeRequest = request.run {
            FleetCardWashPurchaseRequest(
                pin = pin,
                cardId = fleetCard.id,
                product = site.id,
                vehicleNumber = cardNumber.orEmpty(),
                licensePlate = licensePlate,
                // a blank pin code is sent as absent
                drivingLicenseNumber = pinCode.takeUnless { it.isNullOrBlank() },
                mileage = odometer
            )
        }

        val response = api.completeFleetCardPurchase(
            stationId = request.site.stationId,
            data = completeRequest
        )

        productStore.emit(null)

        return response.let(PurchasedWashProductMapper::toDomain)
    }
}
