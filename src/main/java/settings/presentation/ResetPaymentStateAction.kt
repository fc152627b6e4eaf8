package settings.presentation

import time.UiState

class ResetPaymentStateAction(private val vm: MarketingConsentsViewModel) : () -> Unit {
  override fun invoke() {
    // Used as onStart, so the phone state shows loading during the fetch.
    vm.phoneState.value = UiState.Loading()
  }
}
