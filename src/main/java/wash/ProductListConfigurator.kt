package wash

import app.usecase.UseCase

/**
 * Helps the View model keep track of loading and error states.
 */
internal class ProductListConfigurator(
  private val viewModel: WashViewModel2
) : (UseCase.UseCaseConfig.Builder) -> Unit {

  /**
   * Each call installs new handler instances on the builder. They replace any handlers it already
   * had, all bound to the same view model.
   */
  override fun invoke(useCaseConfig: UseCase.UseCaseConfig.Builder) {
    useCaseConfig.onStart = RefreshPurchasedProductsAction(this.viewModel)
    useCaseConfig.onError = RefreshPurchasedWashFailureHandler(this.viewModel)
    useCaseConfig.onSuccess = RefreshedProductsHandler(this.viewModel)
  }
}
