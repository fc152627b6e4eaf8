package settings.presentation

import app.usecase.UseCase

class ViewModelConfigLambda(private val viewModel: MarketingConsentsViewModel) :
    (UseCase.Config.Builder) -> Unit {
  /**
   * Start, success and error all update the phone state of this view model.
   */
  override operator fun invoke(config: UseCase.Config.Builder) {
    config.onStart = ResetPaymentStateAction(viewModel)
    config.onSuccess = SetResultStateAction(viewModel)
    config.onError = ErrorStateHandler(viewModel)
  }
}
