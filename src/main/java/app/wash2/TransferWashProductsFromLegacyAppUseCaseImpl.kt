package app.wash2

import app.wash.WashProduct
import flow.EventFlow
import legacy.LegacyWashService

class TransferWashProductsFromLegacyAppUseCaseImpl(
    private val legacyTransferService: LegacyWashService,
    private val productStore: EventFlow
) : TransferWashProductsFromLegacyAppUseCase() {
    override suspend fun doInvoke(request: Arg): List<WashProduct> {
        // Emits only after the transfer returns. If it throws, no emit happens.
        return legacyTransferService.transfer(request.licensePlate, request.paymentMethod).also { productStore.emit(null) }
    }
}
