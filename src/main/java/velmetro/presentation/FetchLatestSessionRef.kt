package velmetro.presentation

import androidx.lifecycle.viewModelScope
import logging.Logger

/**
 * Reference to [VelmetroViewModel.fetchLatestVelmetroSession].
 */
private class FetchLatestSessionRef(val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        Logger.debug("fetchLatestVelmetroSession(): called")
        // Passes viewModelScope so the fetch is tied to the view model; results go to
        // LatestSessionHandler.
        viewModel.velmetroRepository
            .fetchLatest(viewModel.viewModelScope, LatestSessionHandler(viewModel))
    }
}
