/*
 * Takes each emitted list of applied filter groups, logs its size at debug level and stores the
 * list in the view model's stationsState.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import timber.log.Timber
class AppliedFiltersUpdater(private val viewModel: StationsViewModel) : (List<StationFilterGroup>) -> Unit {
    override fun invoke(it: List<StationFilterGroup>) {
        Timber.d("Update appliedFilters - no of filters is %d", it.size)
        viewModel.stationsState.value = it
    }
}
