/*
 * Sets the transfer use case's callbacks: the purchase state is reset when the call starts,
 * failures go to the migrate error handler, and on success the product list and the original
 * argument go to the migration handler.
 */
package wash

import app.usecase.UseCase.UseCaseConfig
import app.wash.WashProduct
import app.wash2.TransferWashProductsFromLegacyAppUseCase

internal class PaymentMethodsSetup(
    private val viewModel: PurchaseViewModel,
    private val listener: TransferWashProductsFromLegacyAppUseCase.Arg
) : (UseCaseConfig.Builder<List<WashProduct>>) -> Unit {
    override fun invoke(builder: UseCaseConfig.Builder<List<WashProduct>>) {
        builder.onStart = ResetPurchaseStateAction(viewModel)
        builder.onError = WashMigrateErrorHandler(viewModel)
        builder.onSuccess = WashMigrationHandler(viewModel, listener)
    }
}
