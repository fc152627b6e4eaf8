/*
 * Success callback that puts the loaded marketing consents into the contact details screen state
 * as Content.
 */
package settings.presentation

import account.MarketingConsents
import time.UiState

class SetResultStateAction(private val viewModel: ContactDetailsViewModel) :
    (MarketingConsents) -> Unit {
  override fun invoke(it: MarketingConsents) {
    viewModel.state.value = UiState.Content(it)
  }
}
