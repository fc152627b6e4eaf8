/*
 * Configures the consents use case to set the view model's state to Loading on start, Content on
 * success, and Error with a retry on failure.
 */
package settings.presentation

import account.MarketingConsents
import app.usecase.UseCase

class ViewModelConfigLambda(private val viewModel: ContactDetailsViewModel) :
    (UseCase.UseCaseConfig.Builder<MarketingConsents>) -> Unit {
  override operator fun invoke(config: UseCase.UseCaseConfig.Builder<MarketingConsents>) {
    config.onStart = ResetPaymentStateAction(viewModel)
    config.onSuccess = SetResultStateAction(viewModel)
    config.onError = ErrorStateHandler(viewModel)
  }
}
