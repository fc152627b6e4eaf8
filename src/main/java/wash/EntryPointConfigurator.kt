/*
 * Acts as a callback that fills a config builder for a single WashProduct fleet-card purchase,
 * pointing its start, success and error hooks at handlers for one WashViewModel.
 */
package wash

import app.usecase.UseCase
import app.wash2.PurchaseWashProductWithFleetCardUseCase
import app.wash.WashProduct

/**
 * Registers the handlers for a purchase paid with a fleet card.
 */
internal class EntryPointConfigurator(
  private val destination: WashViewModel,
  private val source: PurchaseWashProductWithFleetCardUseCase.Arg,
  private val showBanner: Boolean
) : (UseCase.UseCaseConfig.Builder<WashProduct>) -> Unit {

  override fun invoke(useCaseConfig: UseCase.UseCaseConfig.Builder<WashProduct>) {
    useCaseConfig.onStart = ClearErrorAction(this.destination)
    // Only the success handler also needs the purchase argument and banner flag, which are kept
    // solely to pass on here.
    useCaseConfig.onSuccess = TransactionSuccessHandler(
      this.destination,
      this.source,
      this.showBanner
    )
    useCaseConfig.onError = FleetCardPaymentErrorHandler(this.destination)
  }
}
