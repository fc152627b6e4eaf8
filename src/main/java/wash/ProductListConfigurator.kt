/*
 * Fills a config builder for loading the wash product list: start sets the view model's products
 * to Loading, and failure and success go to handlers given that same view model.
 */
package wash

import app.usecase.UseCase
import app.wash.WashProduct
import time.UiState

/**
 * Helps the View model keep track of loading and error states.
 */
internal class ProductListConfigurator(
  private val viewModel: WashViewModel
) : (UseCase.UseCaseConfig.Builder<List<WashProduct>>) -> Unit {

  override fun invoke(useCaseConfig: UseCase.UseCaseConfig.Builder<List<WashProduct>>) {
    useCaseConfig.onStart = { this.viewModel.products.value = UiState.Loading() }
    useCaseConfig.onError = RefreshPurchasedWashFailureHandler(this.viewModel)
    useCaseConfig.onSuccess = RefreshedProductsHandler(this.viewModel)
  }
}
