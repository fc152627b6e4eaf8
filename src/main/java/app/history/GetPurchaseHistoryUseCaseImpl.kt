/*
 * Loads purchase history from the repository and turns each entity into a PurchaseProduct. Entries
 * whose type text is null or not an exact PurchaseType constant name are dropped.
 */
package app.history

import app.history.receipt.HistoryRepository
import purchase.model.PurchaseProduct
import se.q8.mobileapp.features.history.data.network.PurchaseEntity

class GetPurchaseHistoryUseCaseImpl(
    private val repository: HistoryRepository
) : PurchaseHistoryUseCase() {

    override suspend fun doInvoke(input: Unit): List<PurchaseProduct> {
        return mapResult(repository.getPurchaseHistory())
    }

    /**
     * Maps all entities first, then keeps the non-UNKNOWN ones in a new ArrayList in their
     * original order.
     */
    private fun mapResult(result: Iterable<PurchaseEntity>): List<PurchaseProduct> {
        return result.map { entity ->
            PurchaseProduct(
                transactionId   = entity.transactionId,
                cardId          = entity.cardId,
                currency        = entity.currency,
                amount          = entity.amount,
                type            = entity.type.tryParsePurchaseType(),
                date            = entity.date,
                stationId       = entity.stationId
            )
        }.filterTo(ArrayList()) { product ->
            product.type != PurchaseProduct.PurchaseType.UNKNOWN
        }
    }

    private fun String?.tryParsePurchaseType(): PurchaseProduct.PurchaseType {
        return try {
            // valueOf needs the exact constant name, so "FUEL" parses while "fuel" or a null type
            // throws and falls back to UNKNOWN; a literal "UNKNOWN" is filtered out too.
            PurchaseProduct.PurchaseType.valueOf(this ?: "")
        } catch (ex: IllegalArgumentException) {
            PurchaseProduct.PurchaseType.UNKNOWN
        }
    }
}
