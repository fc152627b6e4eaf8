/*
 * Runs migrateSubscription with Arg's plate and payment method, then emits null to productStore
 * before returning the migrated wash products; a failure skips the emit.
 */
package app.wash2

import app.wash.WashProduct
import flow.EventFlow
import app.wash.domain.WashRepository

class TransferWashProductsFromLegacyAppUseCaseImpl(
    private val legacyTransferService: WashRepository,
    private val productStore: EventFlow
) : TransferWashProductsFromLegacyAppUseCase() {
    override suspend fun doInvoke(request: Arg): List<WashProduct> {
        return legacyTransferService.migrateSubscription(request.licensePlate, request.paymentMethod).also { productStore.emit(null) }
    }
}
