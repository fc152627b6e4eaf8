package wash

import errors.ErrorMapper
import time.UiState
import timber.log.Timber

internal class OffersErrorHandler(private val viewModel: WashViewModel2) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch wash product offers.")

        // Maps the failure to a user message built from the HTTP and status codes.
        val uiError = ErrorMapper.map(error, viewModel.sessionStore, ErrorMessageMapper)

        // Retry restarts the offers fetch on this same view model.
        val errorState = UiState.Error(
            error = uiError,
            onRetry = FetchWashOffersFunction(viewModel)
        )

        viewModel.migrationState.value = errorState
    }
}
