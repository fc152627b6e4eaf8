/*
 * Base type for use cases that turn a PurchaseRequest of licence plate, station id and product id
 * into a Price.
 */
package app.wash2

import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.Price

abstract class WashPurchaseUseCase :
    UseCase<WashPurchaseUseCase.PurchaseRequest, Price>() {

    class PurchaseRequest(
        val licensePlate: String,
        val stationId: Long,
        val productId: Long
    )
}
