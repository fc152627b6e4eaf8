package stations.screen

import timber.log.Timber
/**
 * Overwrites stationsState wholesale with each emitted filter list.
 */
class AppliedFiltersUpdater(private val viewModel: StationsViewModel) : (List<Any>) -> Unit {
    override fun invoke(it: List<Any>) {
        Timber.d("Update appliedFilters - no of filters is %d", it.size)
        viewModel.stationsState.value = it
    }
}
