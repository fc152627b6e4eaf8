package settings.presentation

import account.MarketingConsents
import time.UiState

class ShowInputAndResultAction(private val viewModel: MarketingConsentsViewModel) :
    (MarketingConsents) -> Unit {
  override fun invoke(it: MarketingConsents) {
    // Clears the consent state to idle first, then shows the returned consents.
    viewModel.consentState.value = UiState.Idle<MarketingConsents>(null)
    viewModel.phoneState.value = UiState.Content(it)
  }
}
