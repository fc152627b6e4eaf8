package settings.presentation

import account.MarketingConsents
import time.UiState

class SetResultStateAction(private val viewModel: MarketingConsentsViewModel) :
    (MarketingConsents) -> Unit {
  /**
   * Used as onSuccess: wraps the loaded consents as Content in the phone state.
   */
  override fun invoke(it: MarketingConsents) {
    viewModel.phoneState.value = UiState.Content(it)
  }
}
