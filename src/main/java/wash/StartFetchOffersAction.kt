/*
 * Marks the wash-offers state as loading and logs the start of the fetch, before offers or an
 * error arrive.
 */
package wash

import app.wash.AvailableWashProducts
import time.UiState
import timber.log.Timber

internal class StartFetchOffersAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        val loadingState = UiState.Loading<AvailableWashProducts>()
        viewModel.migrationState.value = loadingState
        Timber.d("Fetching wash product offers...")
    }
}
