package settings.presentation

import account.MarketingConsents
import time.UiState

class ResetErrorStateAction(private val viewModel: MarketingConsentsViewModel) : () -> Unit {
  override fun invoke() {
    // Marks the consent update as loading.
    viewModel.consentState.value = UiState.Loading<MarketingConsents>()
  }
}
