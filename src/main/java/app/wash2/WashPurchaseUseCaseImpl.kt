/*
 * Gets the final price from the repository, passing the station id, the product id and the plate
 * in that order.
 */
package app.wash2

import app.wash.domain.WashRepository

class WashPurchaseUseCaseImpl(private val washRepository: WashRepository) :
    WashPurchaseUseCase() {

    override suspend fun doInvoke(arg: PurchaseRequest) =
        washRepository.getFinalPrice(arg.stationId, arg.productId, arg.licensePlate)
}
