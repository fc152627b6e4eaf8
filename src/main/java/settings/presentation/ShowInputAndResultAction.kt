/*
 * Success callback that first sets the progress state to Idle and then shows the consents as
 * Content in the screen state.
 */
package settings.presentation

import account.MarketingConsents
import time.UiState

class ShowInputAndResultAction(private val viewModel: ContactDetailsViewModel) :
    (MarketingConsents) -> Unit {
  override fun invoke(it: MarketingConsents) {
    viewModel.progressState.value = UiState.Idle<MarketingConsents>(null)
    viewModel.state.value = UiState.Content(it)
  }
}
