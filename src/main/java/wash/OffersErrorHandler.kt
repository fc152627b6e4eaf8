/*
 * Logs a failed wash-offers fetch and puts the offers state into an error with a retry.
 */
package wash

import app.wash.AvailableWashProducts
import time.UiState
import timber.log.Timber

internal class OffersErrorHandler(private val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch wash product offers.")

        // ErrorMessageMapper is passed as the HTTP mapping, giving the offers-fetch text with its
        // combined code.
        val uiError = viewModel.sessionRepository.toErrorMessage(error, null, ErrorMessageMapper)

        val errorState = UiState.Error<AvailableWashProducts>(
            message = uiError,
            retry = FetchWashOffersFunction(viewModel)
        )

        // This is the same migrationState that the offers start and success handlers write.
        viewModel.migrationState.value = errorState
    }
}
