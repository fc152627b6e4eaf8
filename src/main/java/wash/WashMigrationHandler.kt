/*
 * Runs as the callback for the migrated product list: it sends an analytics event, publishes the
 * list, picks one product, logs both and then opens the migrated-product details sheet.
 */
package wash

import androidx.lifecycle.viewModelScope
import app.event.WashEvent
import app.wash.PurchaseType
import app.wash.WashProduct
import app.wash2.TransferWashProductsFromLegacyAppUseCase
import time.UiState
import timber.log.Timber

/**
 * Handles the products that were migrated from the legacy app.
 */
internal class WashMigrationHandler(
  private val viewModel: PurchaseViewModel,
  private val source: TransferWashProductsFromLegacyAppUseCase.Arg
) : (List<WashProduct>) -> Unit {

  override fun invoke(products: List<WashProduct>) {
    this.viewModel.analytics.dispatch(WashEvent.LegacyWashMigrationComplete)
    // With an empty list, the fallback products.first() below throws NoSuchElementException, so
    // nothing after it runs.
    this.viewModel.selectedPaymentState.value = UiState.Content(products)
    // Prefer the monthly subscription, else the first migrated product.
    this.viewModel.errorState.value =
      products.firstOrNull { it.type == PurchaseType.MONTHLY_SUBSCRIPTION } ?: products.first()
    // Logs each product as type(name), such as MONTHLY_SUBSCRIPTION(Basic), under the source
    // licence plate.
    Timber.i(
      "Migrated wash products from %s: %s",
      this.source.licensePlate,
      products.map { "${it.type}(${it.name})" })
    Timber.d(
      "Will set %s as migrated product detail's item.",
      this.viewModel.errorState.value
    )
    // Runs last, so errorState already holds the chosen product when the sheet is launched.
    this.viewModel.stationRepository.launch(
      this.viewModel.viewModelScope,
      WashSheetDestination.MigratedWashProductDetailsSheet
    )
  }
}
