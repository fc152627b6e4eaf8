/*
 * Handles a failed station fetch. It logs the error with the current thread, then decides what
 * errorState shows based on the list the view model already holds.
 */
package stations.screen

import timber.log.Timber
import time.UiState

class FilteredStationsErrorHandler(private val viewModel: StationsViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to get filtered stations! " + Thread.currentThread())

        val list = viewModel.errorState.value.value
        // With a null or empty held list, this gives Error with a retry that restarts collection.
        // With, for example, 3 held stations, it gives Content with those 3, so the last list
        // stays visible.
        viewModel.errorState.value =
            if (list.isNullOrEmpty()) UiState.Error(
                previousValue = null,
                retry = StartCollectingAction(viewModel)
            ) else UiState.Content(list)
    }
}
