package stations.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.stations.filters.StationFiltersBottomSheet
import org.koin.androidx.compose.koinViewModel

/**
 * The filters sheet's content, in the form the nav graph's bottomSheet takes, like
 * StationDetailsSheet.
 */
fun BottomSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = {
        val viewModel = koinViewModel<StationsViewModel>()
        // Keyed on the view model so the callback is rebuilt only when a different instance is
        // resolved, not on every recomposition.
        val callback = remember(viewModel) { FilterStationsCallback(viewModel) }
        StationFiltersBottomSheet(
            modifier = Modifier.fillMaxSize(),
            values = paddingValues.value,
            appliedFilters = viewModel.stationsState.value,
            filterStations = callback
        )
}
