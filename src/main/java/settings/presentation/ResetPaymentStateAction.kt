/*
 * Sets the contact details screen state to Loading; it serves as the consents load's start
 * callback.
 */
package settings.presentation

import account.MarketingConsents
import time.UiState

class ResetPaymentStateAction(private val vm: ContactDetailsViewModel) : () -> Unit {
  override fun invoke() {
    vm.state.value = UiState.Loading<MarketingConsents>()
  }
}
