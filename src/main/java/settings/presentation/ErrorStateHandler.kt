package settings.presentation

import account.MarketingConsents
import errors.ErrorMapper
import time.UiState

class ErrorStateHandler(private val viewModel: MarketingConsentsViewModel) :
    (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    val mapper = viewModel
    val message = ErrorMapper.map(cause, mapper.sessionStore, null, 6)
    // The error carries a retry that refetches consents with the same callbacks.
    mapper.phoneState.value =
        UiState.Error<MarketingConsents>(
            errorMessage = message,
            retryEvent = GetMarketingConsentsReference(mapper),
        )
  }
}
