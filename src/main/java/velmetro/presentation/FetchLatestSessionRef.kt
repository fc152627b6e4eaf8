/*
 * A callable that logs the call, then starts the view model's repository in its scope, with a
 * SheetConfigurer built from the same view model.
 */
package velmetro.presentation

import androidx.lifecycle.viewModelScope
import timber.log.Timber
/**
 * Reference to [VelmetroViewModel.fetchLatestVelmetroSession].
 */
internal class FetchLatestSessionRef(val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        Timber.d("fetchLatestVelmetroSession(): called")
        viewModel.velmetroRepository.launch(viewModel.viewModelScope, SheetConfigurer(viewModel))
    }
}
