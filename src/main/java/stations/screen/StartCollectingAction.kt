/*
 * Starts the fetch use case in viewModelScope with callbacks wired by StationsViewModelBinder. It
 * also serves as the retry action in FilteredStationsErrorHandler.
 */
package stations.screen

import androidx.lifecycle.viewModelScope

class StartCollectingAction(private val viewModel: StationsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.fetchUseCase.launch(viewModel.viewModelScope, StationsViewModelBinder(viewModel))
    }
}
