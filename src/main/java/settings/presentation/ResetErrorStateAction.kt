/*
 * Sets the contact details progress state to Loading when invoked, marking an operation as in
 * progress.
 */
package settings.presentation

import account.MarketingConsents
import time.UiState

class ResetErrorStateAction(private val viewModel: ContactDetailsViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.progressState.value = UiState.Loading<MarketingConsents>()
  }
}
