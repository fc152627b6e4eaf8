/*
 * Stores fetched wash offers as content in migrationState, replacing the loading state
 * StartFetchOffersAction set, and logs them.
 */
package wash

import app.wash.AvailableWashProducts
import time.UiState
import timber.log.Timber

internal class OffersFetchedLambda(private val viewModel: WashViewModel) : (AvailableWashProducts) -> Unit {
    override fun invoke(offers: AvailableWashProducts) {
        val successState = UiState.Content(offers)
        viewModel.migrationState.value = successState
        Timber.d("Fetched wash product offers: %s", offers)
    }
}
